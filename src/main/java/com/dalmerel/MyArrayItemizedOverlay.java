/*
 * Holds the map's point markers. When the map reports a tap on a marker's index, it opens a dialog
 * with that item's title as the heading and its description as the body.
 */
package com.dalmerel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import org.mapsforge.android.maps.overlay.ArrayItemizedOverlay;
import org.mapsforge.android.maps.overlay.OverlayItem;

//overlay dei punti sulla mappa: toccando un punto se ne mostrano titolo e descrizione
public class MyArrayItemizedOverlay extends ArrayItemizedOverlay {

	/**
	 * Kept because the dialog builder needs a context.
	 */
	private final Context context;

	public MyArrayItemizedOverlay(Drawable defaultMarker, Context context) {
		super(defaultMarker, context);
		this.context = context;
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = createItem(index);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(item.getTitle());
		builder.setMessage(item.getSnippet());
		builder.show();
		// Returning true marks the tap as handled.
		return true;
	}
}
