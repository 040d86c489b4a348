/*
 * Logs each entry of a property map at info level, tagged with the title; an empty map logs
 * nothing.
 */
package talvarex.Applications.Android;

import android.util.Log;

import java.util.HashMap;

public class LogPrintableBaseClass {

	public void printToLog(String title, HashMap<String, String> properties) {

		for (String key : properties.keySet()) {
			Log.i(title, String.format("%s %s: %s", title, key, properties.get(key)));
		}

	}

}
