/*
 * Holds one tracked unit as a map of string properties filled from several JSON payloads, plus its
 * events split into today's and yesterday's lists. initFromJSON reads the full description, sets
 * the asset type, stationary flag and status, and then registers the unit with its parent
 * collection. updateActiveUnitDetails routes the UnitEvents array to collectUnitEvents, which
 * merges fuel update events into matching ongoing events and appends all other events. Units sort
 * by name, ignoring case.
 */
package talvarex.Applications.Android;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonBaseUnit implements Comparable<ZonBaseUnit>,
		IPropertyContainer {

	public ZonUnitCollection parent;
	public eAssetType unitAssetType;
	public boolean unitIsStationary;
	public eUnitStatus unitStatus;
	public boolean hasBeenFullyLoaded = false;
	/**
	 * Every JSON scalar lands here as a string through Utils.addPropertyToDictionary;
	 * getPropertyValue reads it back with "" for absent keys.
	 */
	public HashMap<String, String> unitProperties = new HashMap<String, String>();
	public List<ZonEvent> unitEventsFromToday = new ArrayList<ZonEvent>();
	public List<ZonEvent> unitEventsFromYesterday = new ArrayList<ZonEvent>();
	public ArrayList<ZonBaseUnit> children = new ArrayList<ZonBaseUnit>();
	public boolean staticDetailsLoaded;
	public boolean activeDetailsLoaded;

	public void printUnitToLog() {

		for (String key : unitProperties.keySet()) {
			Log.i("unit property",
					String.format("Unit %s: %s", key, unitProperties.get(key)));
		}

	}

	/**
	 * Copies each key of the object into unitProperties, with the value read through getString.
	 */
	public void updateBasicUnitDetails(JSONObject unitBasicInfo)
			throws JSONException {

		ArrayList<String> basicUnitInfoArray = new ArrayList<String>();
		Iterator<?> keysIterator = unitBasicInfo.keys();

		while (keysIterator.hasNext()) {
			String key = (String) keysIterator.next();
			String value = unitBasicInfo.getString(key);
			if (basicUnitInfoArray.contains(key)) {
				Log.w("",
						String.format(
								"While updating basic unit details - did not find %s in BasicUnitInfoArray",
								key));
				continue;
			}
			Utils.addPropertyToDictionary(key, value, unitProperties);
		}
	}

	/**
	 * Expects LastUnitEventTime to hold a time in the service pattern yyyy-MM-dd_HH:mm:ss, because
	 * it seeds the running latest time.
	 */
	public void collectUnitEvents(JSONArray eventsInfo) throws JSONException,
			ParseException {

		// An empty array returns here, so LastUnitEventTime stays untouched.
		if (eventsInfo.length() == 0) {
			return;
		}

		Log.i("collectUnitEvents()", "Have " + eventsInfo.length() + " events");

		if (unitEventsFromYesterday == null) {
			unitEventsFromYesterday = new ArrayList<ZonEvent>();
		}

		if (unitEventsFromToday == null) {
			unitEventsFromToday = new ArrayList<ZonEvent>();
		}

		SimpleDateFormat dateFormatter = new SimpleDateFormat(
				ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE);
		Date unitLastEventTime = dateFormatter.parse(unitProperties
				.get("LastUnitEventTime"));
		// Starting from the stored time means the value written back at the end can only stay the
		// same or move later.
		Date latestTime = unitLastEventTime;

		for (int eventIndex = 0; eventIndex < eventsInfo.length(); eventIndex++) {

			JSONObject eventInfo = eventsInfo.getJSONObject(eventIndex);

			// check if this event needs to update an existing event...
			if (isEventAnUpdateForFuelEvent(eventInfo)) {
				// A fuel update with no matching ongoing event is dropped, and fuel updates never
				// advance latestTime.
				ZonEvent ongoingFuelEvent = getOngoingFuelEvent(eventInfo);
				if (ongoingFuelEvent != null) {
					ongoingFuelEvent.updateOngoingFuelEvent(eventInfo);
				}
			} else {

				// if not an update for an ongoing fuel event - add new event
				ZonEvent newEvent = new ZonEvent();
				newEvent.collectPropertiesFromJSON(eventInfo);

				// search for the "latest" event date
				Date currentEventTimeStamp = dateFormatter.parse(newEvent
						.eventProperties.get("TimeStamp"));
				if (currentEventTimeStamp.after(latestTime)) {
					latestTime = currentEventTimeStamp;
				}

				// isFromToday alone decides the list; an event not from today always goes to the
				// yesterday list.
				if (newEvent.isFromToday()) {
					unitEventsFromToday.add(newEvent);
				} else {
					unitEventsFromYesterday.add(newEvent);
				}
			}
		}

		String laterDateStr = dateFormatter.format(latestTime);
		unitProperties.put("LastUnitEventTime", laterDateStr);
	}

	/**
	 * One marker selects events flagged isRefuelingOngoingEvent and the other selects events
	 * flagged isFuelDropOngoingEvent. Today's list is searched before yesterday's, and the first
	 * flagged event wins.
	 */
	private ZonEvent getOngoingFuelEvent(JSONObject eventInfo) {

		// A missing Description only prints a stack trace; the empty default then makes the method
		// return null.
		String description = "";
		try {
			description = eventInfo.getString("Description");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (Utils.isEmptyOrBlank(description)) {
			return null;
		}

		// check if this is a refueling update.
		if (description.contains("$10000000$")) {
			for (ZonEvent currentEvent : unitEventsFromToday) {

				if (currentEvent.isRefuelingOngoingEvent) {
					return currentEvent;
				}
			}

			for (ZonEvent currentEvent : unitEventsFromYesterday) {
				if (currentEvent.isRefuelingOngoingEvent) {
					return currentEvent;
				}
			}
		}

		// if not, check if this is a fuel drop
		else if (description.contains("$10000001$")) {
			for (ZonEvent currentEvent : unitEventsFromToday) {
				if (currentEvent.isFuelDropOngoingEvent) {
					return currentEvent;
				}
			}

			for (ZonEvent currentEvent : unitEventsFromYesterday) {
				if (currentEvent.isFuelDropOngoingEvent) {
					return currentEvent;
				}
			}
		}

		return null;
	}

	/**
	 * The prefix test accepts both markers used by getOngoingFuelEvent. A description with the
	 * prefix but neither full marker still counts as an update, finds no event, and is dropped.
	 */
	private boolean isEventAnUpdateForFuelEvent(JSONObject eventInfo) {
		String description = "";
		try {
			description = eventInfo.getString("Description");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (Utils.isEmptyOrBlank(description)) {
			return false;
		}

		return description.contains("$1000000");
	}

	public void updateActiveUnitDetails(JSONObject unitActiveInfo)
			throws JSONException, ParseException {

		Iterator<?> keysIterator = unitActiveInfo.keys();

		while (keysIterator.hasNext()) {
			String key = (String) keysIterator.next();

			// UnitEvents is an array, so it must bypass getString and go to collectUnitEvents;
			// every other key is stored as a string.
			if (key.equals("UnitEvents")) {
				JSONArray value = unitActiveInfo.getJSONArray(key);
				collectUnitEvents(value);
				continue;
			}
			String value = unitActiveInfo.getString(key);
			Utils.addPropertyToDictionary(key, value, unitProperties);
		}
	}

	public void updateFullUnitDetails(JSONObject unitFullInfo)
			throws JSONException {

		Iterator<?> keysIterator = unitFullInfo.keys();

		while (keysIterator.hasNext()) {
			String key = (String) keysIterator.next();

			String value = unitFullInfo.getString(key);
			Utils.addPropertyToDictionary(key, value, unitProperties);
		}

	}

	public String unitId() {
		return unitProperties.get("ID");
	}

	public String unitName() {
		return unitProperties.get("Name");
	}

	/**
	 * Recreates the map if it was set to null, then copies each key as a string.
	 */
	public void collectPropertiesFromJSON(JSONObject unitInfo)
			throws JSONException {

		if (unitProperties == null)
			unitProperties = new HashMap<String, String>();

		Iterator<?> keysIterator = unitInfo.keys();
		while (keysIterator.hasNext()) {
			String key = (String) keysIterator.next();
			String value = unitInfo.getString(key);
			Utils.addPropertyToDictionary(key, value, unitProperties);
		}
	}

	public void initFromJSON(JSONObject unitDetails, ZonUnitCollection unitParent)
			throws JSONException, ParseException {

		Iterator<?> keysIterator = unitDetails.keys();
		while (keysIterator.hasNext()) {
			String key = (String) keysIterator.next();
			// These keys are either read separately below or not kept as properties.
			if (key.equalsIgnoreCase("Value")
					|| key.equalsIgnoreCase("Childrens")
					|| key.equalsIgnoreCase("Key")
					|| key.equalsIgnoreCase("ActiveInfo")
					|| key.equalsIgnoreCase("__type")
					|| key.equalsIgnoreCase("AssetType")
					|| key.equalsIgnoreCase("IsStationary")
					|| key.equalsIgnoreCase("Status"))
				continue;

			String value = unitDetails.getString(key);
			Utils.addPropertyToDictionary(key, value, unitProperties);
		}

		if (unitDetails.has("AssetType")) {
			int assetType = unitDetails.getInt("AssetType");
			// The integer is used directly as an ordinal, for example AssetType 2 gives the third
			// eAssetType constant; a value outside the range throws
			// ArrayIndexOutOfBoundsException.
			this.unitAssetType = eAssetType.values()[assetType];
		}

		if (unitDetails.has("IsStationary")) {
			this.unitIsStationary = unitDetails.getBoolean("IsStationary");
		}

		this.parent = unitParent;

		// collect properties of the unit "active info" if exists...
		if (unitDetails.has("ActiveInfo")) {
			JSONObject activeInfo = unitDetails.getJSONObject("ActiveInfo");

			// collect the same details as above (but from the ActiveInfo)
			keysIterator = activeInfo.keys();
			while (keysIterator.hasNext()) {
				String key = (String) keysIterator.next();
				// Status is skipped here because it is translated below through
				// Utils.getUnitStatusIndexByStatus before it indexes eUnitStatus.
				if (key.equalsIgnoreCase("Status"))
					continue;

				String value = activeInfo.getString(key);
				Utils.addPropertyToDictionary(key, value, unitProperties);
			}

			if (activeInfo.has("Status")) {
				int unitStatusInt = activeInfo.getInt("Status");
				unitStatus = eUnitStatus.values()[Utils
						.getUnitStatusIndexByStatus(unitStatusInt)];
			}
		}

		// Registration comes last so the parent sees a fully populated unit; unitParent must be
		// non-null.
		this.parent.unitWasAdded(this);
	}

	public boolean isStaticUnit() {

		return this.unitIsStationary;
	}

	/**
	 * Both units need a Name property, because a null name on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(ZonBaseUnit other) {
		return this.unitName().compareToIgnoreCase(other.unitName());
	}

	@Override
	public HashMap<String, String> getProperties() {
		return unitProperties;
	}

	/**
	 * Returns "" for a null map or an absent key, while getProperties exposes the raw map.
	 */
	public String getPropertyValue(String propName) {

		if (unitProperties == null)
			return "";

		if (!unitProperties.containsKey(propName)) {
			return "";
		}

		return unitProperties.get(propName);
	}

}
