/*
 * Reads every BIBLIOTECHE row, in COMUNE order, into parallel arrays that share the index printed
 * at the start of each label. The labels fill a list that the search box filters. When statoApp
 * reports the map as available, a tap starts Mappa with the row's coordinates, name and address;
 * otherwise a long toast appears. No type array is kept, because the projection has no TIPO
 * column.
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

public class ElencoBiblioteche extends Activity {
	
	ArrayAdapter<String> arrAd;
	EditText campoRicerca;
	ListView elencoBiblioteche;
	StatoApplicazione statoApp;
	String[] biblioteche;
	String[] latitudini;
	String[] longitudini;
	String[] info;
	String[] indirizzi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.elenco_biblioteche);
	    
	    campoRicerca = (EditText) findViewById(R.id.ricercaElencoBiblioteche);
	    elencoBiblioteche = (ListView) findViewById(R.id.elencoBibliotecheListView);
	    statoApp = (StatoApplicazione) getApplication();
	    
	    final AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(ElencoBiblioteche.this);
	    final Cursor c = databaseHelper.getBiblioteche();
	    // The arrays are sized to the row count up front, and the loop writes exactly one entry
	    // per row, so i never exceeds their bounds. An empty table gives an empty list.
	    final int numero_record = c.getCount();
	    biblioteche = new String[numero_record];
	    latitudini = new String[numero_record];
	    longitudini = new String[numero_record];
	    info = new String[numero_record];
	    indirizzi = new String[numero_record];
	    
	    int i = 0;
		try {
			while (c.moveToNext()) {
				String paese, provincia, nome;
				if (c.getString(3) != null) { paese	= c.getString(3);
				} else { paese = ""; }
				if (c.getString(4) != null) { provincia	= c.getString(4);
				} else { provincia = ""; }
				if (c.getString(1) != null) {
					nome = c.getString(1);
					// A name of two or more characters keeps only its first letter upper-case, so
					// "BIBLIOTECA CIVICA" becomes "Biblioteca civica". A null name becomes "", so
					// the concatenations never print "null".
					if (nome.length() >= 2) { nome = nome.substring(0, 1).toUpperCase() + nome.substring(1).toLowerCase();	}
				} else {
					nome = "";
				}
				biblioteche[i] = i + ". " + paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + nome;
				latitudini[i] = c.getString(5);
				longitudini[i] = c.getString(6);
				// The map receives the capitalised name built above, not the raw column value.
				info[i] = nome;
				// The address from column 2 is lowercased, and a null address becomes "". The
				// result reads as the town in upper case, the province in lower case, then the
				// address.
				indirizzi[i] = paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + (c.getString(2) != null ? c.getString(2).toLowerCase() : "");
				i++;
			}
		} finally {
			c.close();
			databaseHelper.close();
		}
		
		arrAd = new ArrayAdapter<String>(this, R.layout.riga_elenchi, biblioteche);
		elencoBiblioteche.setAdapter(arrAd);
		elencoBiblioteche.setTextFilterEnabled(true);
		
		elencoBiblioteche.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								
			@Override
			public void onItemClick(AdapterView<?> item, View vista, int pos, long id) {
								    	
				if (statoApp.getMappaDisponibile()) {
					final Intent i = new Intent(getApplicationContext(), Mappa.class);
					// The label's leading number, not pos, selects the array entry, because once
					// the filter hides rows pos no longer equals the array index.
					int position = Integer.parseInt(((String) ((TextView) vista).getText()).split(". ")[0]);
					i.putExtra("latitudine", latitudini[position]);
					i.putExtra("longitudine", longitudini[position]);
					i.putExtra("nome", info[position]);
					i.putExtra("indirizzo", indirizzi[position]);
					// "chi" is fixed to "10" for this list; the other lists send "11", "12" or the
					// fuel code.
					i.putExtra("chi", "10");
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
				// Each edit re-filters the original labels, and an empty box shows every row
				// again.
				arrAd.getFilter().filter(s);
			}
		    
		});
	}
}
