/*
 * Parses service time strings through one shared helper and formats the result three ways: full
 * display, short display, and a weekday header.
 */
package talvarex.Applications.Android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the service's times (DATE_TIME_FORMAT_SERVICE) into display strings; a time that does not
 * parse gives "" from the display methods, so their callers keep the raw value.
 */
public class DateUtils {

	/**
	 * Returns null for null, empty or blank input, and for text the service format cannot parse,
	 * such as "2027-03-01".
	 */
	private static Date parseServiceTime(String serviceTime) {
		if (Utils.isEmptyOrBlank(serviceTime)) {
			return null;
		}
		try {
			return new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE).parse(serviceTime);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getDateTimeDisplayString(String serviceTime) {
		Date date = parseServiceTime(serviceTime);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_DISPLAY).format(date);
	}

	public static String getShortDateTimeDisplyString(String serviceTime) {
		Date date = parseServiceTime(serviceTime);
		if (date == null) {
			return "";
		}
		// A time from today shows only hours and minutes; "2020-01-31_14:05:00" gives
		// "2020-01-31".
		String format = ZonEvent.isToday(date) ? "HH:mm" : ZonControlGlobalApp.DATE_TIME_NO_HOUR_FORMAT;
		return new SimpleDateFormat(format).format(date);
	}

	public static String getLocalizedHeaderTimeStampString(String serviceTime, Locale locale) {
		Date date = parseServiceTime(serviceTime);
		if (date == null) {
			// Unlike the other two methods, a failed parse returns the input unchanged.
			return serviceTime;
		}
		// The weekday uses the given locale and the date part uses the default one, so
		// "2026-12-12_14:05:00" with English gives "Saturday 12-12".
		return new SimpleDateFormat("EEEE", locale).format(date) + " "
				+ new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_EVENT_HEADER_FORMAT).format(date);
	}

}
