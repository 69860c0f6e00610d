package com.dalmerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.xylo.R;

public class ElencoMusei extends Activity {

	
	EditText campoRicerca;//campo testo per filtrare mediante testo l'elenco
	ListView elencoMusei;//elenco musei
	ArrayAdapter<String> arrAd;//adattatore per far comunicare il listview con l'array dei musei da mostrare
	String [] musei;//nome musei che verranno mostrati nella lista
	String [] latitudini;//latitudine dei musei dell'elenco
	String [] longitudini;//longitudine dei musei dell'elenco
	String [] indirizzi;//indirizzi dei musei dell'elenco
	String [] info;//nomi dei musei dell'elenco
	StatoApplicazione statoApp;//classe per condividere informazioni sullo stato dell'applicazione es. memoria esterna disponibile, scrivibile ecc
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elenco_musei);
        
        campoRicerca = (EditText) findViewById(R.id.ricercaElencoMusei);//imposto il campo testo per la ricerca
        elencoMusei = (ListView) findViewById(R.id.elencoMuseiListView);//imposto la lista dei musei
        statoApp = ((StatoApplicazione) getApplication());//ottengo istanza di classe globale x condividere info sull'applicazione
        
        AssetDatabaseHelper databaseHelper= new AssetDatabaseHelper(this);//istanzio oggetto assetdatabasehelper per gestire il db
        
        Cursor c=databaseHelper.getMusei();//ottengo il cursore contenente i risultati della query
        int numero_record=c.getCount();//ottengo il numero di record estratti 

        // The five arrays are sized from the row count and filled at the same index. One index
        // therefore addresses one museum in all of them.
        musei = new String[numero_record];//istanzio l'array con i nomi dei musei con un elemento per ogni museo
        latitudini = new String[numero_record];//istanzio l'array con le latitudini dei musei
        longitudini = new String[numero_record];//istanzio l'array con le longitudini dei musei
        info = new String[numero_record];//istanzio l'array con i nomi dei musei
        indirizzi = new String[numero_record];//istanzio l'array con gli indirizzi dei musei
        
        int i=0;
        
        try{
        while(c.moveToNext()){
        	
			// Columns are read by position: 1 name, 2 address, 3 town, 4 province, 5 latitude, 6
			// longitude. This is the same order as Musei.COLONNE. A null town, province or name
			// becomes empty text.
			String paese="";
			if(c.getString(3)!=null)
				paese=c.getString(3);
			String provincia="";
			if(c.getString(4)!=null)
				provincia=c.getString(4);
			String nome="";
			// A name of two or more characters keeps only its first letter upper case, so "MUSEO
			// CIVICO" becomes "Museo civico". A one-character name stays as read.
			if(c.getString(1)!=null){
				nome=c.getString(1);
				if(nome.length()>=2)				
					nome=nome.substring(0, 1).toUpperCase()+nome.substring(1).toLowerCase();
				}
			
			// Example: at index 0, town "roma", province "RM" and name "Museo civico" give "0.
			// ROMA (rm) - Museo civico". The click handler reads the leading index back.
			musei[i]=i+". "+paese.toUpperCase()+" ("+provincia.toLowerCase()+")"+" - "+nome;//riempio l'array con l'elenco dei musei indicando paese e provincia e separando con un - dal nome
			latitudini[i]=c.getString(5);//riempio l'array con le latitudini dei musei
			longitudini[i]=c.getString(6);//riempio l'array con le longitudini dei musei
			info[i]=nome;//riempio l'array con i nomi dei musei
			indirizzi[i]=paese.toUpperCase()+" ("+provincia.toLowerCase()+")"+" - "+(c.getString(2)!=null ? c.getString(2).toLowerCase() : "");//riempio l'array con gli indirizzi dei musei
			i++;
			}
        }finally{
        	// This runs even if reading a row throws, so the cursor and database are always
        	// released. Entries past the last row read then stay null.
        	c.close();
        	databaseHelper.close();
        	
        }    
        //imposto l'adattatore per l'elenco musei
        arrAd = new ArrayAdapter<String>(this, R.layout.riga_elenchi, musei);
        elencoMusei.setAdapter(arrAd);//imposto l'adapter all'elenco utilizzando il nostro array con i musei da mostrare
        elencoMusei.setTextFilterEnabled(true);//abilito il filtro testuale sulla lista
        
        //impostiamo un gestore di eventi sulla selezione di un museo nella lista
        elencoMusei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//se la mappa = disponibile
				if(statoApp.getMappaDisponibile()){
				Intent i = new Intent(getApplicationContext(), Mappa.class);
				
				
				//la posizione originale nell'array si ricava dal numero iniziale del testo, valido anche con la lista filtrata
				TextView tv = (TextView) view;
				String mappa_id = (String) tv.getText();
				// The row text starts with the array index it was built with. Parsing it back
				// finds the right entry in the parallel arrays even after filtering has moved
				// rows. The label format and this parse must change together.
				int posMappa=Integer.parseInt(mappa_id.split(". ")[0]);
				
				//info x centrare la mappa sull'elemento
				i.putExtra("latitudine", latitudini[posMappa]);//latitudine elemento
				i.putExtra("longitudine", longitudini[posMappa]);//longitudine elemento
				i.putExtra("nome", info[posMappa]);//nome elemento
				i.putExtra("indirizzo", indirizzi[posMappa]);//indirizzo elemento
				//flag per identificare la chiamata
				i.putExtra("chi", "9");				
				startActivity(i);
				}else{//se la mappa non è disponibile scrivo informazioni a video, e non apro l'activity
					//visualizziamo un messaggio di errore che dice che la sd non è presente o la memoria di quest'ultima non è sufficiente
					Context context = getApplicationContext();
					CharSequence text = "Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}
        });
        
        //gestione della casella di ricerca, si attiva con ogni carattere che inserisco e filtra i risultati
        campoRicerca.addTextChangedListener(new TextWatcher() {
			
			@Override			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override		
			public void afterTextChanged(Editable s) {
				// The filter works on the displayed strings, so typed text can match the town,
				// province or name part of a row.
				arrAd.getFilter().filter(s);
				
			}
		});
        
    }
}
