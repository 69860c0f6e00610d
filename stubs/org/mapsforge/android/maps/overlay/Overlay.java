/*
 * Stand-in for mapsforge 0.3's Overlay (the map renderer is not rebuilt here): the common type of
 * what a MapView holds in its overlay list.
 */
package org.mapsforge.android.maps.overlay;

public abstract class Overlay {
}
