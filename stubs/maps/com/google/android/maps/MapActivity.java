// Stand-in for the Google Maps add-on (com.google.android.maps), not the add-on itself: only what
// the app calls, so that its map screen runs without the device's Google system image.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
