/*
 * Tests the unit details screen, which is reached by tapping the first row of a group's unit list,
 * by reading its table back as text. The first test walks the real-time, info and events segments,
 * taps an event row, and checks the map's overlays, its drawn pixels and the map/satellite
 * buttons. The second edits the served data to check that refresh and the minute timer bring in
 * new events, and that the zoom left on Back is reused when the screen opens again.
 */
package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TableLayout;

import com.google.android.maps.MapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class UnitDetailsTest extends AppTestBase {

	private static unit_details_with_mapview openTruck7(group_units_activity units) {
		clickRow(units, 0);
		return next(units, unit_details_with_mapview.class);
	}

	/** The table's rows as "name=value", "[header]" or "event name". */
	private static List<String> rows(unit_details_with_mapview details) {
		List<String> rows = new ArrayList<String>();
		TableLayout table = table(details);
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			if (row instanceof SinglePropertyTableRow) {
				rows.add(text(row, R.id.textViewPropertyName) + "=" + text(row, R.id.textViewPropertyValue));
			} else if (row instanceof HeaderTableRow) {
				rows.add("[" + text(row, R.id.textViewHeader) + "]");
			} else {
				rows.add(text(row, R.id.textViewEventName));
			}
		}
		return rows;
	}

	/** The events' day header for a time that many minutes ago. */
	private static String header(int minutesAgo) {
		// For header(2900), 2900 minutes is 48 hours 20 minutes back, so the header names the day
		// two days before today, or three days before when the test runs before 00:20.
		Date time = new Date(System.currentTimeMillis() - minutesAgo * 60000L);
		return "[" + new SimpleDateFormat("EEEE dd-MM", Locale.ENGLISH).format(time) + "]";
	}

	private static int eventRow(unit_details_with_mapview details, String name) {
		return rows(details).indexOf(name);
	}

	@Test
	public void segmentsShowTheUnitAndAnEventTapShowsItOnTheMap() {
		unit_details_with_mapview details = openTruck7(openGroup());
		List<String> realTime = rows(details);
		assertEquals("Status=Moving", realTime.get(0));
		assertTrue(realTime.contains("Speed=54.50"));
		assertTrue(realTime.contains("[GPS]"));
		assertTrue(realTime.toString(), realTime.stream().anyMatch(row -> row.matches("Update time=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));

		click(details, R.id.textViewInfo);
		List<String> info = rows(details);
		assertTrue(info.contains("Plate number=12-345-67"));
		assertTrue(info.contains("[Maintenance]"));
		assertTrue(info.contains("Next checkup=2027-03-01"));

		click(details, R.id.textViewEvents);
		List<String> events = rows(details);
		assertEquals(header(4), events.get(0));
		// The exact list is compared only while six minutes ago still counts as today. Otherwise
		// only the leading header is checked, so the result does not depend on the hour the test
		// runs.
		if (ZonEvent.isToday(new Date(System.currentTimeMillis() - 6 * 60000L))) {
			assertEquals(Arrays.asList(header(4), "Speeding", "Door opened", header(2900), "Ignition on"), events);
		}
		View speeding = row(details, eventRow(details, "Speeding"));
		assertEquals(R.drawable.event_red_05, background(speeding.findViewById(R.id.imageViewEventPriority)));

		speeding.performClick();
		idle();
		MapView map = (MapView) details.findViewById(R.id.mapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(2, map.getOverlays().size());
		map.getController().setZoom(10);
		map.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		map.layout(0, 0, 400, 400);
		Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(drawn));
		// This is the same flat projection as the MapView here: the centre is at (200, 200) and
		// there are 256 * 2^10 / 360, about 728.2, pixels a degree. With the centre taken as
		// latitude 32.69, longitude 34.94, the unit lands at x = 200 + round(0.0583 * 728.2) = 242
		// and y = 200 - round(0.1291 * 728.2) = 106.
		double pixelsPerDegree = 256 * Math.pow(2, 10) / 360.0;
		int unitX = 200 + (int) Math.round((34.9983 - 34.94) * pixelsPerDegree);
		int unitY = 200 - (int) Math.round((32.8191 - 32.69) * pixelsPerDegree);
		assertEquals(0xFFD62B2B, drawn.getPixel(200, 200));
		assertEquals(0xFF2E9E3E, drawn.getPixel(unitX, unitY));

		click(details, R.id.buttonSatelite);
		assertTrue(map.isSatellite());
		assertEquals(R.drawable.dark_green_sqare_frame, background(details.findViewById(R.id.buttonSatelite)));
		assertEquals(R.drawable.sqare_frame, background(details.findViewById(R.id.buttonMap)));
		click(details, R.id.buttonMap);
		assertFalse(map.isSatellite());
		assertEquals(R.drawable.dark_green_sqare_frame, background(details.findViewById(R.id.buttonMap)));
	}

	@Test
	public void refreshAndTheMinuteTimerFetchNewEventsAndBackKeepsTheZoom() throws Exception {
		group_units_activity units = openGroup();
		unit_details_with_mapview details = openTruck7(units);
		click(details, R.id.textViewEvents);
		// This string is the opening of the Speeding event's JSON object. Writing a whole new
		// object and a comma in front of it inserts one more event ahead of Speeding and keeps the
		// array valid.
		String event = "{ \"Description\": \"Speeding\", \"Value\": \"92 km/h\"";
		editData(event, "{ \"Description\": \"Harsh braking\", \"Value\": \"\", \"MinutesAgo\": 2 }, " + event);
		click(details, R.id.imageButtonProgress);
		assertTrue(rows(details).contains("Harsh braking"));

		editData(event, "{ \"Description\": \"Fuel low\", \"Value\": \"\", \"MinutesAgo\": 1 }, " + event);
		// The new event must not appear after 55 seconds and must appear once a full minute has
		// passed, which ties it to the minute timer and not to an earlier fetch.
		idleFor(55);
		assertFalse(rows(details).contains("Fuel low"));
		idleFor(5);
		assertTrue(rows(details).contains("Fuel low"));

		((MapView) details.findViewById(R.id.mapView)).getController().setZoom(15);
		details.onBackPressed();
		assertEquals(15, ZonOrganization.instance().currentMapZoom);
		resume(units);
		clickRow(units, 0);
		unit_details_with_mapview again = next(units, unit_details_with_mapview.class);
		assertEquals(15, ((MapView) again.findViewById(R.id.mapView)).getZoomLevel());
		// Even after refreshes and a reopen, the Speeding event must still be listed only once.
		assertEquals(1, Collections.frequency(rows(again), "Speeding"));
	}
}
