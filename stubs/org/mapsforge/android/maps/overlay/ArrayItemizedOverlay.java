/*
 * Stand-in for mapsforge 0.3's ArrayItemizedOverlay (the map renderer is not rebuilt here): a list
 * of OverlayItems shown as markers.
 */
package org.mapsforge.android.maps.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ArrayItemizedOverlay extends ItemizedOverlay {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	/**
	 * The default marker is ignored here; mapsforge gives it to items without their own marker.
	 */
	public ArrayItemizedOverlay(Drawable defaultMarker, Context context) {
	}

	public void addItem(OverlayItem overlayItem) {
		items.add(overlayItem);
	}

	public void clear() {
		items.clear();
	}

	public OverlayItem createItem(int index) {
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}
}
