/*
 * Shows the rows from getFarmacie, sorted by COMUNE, as a filterable list. Each label holds a
 * leading row index, the town, the province and the capitalised address, and parallel arrays share
 * that index. When statoApp reports the map as available, tapping a row starts Mappa with the
 * coordinates, the column 1 value, the address and "chi" "11"; otherwise a long toast is shown.
 */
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

public class ElencoFarmacie extends Activity {

	ArrayAdapter<String> arrAd;
	EditText campoRicerca;
	ListView elencoFarmacie;
	StatoApplicazione statoApp;
	String[] farmacie;
	String[] latitudini;
	String[] longitudini;
	String[] info;
	String[] indirizzi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.elenco_farmacie);
	    
	    campoRicerca = (EditText) findViewById(R.id.ricercaElencoFarmacie);
	    elencoFarmacie = (ListView) findViewById(R.id.elencoFarmacieListView);
	    statoApp = (StatoApplicazione) getApplication();
	    
	    final AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(ElencoFarmacie.this);
	    final Cursor c = databaseHelper.getFarmacie();
	    // The arrays are sized to the row count before reading, so the loop cannot overrun them.
	    // With an empty result the list is empty, and no tap can reach the arrays.
	    final int numero_record = c.getCount();
	    farmacie = new String[numero_record];
	    latitudini = new String[numero_record];
	    longitudini = new String[numero_record];
	    info = new String[numero_record];
	    indirizzi = new String[numero_record];
	    
	    int i = 0;
		try {
			while (c.moveToNext()) {
				String paese, provincia, indirizzo;
				// Columns are read by position: 3 is the town, 4 the province, 2 the address, 1
				// the value sent as "nome", and 5 and 6 the coordinates.
				if (c.getString(3) != null) { paese	= c.getString(3);
				} else { paese = ""; }
				if (c.getString(4) != null) { provincia	= c.getString(4);
				} else { provincia = ""; }
				if (c.getString(2) != null) {
					indirizzo = c.getString(2);
					// An address of two or more characters keeps only its first letter upper-case,
					// and a null address becomes "", so the label never prints "null".
					if (indirizzo.length() >= 2) { indirizzo = indirizzo.substring(0, 1).toUpperCase() + indirizzo.substring(1).toLowerCase();	}
				} else {
					indirizzo = "";
				}
				farmacie[i] = i + ". " + paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + indirizzo;
				latitudini[i] = c.getString(5);
				longitudini[i] = c.getString(6);
				info[i] = c.getString(1);
				// The stored address lowercases the capitalised form again, so only the label
				// shows the capital letter.
				indirizzi[i] = paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + indirizzo.toLowerCase();
				i++;
			}
		} finally {
			// This runs whether or not the loop throws, releasing the cursor and the helper before
			// the adapter is built.
			c.close();
			databaseHelper.close();
		}
		
		arrAd = new ArrayAdapter<String>(this, R.layout.riga_elenchi, farmacie);
		elencoFarmacie.setAdapter(arrAd);
		elencoFarmacie.setTextFilterEnabled(true);
		
		elencoFarmacie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> item, View vista, int pos, long id) {
				if (statoApp.getMappaDisponibile()) {
				    final Intent i = new Intent(getApplicationContext(), Mappa.class);
					// pos counts the visible rows after filtering, so the original array index is
					// parsed from the label's leading number, up to the first ". " regex match.
					int position = Integer.parseInt(((String) ((TextView) vista).getText()).split(". ")[0]);
					i.putExtra("latitudine", latitudini[position]);
					i.putExtra("longitudine", longitudini[position]);
					i.putExtra("nome", info[position]);
					i.putExtra("indirizzo", indirizzi[position]);
					// "chi" is "11" here; the other lists send "10", "12" or a fuel code.
					i.putExtra("chi", "11");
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
				// Each edit re-runs the adapter's filter over all the original labels, and an
				// empty box restores the full list.
				arrAd.getFilter().filter(s);
			}	    
		});	
	}
}
