/*
 * Stand-in for mapsforge 0.3's MapView (the map renderer is not rebuilt here): a View that keeps
 * the map file, the centre and the overlays it is given, and draws nothing.
 */
package org.mapsforge.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mapsforge.android.maps.overlay.Overlay;
import org.mapsforge.core.GeoPoint;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private File mapFile;
	private GeoPoint mapCenter;

	/**
	 * This stub accepts any Context, unlike mapsforge's MapView, which throws unless it is a
	 * MapActivity.
	 */
	public MapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setBuiltInZoomControls(boolean showZoomControls) {
	}

	public void setMapFile(File mapFile) {
		this.mapFile = mapFile;
	}

	public File getMapFile() {
		return mapFile;
	}

	public void setCenter(GeoPoint geoPoint) {
		mapCenter = geoPoint;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}
}
