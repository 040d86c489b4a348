/*
 * Robolectric tests of browsing after login: fleets and their groups, a group's units and the
 * minute status update, the detail and statistics screens, and logout. Each test edits the copied
 * data file where it needs other answers from the service.
 */
package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;

public class BrowseTest extends AppTestBase {

	/**
	 * Rows in these tables are TwoColoredCellDetails, and the title is the name they show.
	 */
	private static String title(Activity activity, int index) {
		return ((TwoColoredCellDetails) row(activity, index)).getTitle();
	}

	/**
	 * The colour of a row's top area; a selected row's is 0, which is fully transparent.
	 */
	private static int topColour(View row) {
		return ((ColorDrawable) row.findViewById(R.id.relativeLayoutTop).getBackground()).getColor();
	}

	@Test
	public void fleetsAreSortedAndOpenTheirGroupsFetchedOnceAndBackLogsOut() throws Exception {
		fleets_activity fleets = login();
		assertEquals("Harbor Logistics", text(fleets.getWindow().getDecorView(), R.id.textViewContainerTitle));
		assertEquals("Central Fleet", title(fleets, 0));
		assertEquals("North Fleet", title(fleets, 1));

		clickRow(fleets, 1);
		groups_activity groups = next(fleets, groups_activity.class);
		assertEquals("Galilee Vans", title(groups, 0));
		assertEquals("Haifa Trucks", title(groups, 1));
		// Points the app at a closed port and saves that as the host, so the second tap can open
		// the groups screen only if the fleet's groups are not fetched again.
		ZonControlGlobalApp.BASE_URL = "localhost:1";
		app.SaveUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST, "localhost:1", false);
		clickRow(fleets, 1);
		next(fleets, groups_activity.class);

		// Back asks before logging out; yes finishes the screen and empties the organization's
		// fleets.
		fleets.onBackPressed();
		assertEquals(app.getString(R.string.verifyLogout), alertMessage());
		answerYes();
		assertTrue(fleets.isFinishing());
		assertTrue(ZonOrganization.instance().fleets.isEmpty());
		assertNull(ZonOrganization.instance().getFleet("100"));
		// Two idle minutes later no task is left on the main looper, so logging out also stops the
		// repeating unit update.
		idleFor(120);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void aGroupOpensItsUnitsWhoseStatusFollowsTheMinuteUpdateAndATapOpensTheUnit() throws Exception {
		group_units_activity units = openGroup();
		assertEquals("Haifa Trucks", text(units.getWindow().getDecorView(), R.id.textViewContainerTitle));
		View truck7 = row(units, 0);
		View truck9 = row(units, 1);
		assertEquals("Truck 7", text(truck7, R.id.textViewUnitName));
		assertEquals("HaNamal St 10, Haifa", text(truck7, R.id.textViewAddress));
		// The last update shows as HH:mm when it is from today and as a date otherwise.
		assertTrue(text(truck7, R.id.textViewLastUpdateTime).matches("\\d\\d:\\d\\d|\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(R.drawable.green_08, background(truck7.findViewById(R.id.imageViewUnitStatus)));
		assertEquals(R.drawable.yellow_08, background(truck9.findViewById(R.id.imageViewUnitStatus)));

		// Both edits change the data file in place. Idling 60 seconds runs the unit update, which
		// reads them and turns row 1's status image red.
		editData("\"Status\": 0, \"Lat\": 32.8000", "\"Status\": 6, \"Lat\": 32.8000");
		editData("\"UpdatedMinutesAgo\": 60", "\"UpdatedMinutesAgo\": 0");
		idleFor(60);
		assertEquals(R.drawable.red_08, background(row(units, 1).findViewById(R.id.imageViewUnitStatus)));

		// A tap selects the row and clears its top colour; once the details screen is open,
		// tapping another row gives row 1 its colour back.
		clickRow(units, 1);
		assertSame(row(units, 1), units.selectedRow);
		assertEquals(0, topColour(row(units, 1)));
		next(units, unit_details_with_mapview.class);
		clickRow(units, 0);
		assertFalse(0 == topColour(row(units, 1)));
	}

	/**
	 * Container details must show the shown group's fields, and statistics must load a service
	 * page for object G with the group's id.
	 */
	@Test
	public void containerDetailsAndStatisticsShowTheShownGroup() throws Exception {
		group_units_activity units = openGroup();
		click(units, R.id.containerDetails);
		View details = next(units, container_details_activity.class).getWindow().getDecorView();
		assertEquals("Haifa Trucks", text(details, R.id.textViewUnitName));
		assertEquals("200", text(details, R.id.textViewUnitId));
		assertEquals("Port trucks", text(details, R.id.textViewUnitDescription));
		assertEquals("Rina Katz", text(details, R.id.textViewUnitManager));
		assertEquals("+972-4-5550212", text(details, R.id.textViewUnitPhone2));

		// A password that a query string must encode, saved as a login with it saves it.
		editData("\"fleet123\"", "\"fleet+1&23\"");
		app.SaveUserSetting(ZonControlGlobalApp.PASSWORD, "fleet+1&23", false);
		click(units, R.id.containerStatistics);
		WebView webView = (WebView) next(units, container_statistics_activity.class).findViewById(R.id.webView);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.contains("object=G&id=200"));
		// The page is fetched through the URL the WebView was given, and it must list the group's
		// name and a count for each status.
		try (InputStream page = new URL(url).openStream()) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("Haifa Trucks") && html.contains("<td>Moving</td><td>1</td>")
					&& html.contains("<td>Off</td><td>1</td>"));
		}
	}
}
