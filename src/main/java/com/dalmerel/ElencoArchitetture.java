/*
 * Loads every ARCHITETTURE row once, in COMUNE order, into parallel arrays that share one row
 * index. It shows one text label per row in a list that the search box filters. When statoApp
 * reports the map as available, tapping a row starts Mappa with that row's coordinates, raw name,
 * type and address; otherwise a long toast is shown. Each label begins with its row index, so the
 * tap handler can find the right array entry even after filtering changes which rows are visible.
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

public class ElencoArchitetture extends Activity {

	ArrayAdapter<String> arrAd;
	EditText campoRicerca;
	ListView elencoArchitetture;
	StatoApplicazione statoApp;
	/**
	 * These arrays have the same length and order as architetture: entry i of each array describes
	 * the row labelled "i. ".
	 */
	String[] architetture;
	String[] latitudini;
	String[] longitudini;
	String[] info;
	String[] tipi;
	String[] indirizzi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.elenco_architetture);
	    
	    campoRicerca = (EditText) findViewById(R.id.ricercaElencoArchitetture);
	    elencoArchitetture = (ListView) findViewById(R.id.elencoArchitettureListView);
	    // This cast requires the application class to be StatoApplicazione; otherwise it throws
	    // ClassCastException.
	    statoApp = (StatoApplicazione) getApplication();
	    
	    final AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(ElencoArchitetture.this);
	    final Cursor c = databaseHelper.getArchitetture();
	    // The arrays are sized to the row count before reading, and the loop writes one entry per
	    // row, so i never passes their end. An empty table gives an empty list.
	    final int numero_record = c.getCount();
	    architetture = new String[numero_record];
	    latitudini = new String[numero_record];
	    longitudini = new String[numero_record];
	    info = new String[numero_record];
	    tipi = new String[numero_record];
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
					// A name of two or more characters is rewritten with only its first letter
					// upper-case, so "COLOSSEO" becomes "Colosseo". A one-character name stays as
					// read.
					if (nome.length() >= 2) { nome = nome.substring(0, 1).toUpperCase() + nome.substring(1).toLowerCase();	}
				} else {
					nome = "";
				}
				// A row at index 0 with COMUNE "roma", PROVINCIA "RM" and that name gives the
				// label "0. ROMA (rm) - Colosseo".
				architetture[i] = i + ". " + paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + nome;
				latitudini[i] = c.getString(5);
				longitudini[i] = c.getString(6);
				// The map receives the unformatted NOME here, not the capitalised form shown in
				// the label.
				info[i] = c.getString(1);
				tipi[i] = c.getString(7);
				// The address from column 2 is lowercased, and a null address becomes "", so the
				// text never contains "null".
				indirizzi[i] = paese.toUpperCase() + " (" + provincia.toLowerCase() + ")" + " - " + (c.getString(2) != null ? c.getString(2).toLowerCase() : "");
				i++;
			}
		} finally {
			// This runs even if reading a row throws, so the cursor and the database are released
			// before the list is built.
			c.close();
			databaseHelper.close();
		}
		
		arrAd = new ArrayAdapter<String>(this, R.layout.riga_elenchi, architetture);
		elencoArchitetture.setAdapter(arrAd);
		elencoArchitetture.setTextFilterEnabled(true);
		
		elencoArchitetture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> item, View vista, int pos, long id) {
				if (statoApp.getMappaDisponibile()) {
					final Intent i = new Intent(getApplicationContext(), Mappa.class);
					// pos counts only the rows still visible after filtering, so the original
					// index is parsed from the label instead. split takes a regex in which the dot
					// matches any character, but the digits contain no space, so the first match
					// is the ". " right after the number.
					int position = Integer.parseInt(((String) ((TextView) vista).getText()).split(". ")[0]);
					i.putExtra("latitudine", latitudini[position]);
					i.putExtra("longitudine", longitudini[position]);
					i.putExtra("nome", info[position]);
					i.putExtra("tipo", tipi[position]);
					i.putExtra("indirizzo", indirizzi[position]);
					// "chi" is fixed to "12" for this list; the other lists send "10", "11" or the
					// fuel code.
					i.putExtra("chi", "12");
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
				// Each edit re-runs the adapter's filter over the full set of labels, and clearing
				// the box brings back every row.
				arrAd.getFilter().filter(s);
			}
		    
		});
		
	}
}
