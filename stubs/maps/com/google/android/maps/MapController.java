// Stand-in for the Google Maps add-on (com.google.android.maps), not the add-on itself: only what
// the app calls, so that its map screen runs without the device's Google system image.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Any level is stored as given, unlike the add-on, which clamps it to its valid range.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}
}
