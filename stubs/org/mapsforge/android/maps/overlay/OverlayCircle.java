/*
 * Stand-in for mapsforge 0.3's OverlayCircle (the map renderer is not rebuilt here): a circle of a
 * radius in metres around a point.
 */
package org.mapsforge.android.maps.overlay;

import org.mapsforge.core.GeoPoint;

public class OverlayCircle {
	private final GeoPoint center;
	private final float radius;

	/**
	 * The title is dropped; mapsforge keeps it.
	 */
	public OverlayCircle(GeoPoint center, float radius, String title) {
		this.center = center;
		this.radius = radius;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public float getRadius() {
		return radius;
	}
}
