// Stand-in for the Google Maps add-on (com.google.android.maps), not the add-on itself: only what
// the app calls, so that its map screen runs without the device's Google system image.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
