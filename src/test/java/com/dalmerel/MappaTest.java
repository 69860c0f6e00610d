/*
 * Robolectric tests of the map screen. They cover locating the user with a GPS fix, cancelling
 * that wait, the GPS-off prompt, recreation mid-wait, the "Intorno a me" category search within a
 * stored radius, the options menu and marker taps. mappaDaHome starts Home with enough card space
 * and opens Mappa from its button. gps switches the shadow GPS provider, and fix delivers one
 * location at LAT, LON and drains the looper. intornoAMe picks a category, opens the resulting
 * Mappa and feeds it the fix. Most tests also check that no location listener is left once the fix
 * arrives or the wait ends.
 */
package com.dalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.dalmerel.xylo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.android.maps.overlay.ArrayCircleOverlay;
import org.mapsforge.android.maps.overlay.OverlayCircle;
import org.mapsforge.android.maps.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MappaTest {
	/** Piazza del Duomo, Milano: the user's fix in these tests. */
	private static final double LAT = 45.4642, LON = 9.19;

	/**
	 * Switches the GPS provider on the application's shadow location manager and returns the
	 * manager so fixes can be fed to it later.
	 */
	private static LocationManager gps(boolean acceso) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, acceso);
		return lm;
	}

	static Mappa mappaDaHome() {
		Intent intent = Avvio.clic(Avvio.home(Avvio.SPAZIO_SUFFICIENTE), R.id.button_mappa);
		return Robolectric.buildActivity(Mappa.class, intent).setup().get();
	}

	private static void fix(LocationManager lm) {
		Location posizione = new Location(LocationManager.GPS_PROVIDER);
		posizione.setLatitude(LAT);
		posizione.setLongitude(LON);
		posizione.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(posizione);
		// Draining the looper lets Mappa handle the location before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> titoli(Mappa mappa) {
		List<String> titoli = new ArrayList<String>();
		for (int i = 0; i < mappa.itemizedOverlay.size(); i++) {
			// Reads each marker's title back through createItem, in overlay order.
			titoli.add(mappa.itemizedOverlay.createItem(i).getTitle());
		}
		return titoli;
	}

	/** "Intorno a me", the category at row riga of the list filtered by filtro, then a fix. */
	static Mappa intornoAMe(Mappa mappa, String filtro, int riga) throws InterruptedException {
		Intent intent = Avvio.clic(mappa, R.id.button_intorno_a_me);
		ListaCategorie categorie = Robolectric.buildActivity(ListaCategorie.class, intent).setup().get();
		ListView lista = categorie.getListView();
		// Nine categories are expected before any filtering.
		assertEquals(9, lista.getAdapter().getCount());
		if (filtro != null) {
			// The list filters asynchronously, hence the wait for exactly one row.
			lista.setFilterText(filtro);
			ElenchiTest.attendi(lista, 1);
		}
		// GPS is switched on before the tap, because the new Mappa starts waiting for a fix at
		// once, behind a progress dialog.
		LocationManager lm = gps(true);
		Mappa intorno = Robolectric.buildActivity(Mappa.class, ElenchiTest.tocca(categorie, lista, riga)).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		fix(lm);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// An empty listener set shows that Mappa unregistered from GPS after the fix.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		return intorno;
	}

	private static void assertCerchio(Mappa mappa, float raggio) {
		// The circle overlay is expected first in the map's overlay list, centred on the fix, with
		// the radius in metres.
		ArrayCircleOverlay cerchi = (ArrayCircleOverlay) mappa.mapView.getOverlays().get(0);
		OverlayCircle cerchio = cerchi.createCircle(0);
		assertEquals(raggio, cerchio.getRadius(), 0);
		assertEquals(LAT, cerchio.getCenter().getLatitude(), 1e-9);
		assertEquals(LON, cerchio.getCenter().getLongitude(), 1e-9);
	}

	@Test
	public void myPositionWaitsForAFixAndShowsSonoQui() {
		Mappa mappa = mappaDaHome();
		LocationManager lm = gps(true);
		Button posizione = (Button) mappa.findViewById(R.id.button_mia_posizione);
		posizione.performClick();
		// While waiting, both location buttons are disabled and a dialog is showing.
		assertFalse(posizione.isEnabled());
		assertFalse(mappa.findViewById(R.id.button_intorno_a_me).isEnabled());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		fix(lm);
		OverlayItem sonoQui = mappa.itemizedOverlay.createItem(0);
		assertEquals("Sono qui", sonoQui.getTitle());
		assertEquals(R.drawable.icona_mia_posizione, shadowOf(sonoQui.getMarker()).getCreatedFromResId());
		assertEquals(LAT, mappa.mapView.getMapCenter().getLatitude(), 1e-9);
		assertEquals(LON, mappa.mapView.getMapCenter().getLongitude(), 1e-9);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(posizione.isEnabled());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void cancellingTheWaitClosesTheMapAndGpsOffOffersTheSettings() {
		Mappa mappa = mappaDaHome();
		LocationManager lm = gps(true);
		mappa.findViewById(R.id.button_mia_posizione).performClick();
		// Cancelling the wait must finish Mappa and stop GPS updates.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mappa.isFinishing());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		mappa = mappaDaHome();
		// With GPS off, Mappa asks instead, and the positive button opens the location settings.
		gps(false);
		mappa.findViewById(R.id.button_mia_posizione).performClick();
		AlertDialog avviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Il GPS è disabilitato. Vuoi abilitarlo?", shadowOf(avviso).getMessage());
		avviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(mappa).getNextStartedActivity().getAction());
	}

	@Test
	public void aRecreatedScreenStopsTheGpsWaitAndShowsTheNoticeOnceTheMapIsLost() {
		LocationManager lm = gps(true);
		ActivityController<Mappa> schermo = Robolectric.buildActivity(Mappa.class,
				Avvio.clic(Avvio.home(Avvio.SPAZIO_SUFFICIENTE), R.id.button_mappa)).setup();
		schermo.get().findViewById(R.id.button_mia_posizione).performClick();
		// Recreating the screen mid-wait must drop the location listener.
		schermo.recreate();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		// 3000 blocks make the new Home mark the map unavailable, so the next recreation shows the
		// refusal toast.
		Avvio.home(3000);
		schermo.recreate();
		assertEquals("Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aroundMeShowsTheChosenCategoryWithinTheRadius() throws InterruptedException {
		Mappa mappa = intornoAMe(mappaDaHome(), "farm", 0);
		assertEquals(List.of("Sono qui", "FARMACIA CARLO ERBA"), titoli(mappa));
		assertEquals(R.drawable.icona_farmacia, shadowOf(mappa.itemizedOverlay.createItem(1).getMarker()).getCreatedFromResId());
		// The default radius is 5000 m, which the button shows as "5 km".
		assertCerchio(mappa, 5000);

		// Unfiltered, row 0 yields the "Distributore ENI" marker.
		mappa = intornoAMe(mappaDaHome(), null, 0);
		assertEquals(List.of("Sono qui", "Distributore ENI"), titoli(mappa));
	}

	@Test
	public void theChosenRadiusIsStoredShownAndUsed() throws InterruptedException {
		Mappa mappa = mappaDaHome();
		Button raggio = (Button) mappa.findViewById(R.id.button_raggio_intorno_a_me);
		assertEquals("5 km", raggio.getText().toString());
		raggio.performClick();
		AlertDialog scelta = ShadowAlertDialog.getLatestAlertDialog();
		// The choice dialog checks the stored option: position 2 is 5 km, 4 is 50 km and 5 is
		// "Lombardia".
		assertEquals(2, scelta.getListView().getCheckedItemPosition());
		shadowOf(scelta).clickOnItem(4);
		// The radius is stored in metres, as a string in the "MyPref" preferences.
		assertEquals("50000", mappa.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("raggio_in_cui_cercare", null));
		assertEquals("50 km", raggio.getText().toString());

		mappa = intornoAMe(mappa, null, 8);
		// At 50 km, row 8 of the unfiltered list yields three pharmacies instead of one.
		assertEquals(List.of("Sono qui", "FARMACIA SAN ROCCO", "FARMACIA CARLO ERBA", "FARMACIA CENTRALE"), titoli(mappa));
		assertCerchio(mappa, 50000);

		raggio = (Button) mappa.findViewById(R.id.button_raggio_intorno_a_me);
		assertEquals("50 km", raggio.getText().toString());
		raggio.performClick();
		scelta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, scelta.getListView().getCheckedItemPosition());
		shadowOf(scelta).clickOnItem(5);
		// A new Mappa reads the stored choice, so its button shows "Lombardia".
		assertEquals("Lombardia", ((Button) mappaDaHome().findViewById(R.id.button_raggio_intorno_a_me)).getText().toString());
	}

	@Test
	public void theMenuGoesBackHome() {
		Mappa mappa = mappaDaHome();
		RoboMenu menu = new RoboMenu(mappa);
		// The first menu item must lead back to Home.
		assertTrue(mappa.onCreateOptionsMenu(menu));
		MenuItem voce = menu.getItem(0);
		assertEquals("Torna alla Home", voce.getTitle().toString());
		mappa.onOptionsItemSelected(voce);
		assertEquals(Home.class.getName(), shadowOf(mappa).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingAMarkerShowsItsTitleAndDescription() {
		Mappa mappa = mappaDaHome();
		LocationManager lm = gps(true);
		mappa.findViewById(R.id.button_mia_posizione).performClick();
		fix(lm);
		((MyArrayItemizedOverlay) mappa.itemizedOverlay).onTap(0);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sono qui", shadowOf(dialogo).getTitle().toString());
		assertEquals("La mia posizione sulla mappa", shadowOf(dialogo).getMessage().toString());
	}
}
