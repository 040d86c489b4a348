// Stand-in for the Google Maps add-on (com.google.android.maps), not the add-on itself: no tiles,
// one plain colour for the map mode and another for satellite, with the overlays drawn on top
// through a flat projection (centre in the middle, 256 * 2^zoom / 360 pixels a degree, north up).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private static final int MAP_COLOUR = Color.rgb(0xE8, 0xE4, 0xD8);
	private static final int SATELLITE_COLOUR = Color.rgb(0x2F, 0x4F, 0x2F);

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean satellite = false;
	int zoomLevel = 1;
	GeoPoint center = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				double pixelsPerDegree = 256 * Math.pow(2, zoomLevel) / 360.0;
				out.x = (int) Math.round(getWidth() / 2.0
						+ (in.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree);
				out.y = (int) Math.round(getHeight() / 2.0
						- (in.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree);
				return out;
			}
		};
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public void setStreetView(boolean on) {
	}

	/**
	 * This shows no zoom controls, unlike the add-on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? SATELLITE_COLOUR : MAP_COLOUR);
		for (Overlay overlay : overlays) {
			// Overlays draw once, with shadow false; the add-on first makes a separate shadow
			// pass.
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}
}
