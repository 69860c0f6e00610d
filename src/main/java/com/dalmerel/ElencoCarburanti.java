/*
 * Lists the DISTRIBUTORI rows for the fuel code passed in the "tipoCarburante" extra, as returned
 * by getDistributori sorted by COMUNE. The rows are copied into parallel arrays that share the
 * index printed at the start of each label, and the search box filters the list. When statoApp
 * reports the map as available, a tap starts Mappa with the coordinates, the BANDIERA value, the
 * address and the fuel code; otherwise a long toast appears.
 */
package com.dalmerel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.xylo.R;

public class ElencoCarburanti extends Activity {

	ArrayAdapter<String> arrAd;
	EditText campoRicerca;
	ListView elencoCarburanti;
	StatoApplicazione statoApp;
	String[] distributori;
	String[] latitudini;
	String[] longitudini;
	String[] info;
	String[] indirizzi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elenco_carburanti);
		
		statoApp = (StatoApplicazione) getApplication();
		campoRicerca = (EditText) findViewById(R.id.ricercaElencoCarburanti);
		elencoCarburanti = (ListView) findViewById(R.id.elencoCarburantiListView);
		
		final Intent intent = getIntent();
        final String tipoCarburante = intent.getStringExtra("tipoCarburante");
        Log.i("ROSSI", "valore tipoCarburante: "+tipoCarburante);
        
        final AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(ElencoCarburanti.this);
        // The extra must hold a numeric string: a missing or non-numeric value makes parseInt
        // throw. A number outside 1–5 falls back to the BENZINA column in getDistributori.
        final Cursor c = databaseHelper.getDistributori(Integer.parseInt(tipoCarburante));
        final int numero_record = c.getCount();
        distributori = new String[numero_record];
        latitudini = new String[numero_record];
        longitudini = new String[numero_record];
        info = new String[numero_record];
        indirizzi = new String[numero_record];
	    
	    int i = 0;
		try {
			while (c.moveToNext()) {
				// Column indexes follow Distributori.COLONNE, which puts PROVINCIA before COMUNE,
				// so paese comes from index 2 and provincia from index 1.
				String paese, provincia, indirizzo;
				if (c.getString(2) != null) { paese	= c.getString(2);
				} else { paese = ""; }
				if (c.getString(1) != null) { provincia	= c.getString(1);
				} else { provincia = ""; }
				if (c.getString(3) != null) {
					indirizzo = c.getString(3);
					// An address of two or more characters keeps only its first letter upper-case,
					// and a null address becomes "", so the label never shows "null".
					if (indirizzo.length() >= 2) { indirizzo = indirizzo.substring(0, 1).toUpperCase() + indirizzo.substring(1).toLowerCase();	}
				} else {
					indirizzo = "";
				}
				distributori[i] = i + ". " + paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + indirizzo;
				latitudini[i] = c.getString(4);
				longitudini[i] = c.getString(5);
				// Index 6 is BANDIERA, which is sent to the map under the "bandiera" key rather
				// than "nome".
				info[i] = c.getString(6);
				// The stored address reuses the capitalised form from the label, without
				// lowercasing it.
				indirizzi[i] = paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + indirizzo;
				i++;
			}
		} finally {
			c.close();
			databaseHelper.close();
		}
		
		arrAd = new ArrayAdapter<String>(this, R.layout.riga_elenchi, distributori);
		elencoCarburanti.setAdapter(arrAd);
		elencoCarburanti.setTextFilterEnabled(true);
		
		elencoCarburanti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> item, View vista, int pos, long id) {
				if (statoApp.getMappaDisponibile()) {
					final Intent i = new Intent(getApplicationContext(), Mappa.class);
					Log.i("DEBUG MARIO",distributori[pos] + "position: "+pos+" vista: "+vista.getId()+" testo2: "+ ((String) ((TextView) vista).getText()));
					// A label such as "7. TOWN (pr) - Address" splits at its first ". " regex
					// match and yields "7". The dot matches any character, but the digits contain
					// no space, so the first match is always right after the number.
					String[] stringaElemento = ((String) ((TextView) vista).getText()).split(". ");
					Log.i("Debug mario", stringaElemento[0]);
					// This index points into the unfiltered arrays, whereas pos counts only the
					// rows still visible after filtering.
					int position = Integer.parseInt(stringaElemento[0]);
				    i.putExtra("latitudine", latitudini[position]);
				    	i.putExtra("longitudine", longitudini[position]);
				    	i.putExtra("bandiera", info[position]);
				    	i.putExtra("indirizzo", indirizzi[position]);
				    	// The fuel code itself is sent as "chi", so the map gets the same string
				    	// this screen received.
				    	i.putExtra("chi", tipoCarburante);
				    	startActivity(i);
				} else {
					Context context = getApplicationContext();
					CharSequence text = "Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}			
		});
		
		campoRicerca.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit filters the full set of labels, including their index prefix, so
				// typing digits can match rows by number.
				arrAd.getFilter().filter(s);
			}	    
		});		
	}
}
