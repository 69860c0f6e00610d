/*
 * Stand-in for mapsforge 0.3's ItemizedOverlay (the map renderer is not rebuilt here): markers on
 * the map, and the tap hook that the renderer calls with the index of the tapped item.
 */
package org.mapsforge.android.maps.overlay;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay extends Overlay {

	/** Sets the bounds of the marker so that its bottom centre stands on the point. */
	public static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}
}
