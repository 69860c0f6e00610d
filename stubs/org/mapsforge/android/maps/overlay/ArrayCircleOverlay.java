/*
 * Stand-in for mapsforge 0.3's ArrayCircleOverlay (the map renderer is not rebuilt here): a list
 * of circles drawn with a fill and an outline paint.
 */
package org.mapsforge.android.maps.overlay;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ArrayCircleOverlay extends Overlay {
	private final List<OverlayCircle> circles = new ArrayList<OverlayCircle>();

	/**
	 * The paints are ignored here; mapsforge draws circles with them.
	 */
	public ArrayCircleOverlay(Paint fillPaint, Paint outlinePaint) {
	}

	public void addCircle(OverlayCircle overlayCircle) {
		circles.add(overlayCircle);
	}

	public OverlayCircle createCircle(int index) {
		return circles.get(index);
	}
}
