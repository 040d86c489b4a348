package talvarex.Applications.Android;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event parsed from one service JSON object. Its properties are kept as strings, and two flags
 * mark fuel events that are still ongoing.
 */
public class ZonEvent extends LogPrintableBaseClass implements IPropertyContainer{
	public HashMap<String, String> eventProperties;
	public eUnitStatus eventUnitStatus;
	// The following 2 members indicate when a special event occurs 
	// (e.g - refueling or a fuel drop that is still being processed)
	public boolean isRefuelingOngoingEvent = false;
	public boolean isFuelDropOngoingEvent = false;

	public ZonEvent(){
	}

	public void printToLog() {
		super.printToLog("Event", eventProperties);		
	}

	/**
	 * Adds to the existing property map and never clears it, so a repeated key follows the rules
	 * of Utils.addPropertyToDictionary. Only the Description key is inspected for the ongoing
	 * markers.
	 */
	public void collectPropertiesFromJSON(JSONObject eventInfo) throws JSONException {
		if(eventProperties == null){
			eventProperties = new HashMap<String, String>();			
		}
		Iterator<?> keysIterator = eventInfo.keys();
		while(keysIterator.hasNext()){
			String key = (String) keysIterator.next();
			String value = eventInfo.getString(key);
			if(key.equalsIgnoreCase("Description")){				
				if(value.contains("%6001")){
					isRefuelingOngoingEvent = true;
					value = "Processing";
				}else{
					isRefuelingOngoingEvent = false;
				}
				// Runs after the refueling check may already have replaced the value with
				// "Processing". A Description carrying both markers therefore sets only the
				// refueling flag.
				if(value.contains("%6003")){
					isFuelDropOngoingEvent = true;
					value = "Processing";
				}else{
					isFuelDropOngoingEvent = false;
				}
			}
			Utils.addPropertyToDictionary(key, value, eventProperties);
		}
	}
	
	/**
	 * Parsing uses the service date format and the default time zone. A malformed TimeStamp throws
	 * ParseException.
	 */
	public boolean isFromToday() throws ParseException {
		String timeStampStr = eventProperties.get("TimeStamp");
		SimpleDateFormat dateFormatter = new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE);
		Date timeStamp = dateFormatter.parse(timeStampStr);
		return isToday(timeStamp);
	}
	
	/*!
	 @brief checks whether the date is from the same day as today
	 @param date the date that we want to check
	 @returns true if the date is from the same day as today
	 @returns false if the date isn't from the same day as today
	 */
	public static boolean isToday(Date date) {
	    return isSameDay(date, Calendar.getInstance().getTime());
	}
	
	/*!
	 @brief checks if 2 dates are from the same day
	 @param date1 the first date
	 @param date2 the second date
	 @returns true if both dates are from the same day
	 @returns false if the dates aren't from the same day
	 */
	public static boolean isSameDay(Date date1, Date date2) {
	    if (date1 == null || date2 == null) {
	        throw new IllegalArgumentException("The dates must not be null");
	    }
	    Calendar cal1 = Calendar.getInstance();
	    cal1.setTime(date1);
	    Calendar cal2 = Calendar.getInstance();
	    cal2.setTime(date2);
	    return isSameDay(cal1, cal2);
	}
	
	/*!
	 @brief checks if 2 calendars are from the same day
	 @param cal1 the first calender
	 @param cal2 the second calender
	 @returns true if both calendars are from the same day
	 @returns false if the calendars aren't from the same day
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
	    if (cal1 == null || cal2 == null) {
	        throw new IllegalArgumentException("The dates must not be null");
	    }
	    // ERA is compared as well because YEAR alone repeats across eras. Each calendar is read in
	    // its own time zone.
	    return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
	                      cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
	                      cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	@Override
	public HashMap<String, String> getProperties() {
		return eventProperties;
	}
	
	/**
	 * Expects collectPropertiesFromJSON to have filled eventProperties. A missing Description
	 * leaves it empty, and nothing changes.
	 */
	public void updateOngoingFuelEvent(JSONObject eventInfo){
		String description ="";
		try {
			description = eventInfo.getString("Description");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(Utils.isEmptyOrBlank(description) == false ){
			Log.i("updateOngoingFuelEvent", description);
			// The "$" is escaped because split takes a regex. For example, "a$b$Refueled" gives
			// "Refueled" as its third segment.
			String[] values = description.split("\\$");
			Log.i("Setting fueling event", "");
			for(int i=0; i<values.length; i++){
				Log.i("updateOngoingFuelEvent", values[i]);
			}
			if(values.length > 2){
				eventProperties.put("Description", values[2]);
			}
		}
	}
}
