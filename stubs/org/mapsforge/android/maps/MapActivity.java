/*
 * Stand-in for mapsforge 0.3's MapActivity (the map renderer is not rebuilt here): a plain
 * Activity that hosts a MapView.
 */
package org.mapsforge.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
}
