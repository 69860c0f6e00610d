/*
 * Robolectric tests of Home's start-up. With a writable card and enough space, Home copies the
 * bundled map asset to XYLO/xylo.map on the card, marks the map as available in the application
 * state, and its map button opens Mappa on that file. A map file already on the card is left as it
 * is. A read-only card, too little space or a failed copy each leave the map button refusing with
 * a toast and starting nothing.
 */
package com.dalmerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dalmerel.xylo.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherStartsHomeWhichCopiesTheMapAndOpensIt() throws Exception {
		Home home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		assertTrue(home.getApplication() instanceof StatoApplicazione);
		assertTrue(((StatoApplicazione) home.getApplication()).getMappaDisponibile());

		byte[] asset;
		// The asset has a .jpg suffix, but the copy under the .map name must be byte-identical to
		// it.
		try (InputStream in = home.getAssets().open("xylo.map.jpg")) {
			asset = in.readAllBytes();
		}
		File mappa = new File(Environment.getExternalStorageDirectory(), "XYLO/xylo.map");
		assertArrayEquals(asset, Files.readAllBytes(mappa.toPath()));

		Intent intent = Avvio.clic(home, R.id.button_mappa);
		assertEquals(Mappa.class.getName(), intent.getComponent().getClassName());
		Mappa schermo = Robolectric.buildActivity(Mappa.class, intent).setup().get();
		// Mappa must load exactly the copied file.
		assertEquals(mappa, schermo.mapView.getMapFile());
	}

	@Test
	public void anExistingMapIsNotCopiedAgain() throws Exception {
		File cartella = new File(Environment.getExternalStorageDirectory(), "XYLO");
		assertTrue(cartella.mkdirs());
		File mappa = new File(cartella, "xylo.map");
		// If Home copied the map again, the asset would overwrite these three bytes.
		Files.write(mappa.toPath(), new byte[] {1, 2, 3});

		Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(mappa.toPath()));
	}

	@Test
	public void aReadOnlyCardTooLittleSpaceOrAFailedCopyKeepsTheMapClosed() throws Exception {
		// A read-only card with ample space isolates the write check from the space check.
		Avvio.statoScheda(Environment.MEDIA_MOUNTED_READ_ONLY, Avvio.SPAZIO_SUFFICIENTE);
		Home home = Avvio.home();
		assertEquals("Per poter visualizzare la mappa è necessario avere inserita e attiva anche in scrittura una sd card",
				ShadowToast.getTextOfLatestToast());
		assertMappaNegata(home);

		// 3000 blocks are about 11.7 MB, below the 15.2 MB named in the toast, and no file may be
		// written.
		Avvio.statoScheda(Environment.MEDIA_MOUNTED, 3000);
		home = Avvio.home();
		assertEquals("Memoria insufficiente sulla sd card, servono almeno 15.2 MB liberi", ShadowToast.getTextOfLatestToast());
		assertMappaNegata(home);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "XYLO/xylo.map").exists());

		// A file named XYLO leaves no room for the map's folder, so the copy fails.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "XYLO").createNewFile());
		home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		assertMappaNegata(home);
	}

	private static void assertMappaNegata(Home home) {
		// The reset comes first, so a toast left over from start-up cannot satisfy the check.
		ShadowToast.reset();
		home.findViewById(R.id.button_mappa).performClick();
		assertEquals("Sd card non presente o memoria non sufficiente sulla sd card per mostrare la mappa.",
				ShadowToast.getTextOfLatestToast());
		// A refusal must also start no activity.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void infoButtonOpensInfo() {
		Home home = Avvio.home(Avvio.SPAZIO_SUFFICIENTE);
		Intent intent = Avvio.clic(home, R.id.button_info);
		Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
		assertNotNull(info.findViewById(R.id.infoTitoloA));
		assertNotNull(info.findViewById(R.id.infoTesto3));
	}
}
