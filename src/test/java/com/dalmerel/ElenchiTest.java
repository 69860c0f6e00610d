/*
 * Robolectric tests of the category lists that Home's buttons open. They cover each list's rows,
 * the text filter, a tap that opens Mappa on the chosen point, rows without coordinates, and the
 * refusal when the card lacks space. The helpers open a list by resolving the class named in the
 * intent a Home button starts. They read rows as strings, type into a search field and poll until
 * the asynchronous filter settles, and tap a row to capture the next intent. MappaTest reuses
 * attendi and tocca.
 */
package com.dalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalmerel.xylo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.android.maps.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElenchiTest {

	/** Opens the list that a Home button starts. */
	private static Activity elenco(Home home, int bottone) {
		Intent intent = Avvio.clic(home, bottone);
		try {
			// Resolves whatever activity class the click's intent names, so the test follows what
			// Home actually starts.
			Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(classe, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test rather than surfacing as a checked exception.
			throw new AssertionError(e);
		}
	}

	private static List<String> righe(ListView lista) {
		List<String> righe = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// The cast requires the adapter to hold plain strings such as "0. BERGAMO (bg) - Via
			// borgo palazzo 50".
			righe.add((String) lista.getAdapter().getItem(i));
		}
		return righe;
	}

	/** Types in the search field and waits until the filter, which runs on its own thread, is done. */
	static void cerca(EditText campo, ListView lista, String testo, int righeAttese) throws InterruptedException {
		campo.setText(testo);
		attendi(lista, righeAttese);
	}

	static void attendi(ListView lista, int righeAttese) throws InterruptedException {
		// Polls at most 200 times at 10 ms, about 2 s. Each pass drains the main looper so the
		// filter's result is published, and the final assert reports the real count if it never
		// matched.
		for (int i = 0; i < 200 && lista.getAdapter().getCount() != righeAttese; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(righeAttese, lista.getAdapter().getCount());
	}

	/** Taps row pos of the list as shown and returns the intent that it started. */
	static Intent tocca(Activity activity, ListView lista, int pos) {
		ListAdapter adapter = lista.getAdapter();
		// Passes the row's view, position and id, as a real tap would, to the list's item-click
		// listener.
		lista.performItemClick(adapter.getView(pos, null, lista), pos, adapter.getItemId(pos));
		// Null when the tap started nothing, as in the no-map case.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachFuelButtonListsTheStationsWithThatFuelByComune() {
		Home home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		int[] bottoni = {R.id.button_benzina, R.id.button_gasolio, R.id.button_gpl, R.id.button_metano, R.id.button_elettrico};
		// One array of expected comuni per button, in the same order as bottoni. Each list is in
		// alphabetical order by comune.
		String[][] comuni = {
				{"BERGAMO", "BRESCIA", "LECCO", "MILANO", "MONZA"},
				{"BERGAMO", "BRESCIA", "COMO", "MILANO", "MONZA"},
				{"BERGAMO", "LECCO", "MONZA"},
				{"BRESCIA", "COMO", "MONZA"},
				{"MILANO", "VARESE"}};
		for (int f = 0; f < bottoni.length; f++) {
			Activity elenco = elenco(home, bottoni[f]);
			List<String> righe = righe((ListView) elenco.findViewById(R.id.elencoCarburantiListView));
			assertEquals(comuni[f].length, righe.size());
			if (f == 0) {
				assertEquals("0. BERGAMO (bg) - Via borgo palazzo 50", righe.get(0));
			}
			for (int i = 0; i < righe.size(); i++) {
				// Compares only the text before " (": "0. BERGAMO (bg) - Via borgo palazzo 50"
				// gives "0. BERGAMO". The whole row serves as the failure message.
				assertEquals(righe.get(i), i + ". " + comuni[f][i], righe.get(i).substring(0, righe.get(i).indexOf(" (")));
			}
		}
	}

	@Test
	public void museumsLibrariesMonumentsAndPharmaciesAreListedByComune() {
		Home home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		// Rows read "index. COMUNE (province in lower case) - text", numbered from 0, with comuni
		// in alphabetical order.
		assertEquals(Arrays.asList("0. BERGAMO (bg) - Accademia carrara", "1. BRESCIA (bs) - Museo di santa giulia",
				"2. MILANO (mi) - Pinacoteca di brera", "3. MILANO (mi) - Museo del novecento"),
				righe((ListView) elenco(home, R.id.button_musei).findViewById(R.id.elencoMuseiListView)));
		assertEquals(Arrays.asList("0. BERGAMO (bg) - Biblioteca angelo mai", "1. BRESCIA (bs) - Biblioteca queriniana",
				"2. MILANO (mi) - Biblioteca ambrosiana"),
				righe((ListView) elenco(home, R.id.button_biblioteche).findViewById(R.id.elencoBibliotecheListView)));
		assertEquals(Arrays.asList("0. MANTOVA (mn) - Palazzo ducale", "1. MILANO (mi) - Duomo di milano",
				"2. MILANO (mi) - Castello sforzesco"),
				righe((ListView) elenco(home, R.id.button_monumenti).findViewById(R.id.elencoArchitettureListView)));
		assertEquals(Arrays.asList("0. BERGAMO (bg) - Via xx settembre 5", "1. MILANO (mi) - Piazza del duomo 21",
				"2. MONZA (mb) - Via italia 10", "3. SONDRIO (so) - Corso garibaldi 30"),
				righe((ListView) elenco(home, R.id.button_farmacie).findViewById(R.id.elencoFarmacieListView)));
	}

	@Test
	public void aFilteredRowOpensTheMapOnItsPoint() throws InterruptedException {
		Home home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		// button, search field, list, text typed, title, description, marker, "chi"
		Object[][] casi = {
				{R.id.button_metano, R.id.ricercaElencoCarburanti, R.id.elencoCarburantiListView, "monza",
						"Distributore TAMOIL", "MONZA (mb) - Viale lombardia 20", R.drawable.icona_metano, "4", 45.584, 9.274},
				{R.id.button_musei, R.id.ricercaElencoMusei, R.id.elencoMuseiListView, "novecento",
						"Museo del novecento", "MILANO (mi) - piazza del duomo 8", R.drawable.icona_museo, "9", 45.4634, 9.19},
				{R.id.button_biblioteche, R.id.ricercaElencoBiblioteche, R.id.elencoBibliotecheListView, "milano",
						"Biblioteca ambrosiana", "MILANO (mi) - piazza pio xi 2", R.drawable.icona_biblioteca, "10", 45.4633, 9.1856},
				{R.id.button_farmacie, R.id.ricercaElencoFarmacie, R.id.elencoFarmacieListView, "monza",
						"FARMACIA CENTRALE", "MONZA (mb) - via italia 10", R.drawable.icona_farmacia, "11", 45.583, 9.274},
				{R.id.button_monumenti, R.id.ricercaElencoArchitetture, R.id.elencoArchitettureListView, "castello",
						"CASTELLO SFORZESCO", "MILANO (mi) - piazza castello", R.drawable.icona_momumento, "12", 45.4705, 9.1795}};
		for (Object[] caso : casi) {
			Activity elenco = elenco(home, (Integer) caso[0]);
			ListView lista = (ListView) elenco.findViewById((Integer) caso[2]);
			// Each search text is expected to leave exactly one row, which is then tapped at
			// position 0.
			cerca((EditText) elenco.findViewById((Integer) caso[1]), lista, (String) caso[3], 1);
			Intent intent = tocca(elenco, lista, 0);
			assertEquals(Mappa.class.getName(), intent.getComponent().getClassName());
			assertEquals(caso[7], intent.getStringExtra("chi"));
			// The address extra must match the marker's description checked below.
			assertEquals(caso[5], intent.getStringExtra("indirizzo"));

			// Mappa built from the tap's intent is expected to show just that point, with the
			// category's icon, and to centre the map on it.
			Mappa mappa = Robolectric.buildActivity(Mappa.class, intent).setup().get();
			assertEquals(1, mappa.itemizedOverlay.size());
			OverlayItem punto = ((MyArrayItemizedOverlay) mappa.itemizedOverlay).createItem(0);
			assertEquals(caso[4], punto.getTitle());
			assertEquals(caso[5], punto.getSnippet());
			// getCreatedFromResId ties the marker drawable to its resource, e.g. icona_metano for
			// the methane station.
			assertEquals((int) (Integer) caso[6], shadowOf(punto.getMarker()).getCreatedFromResId());
			assertEquals((Double) caso[8], punto.getPoint().getLatitude(), 1e-9);
			assertEquals((Double) caso[9], punto.getPoint().getLongitude(), 1e-9);
			assertEquals((Double) caso[8], mappa.mapView.getMapCenter().getLatitude(), 1e-9);
			assertEquals((Double) caso[9], mappa.mapView.getMapCenter().getLongitude(), 1e-9);
		}
	}

	@Test
	public void aRowWithoutAddressOrCoordinatesIsListedAndTheMapSaysSo() throws InterruptedException {
		Home home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		// button, search field, list, table
		Object[][] casi = {
				{R.id.button_musei, R.id.ricercaElencoMusei, R.id.elencoMuseiListView, "MUSEI"},
				{R.id.button_biblioteche, R.id.ricercaElencoBiblioteche, R.id.elencoBibliotecheListView, "BIBLIOTECHE"},
				{R.id.button_farmacie, R.id.ricercaElencoFarmacie, R.id.elencoFarmacieListView, "FARMACIE"},
				{R.id.button_monumenti, R.id.ricercaElencoArchitetture, R.id.elencoArchitettureListView, "ARCHITETTURE"}};
		// Writes straight into the app database, adding to each of the four tables a LODI row with
		// empty latitude and longitude. The fuel table is not touched.
		SQLiteDatabase db = new AssetDatabaseHelper(home).getWritableDatabase();
		for (Object[] caso : casi) {
			ContentValues riga = new ContentValues();
			riga.put("NOME", "FARMACIA NUOVA");
			riga.put("COMUNE", "LODI");
			riga.put("PROVINCIA", "LO");
			riga.put("LATITUDINE", "");
			riga.put("LONGITUDINE", "");
			db.insert((String) caso[3], null, riga);
		}
		db.close();
		for (Object[] caso : casi) {
			Activity elenco = elenco(home, (Integer) caso[0]);
			ListView lista = (ListView) elenco.findViewById((Integer) caso[2]);
			cerca((EditText) elenco.findViewById((Integer) caso[1]), lista, "lodi", 1);
			Intent intent = tocca(elenco, lista, 0);
			// No address is stored, so the extra ends after the dash.
			assertEquals("LODI (lo) - ", intent.getStringExtra("indirizzo"));
			Mappa mappa = Robolectric.buildActivity(Mappa.class, intent).setup().get();
			// For a point without usable coordinates, Mappa only shows a toast and adds no marker.
			assertEquals("Il punto non ha coordinate visualizzabili", ShadowToast.getTextOfLatestToast());
			assertEquals(0, mappa.itemizedOverlay.size());
		}
		// Afterwards "Intorno a me" for pharmacies still finds only FARMACIA CARLO ERBA, so none
		// of the coordinate-less rows appears there.
		Mappa intorno = MappaTest.intornoAMe(MappaTest.mappaDaHome(), "farm", 0);
		assertEquals(Arrays.asList("Sono qui", "FARMACIA CARLO ERBA"), MappaTest.titoli(intorno));
	}

	@Test
	public void withoutTheMapARowGivesAToast() {
		// 3000 free blocks, about 11.7 MB, are below Home's need, so the map stays unavailable.
		Home home = Avvio.home(3000);
		Activity elenco = elenco(home, R.id.button_farmacie);
		// Clears earlier toasts so that only the one from this tap can match.
		ShadowToast.reset();
		// The refused tap starts no activity.
		assertNull(tocca(elenco, (ListView) elenco.findViewById(R.id.elencoFarmacieListView), 2));
		assertEquals("Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.",
				ShadowToast.getTextOfLatestToast());
	}
}
