/*
 * Robolectric tests of single rules, each checked without opening any screen: rounding of
 * properties, row replacement in the custom table, number checks, status lookups, latest update
 * time, splitting unit events, and date display.
 */
package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Formats the current time the way the service sends it, so tests can build "now" strings for
	 * the app to parse.
	 */
	private static final SimpleDateFormat SERVICE = new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE);

	/**
	 * Decimal text is trimmed and rounded to two places, so " 54.567 " gives "54.57". Lat and Lng,
	 * whole numbers and plain text stay as given.
	 */
	@Test
	public void propertiesRoundDecimalsButKeepCoordinatesWholeNumbersAndText() {
		Map<String, String> properties = new HashMap<String, String>();
		Utils.addPropertyToDictionary("Speed", " 54.567 ", properties);
		Utils.addPropertyToDictionary("Lat", "32.819123", properties);
		Utils.addPropertyToDictionary("Lng", "34.998301", properties);
		Utils.addPropertyToDictionary("ID", "301", properties);
		Utils.addPropertyToDictionary("Address", "HaNamal St 10", properties);
		// A null value is still stored, under its key.
		Utils.addPropertyToDictionary("Remarks", null, properties);
		assertEquals("54.57", properties.get("Speed"));
		assertEquals("32.819123", properties.get("Lat"));
		assertEquals("34.998301", properties.get("Lng"));
		assertEquals("301", properties.get("ID"));
		assertEquals("HaNamal St 10", properties.get("Address"));
		assertTrue(properties.containsKey("Remarks"));
		assertNull(properties.get("Remarks"));
	}

	/**
	 * Adding a second row at index 0 leaves one child, the second row.
	 */
	@Test
	public void aRowAddedAtATakenIndexReplacesTheRowThere() {
		ZonCotrolCustomTableLayout table = new ZonCotrolCustomTableLayout(RuntimeEnvironment.getApplication(), null);
		TableRow first = new TableRow(RuntimeEnvironment.getApplication());
		TableRow second = new TableRow(RuntimeEnvironment.getApplication());
		table.addCustomRow(first, 0);
		table.addCustomRow(second, 0);
		assertEquals(1, table.getChildCount());
		assertSame(second, table.getChildAt(0));
	}

	/**
	 * Signed decimals and exponents count as numbers. Two points, an inner minus sign, a bare plus
	 * and trailing text do not.
	 */
	@Test
	public void isDoubleTakesSignedDecimalsAndExponentsOnly() {
		assertTrue(Utils.isDouble("-3.5"));
		assertTrue(Utils.isDouble("1e-5"));
		assertFalse(Utils.isDouble("1.2.3"));
		assertFalse(Utils.isDouble("3-4"));
		assertFalse(Utils.isDouble("+"));
		assertFalse(Utils.isDouble("12 km"));
	}

	/**
	 * Each status's numeric type leads back to that status through both lookups.
	 */
	@Test
	public void serviceStatusesMapToTheirUnitStatus() {
		for (eUnitStatus status : eUnitStatus.values()) {
			assertEquals(status, eUnitStatus.values()[Utils.getUnitStatusIndexByStatus(status.getNumericType())]);
			assertEquals(status, eUnitStatus.getStatus(status.getNumericType()));
		}
		// Numeric type 2 also maps to NotConnected.
		assertEquals(eUnitStatus.NotConnected, eUnitStatus.values()[Utils.getUnitStatusIndexByStatus(2)]);
		assertEquals(eUnitStatus.NotConnected, eUnitStatus.getStatus(2));
	}

	/**
	 * A call with an earlier time leaves the stored one, and a later time replaces it.
	 */
	@Test
	public void lastUpdateInfoKeepsTheLatestTime() throws Exception {
		ZonOrganization organization = ZonOrganization.instance();
		organization.latestUpdateTime = null;
		organization.collectLastUpdateInfo("2026-12-12_10:00:00");
		organization.collectLastUpdateInfo("2026-12-12_09:59:59");
		assertEquals("2026-12-12_10:00:00", organization.latestUpdateTime);
		organization.collectLastUpdateInfo("2026-12-12_10:00:01");
		assertEquals("2026-12-12_10:00:01", organization.latestUpdateTime);
	}

	@Test
	public void unitEventsSplitTodayFromOlderAndUpdateTheOngoingFuelEvent() throws Exception {
		ZonBaseUnit unit = new ZonBaseUnit();
		// A last event time older than both events means both are collected.
		unit.unitProperties.put("LastUnitEventTime", "2000-01-01_00:00:00");
		String now = SERVICE.format(new Date());
		JSONArray events = new JSONArray()
				.put(new JSONObject().put("TimeStamp", now).put("Description", "Refueling %6001"))
				.put(new JSONObject().put("TimeStamp", "2020-01-31_14:05:00").put("Description", "Door opened"));
		// Today's event goes to the today list and the 2020 one to the older list. Today's
		// description becomes "Processing", and the last event time moves to now.
		unit.collectUnitEvents(events);
		assertEquals(1, unit.unitEventsFromToday.size());
		assertEquals("Processing", unit.unitEventsFromToday.get(0).eventProperties.get("Description"));
		assertEquals(1, unit.unitEventsFromYesterday.size());
		assertEquals(now, unit.unitProperties.get("LastUnitEventTime"));

		// A second event at the same time replaces today's event instead of adding one, and its
		// description drops the text between the dollar signs.
		unit.collectUnitEvents(new JSONArray().put(new JSONObject().put("TimeStamp", now).put("Description", "$10000000$Refueled 120 L")));
		assertEquals(1, unit.unitEventsFromToday.size());
		assertEquals("Refueled 120 L", unit.unitEventsFromToday.get(0).eventProperties.get("Description"));
	}

	/**
	 * The service form "2026-12-12_14:05:00" shows as "2026-12-12 14:05:00". A date without a
	 * time, or null, gives "" from the display methods. The header method returns such input
	 * unchanged.
	 */
	@Test
	public void datesShowInDisplayFormsAndUnparseableOnesAreKept() {
		assertEquals("2026-12-12 14:05:00", DateUtils.getDateTimeDisplayString("2026-12-12_14:05:00"));
		assertEquals("", DateUtils.getDateTimeDisplayString("2027-03-01"));
		assertEquals("", DateUtils.getDateTimeDisplayString(null));
		Date now = new Date();
		assertEquals(new SimpleDateFormat("HH:mm").format(now), DateUtils.getShortDateTimeDisplyString(SERVICE.format(now)));
		assertEquals("2020-01-31", DateUtils.getShortDateTimeDisplyString("2020-01-31_14:05:00"));
		assertEquals("", DateUtils.getShortDateTimeDisplyString(""));
		assertEquals("Saturday 12-12", DateUtils.getLocalizedHeaderTimeStampString("2026-12-12_14:05:00", Locale.ENGLISH));
		assertEquals("2027-03-01", DateUtils.getLocalizedHeaderTimeStampString("2027-03-01", Locale.ENGLISH));
	}
}
