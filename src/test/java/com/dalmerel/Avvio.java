/*
 * Test helper that sets the emulated card's state and free space, launches Home through the
 * manifest's launcher intent, and clicks views while draining the main looper. Set the card before
 * calling home(), because the tests expect Home's storage toasts as soon as it has started.
 */
package com.dalmerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Starts the app as a user does: the card's state, then the manifest's launcher intent. */
final class Avvio {
	/** Free blocks of 4096 bytes: 4000 are 15.6 MB, above the 15.2 MB that Home asks for. */
	static final int SPAZIO_SUFFICIENTE = 4000;

	private Avvio() {
	}

	static void statoScheda(String stato, int blocchiLiberi) {
		ShadowEnvironment.setExternalStorageState(stato);
		// Total blocks are twice the free ones, and free and available blocks both equal
		// blocchiLiberi. So 3000 blocks give about 11.7 MB, below the threshold.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocchiLiberi * 2, blocchiLiberi, blocchiLiberi);
	}

	static Home home(int blocchiLiberi) {
		statoScheda(Environment.MEDIA_MOUNTED, blocchiLiberi);
		return home();
	}

	static Home home() {
		Intent lancio = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalmerel.xylo");
		// Fails the test unless the launcher entry names Home.
		assertEquals(Home.class.getName(), lancio.getComponent().getClassName());
		return Robolectric.buildActivity(Home.class, lancio).setup().get();
	}

	/** Clicks a view of the activity and returns the intent that it started. */
	static Intent clic(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click queued before reading the started intent, which is null when
		// nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
