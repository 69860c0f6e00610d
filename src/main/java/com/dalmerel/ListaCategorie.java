package com.dalmerel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.xylo.R;

import java.util.Arrays;

public class ListaCategorie extends ListActivity {
	final String[] CATEGORIE={
			"Distributori benzina",
			"Distributori diesel",
			"Distributori gpl",
			"Distributori metano",
			"Distributori elettrici",
			"Musei",
			"Biblioteche",
			"Monumenti",
			"Farmacie"};
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final ListAdapter listAdapter = new ArrayAdapter<String>(this, 
        		R.layout.lista_categorie,CATEGORIE);//creo l'adapter per la lista
        //x specificare l'adapter di elementi per la lista uso il mio layout lista_categorie e il mio array CATEGORIE
        setListAdapter(listAdapter);                      
        final ListView lv = getListView();//lv= mia listView
        lv.setTextFilterEnabled(true);//permette il filtraggio della lista di categorie
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//imposto il gestore evento sul click di un elemento
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View view,
    	        int position, long id) {//record id selezionato
    	    	
    	      TextView tv = (TextView) view;//tv = elemento selezionato dall'utente
    	      Toast.makeText(getApplicationContext(), "Selezionato "+tv.getText(), Toast.LENGTH_SHORT).show();
    	      Intent i = new Intent(getApplicationContext(), Mappa.class);//passo informazioni al nuovo activity
  	    	    	// "7" tells Mappa the call comes from the category list, with the chosen
  	    	    	// category in "categoria".
  	    	    	i.putExtra("chi", "7");//flag per identificare la chiamata
  	        		Log.i("XyloApp", "id selezionato lista "+(position+1));
  	    	    	// The category number is 1-based: "Distributori benzina" gives "1" and
  	    	    	// "Farmacie" gives "9". It is looked up from the row's text, since position
  	    	    	// counts the rows of the filtered list when the text filter is active.
  	    	    	i.putExtra("categoria", String.valueOf(Arrays.asList(CATEGORIE).indexOf(tv.getText().toString())+1));
  	        		startActivity(i);
    	      
    	    }
    	});
    }
}
