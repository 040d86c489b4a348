package talvarex.Applications.Android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One random UUID per install, made on first use and kept in the app's SharedPreferences.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private SharedPreferences _prefs;

	public DeviceUuidFactory(Context context) {
		_prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * commit() writes before returning, so a later instance reads the same id.
	 */
	public UUID getDeviceUuid() {
		String id = _prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			_prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		// The stored string is parsed back on every call, so each call returns an equal UUID.
		return UUID.fromString(id);
	}

}
