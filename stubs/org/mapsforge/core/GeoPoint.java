/*
 * Stand-in for mapsforge 0.3's GeoPoint (the map renderer is not rebuilt here): a latitude and a
 * longitude in degrees.
 */
package org.mapsforge.core;

public class GeoPoint {
	/**
	 * Keeps exact doubles; mapsforge stores integer millionths of degrees.
	 */
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
