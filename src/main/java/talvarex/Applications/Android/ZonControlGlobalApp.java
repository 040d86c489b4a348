/*
 * Application subclass used as a process-wide singleton once initInstance has run. It carries the
 * shared constant keys for settings, notification names, login result texts, update intervals and
 * date patterns. Its setting accessors create the UserSettings store lazily on first use and
 * swallow every exception.
 */
package talvarex.Applications.Android;

import android.app.Application;
import android.content.Context;

public class ZonControlGlobalApp extends Application {

	/**
	 * Stays null until initInstance runs; instance() returns null before then.
	 */
	private static ZonControlGlobalApp _instance = null;

	/**
	 * Default service host that ZonControlActivity saves when no host is stored.
	 */
	public static String BASE_URL = "service-host.example";

	public static String USER_NAME = "USER_NAME";
	public static String PASSWORD = "PASSWORD";
	public static String SELECTED_SERVICE_HOST = "SELECTED_SERVICE_HOST";
	public static String ORGANIZATION_ID = "ORGANIZATION_ID";
	public static String ORGANIZATION_SKIN = "ORGANIZATION_SKIN";
	public static String ORGANIZATION_SKIN_VERSION = "ORGANIZATION_SKIN_VERSION";
	public static String SELECTED_SEGMENT = "SELECTED_SEGMENT";
	public static String SELECTED_MAP_TYPE_SEGMENT = "SELECTED_MAP_TYPE_SEGMENT";
	public static String USER_SELECTED_LANGUAGE = "USER_SELECTED_LANGUAGE";
	public static String APPLICATION_HAS_BEEN_IN_BACKGROUND = "APPLICATION_HAS_BEEN_IN_BACKGROUND";
	public static String APPLICATION_LAST_BACKGROUND_TIME = "APPLICATION_LAST_BACKGROUND_TIME";

	public static String LOGIN_RESULT_WRONG_PASSWORDS = "Wrong Password.";
	public static String LOGIN_RESULT_EXPIRED = "Your Credentials Have Expired.";
	public static String LOGIN_RESULT_OK = "Ok";

	public static String LOGIN_COMPLETE = "LOGIN_COMPLETE";
	public static String UNITS_UPDATE_COMPLETE = "UNITS_UPDATE_COMPLETE";
	public static String UNIT_INFO_RECEIVED = "UNIT_INFO_RECEIVED";
	public static String UNIT_ACTIVE_INFO_RECEIVED = "UNIT_ACTIVE_INFO_RECEIVED";
	public static String HANDSHAKE_COMPLETE = "HANDSHAKE_COMPLETE";
	public static String GOT_ORGANIZATION_SKIN = "GOT_ORGANIZATION_SKIN";
	public static String UNIT_UPDATE_PROGRESS_INDICATOR = "UNIT_UPDATE_PROGRESS_INDICATOR";
	public static String USER_CHANGED_LANGUAGE = "USER_CHANGED_LANGUAGE";
	public static String UNIT_LOCATION_CHANGED = "UNIT_LOCATION_CHANGED";

	public static int UPDATE_SINGLE_UNIT_INTERVAL = 60;
	public static int UPDATE_ALL_UNITS_INTERVAL = 60;

	public static int ALL_UNITS_VIEW_ID = 1;
	public static int SINGLE_UNIT_VIEW_ID = 2;

	public static String DATE_TIME_FORMAT_DISPLAY = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The underscore between date and time is part of the format that
	 * ZonBaseUnit.collectUnitEvents both parses and writes.
	 */
	public static String DATE_TIME_FORMAT_SERVICE = "yyyy-MM-dd_HH:mm:ss";
	public static String DATE_TIME_NO_HOUR_FORMAT = "yyyy-MM-dd";
	public static String DATE_TIME_EVENT_HEADER_FORMAT = "dd-MM";

	UserSettings _userSettings;

	public static ZonControlGlobalApp instance() {
		return _instance;
	}

	public static void initInstance(Context context) {
		// The cast requires the application declared for this app to be this class; otherwise it
		// throws ClassCastException.
		_instance = (ZonControlGlobalApp) context.getApplicationContext();
	}

	/**
	 * Save is called only when save is true, and any exception is swallowed, so a failed write
	 * goes unnoticed.
	 */
	public void SaveUserSetting(String key, String value, boolean save) {

		try {

			if (_userSettings == null)
				_userSettings = new UserSettings(this);

			_userSettings.Set(key, value);

			if (save)
				_userSettings.Save();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns "" only when an exception occurs; otherwise it returns whatever UserSettings.get
	 * gives, so callers check for both null and empty.
	 */
	public String GetUserSetting(String key) {

		try {

			if (_userSettings == null)
				_userSettings = new UserSettings(this);

			return _userSettings.get(key);

		} catch (Exception e) {

		}
		return "";
	}

	public void ClearSpecificUserSetting(String key) {

		try {

			if (_userSettings == null)
				_userSettings = new UserSettings(this);

			// Overwrites the value with "" rather than removing the key, and does not call Save.
			_userSettings.Set(key, "");

		} catch (Exception e) {

		}
	}

	public void ClearUserSettings() {

		try {

			if (_userSettings == null)
				_userSettings = new UserSettings(this);

			// Clear is not followed by Save.
			_userSettings.Clear();

		} catch (Exception e) {

		}
	}

}
