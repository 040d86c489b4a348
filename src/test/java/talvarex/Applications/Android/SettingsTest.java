/*
 * Robolectric tests of the settings screens, which are reached from the login screen: choosing a
 * language, choosing a server host, and UserSettings storage in the settings table.
 */
package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import java.util.Locale;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

	private static settings_activity openSettings() {
		login_activity login = startApp();
		click(login, R.id.buttonSettings);
		return next(login, settings_activity.class);
	}

	private static String title(Activity activity, int index) {
		return ((TwoColoredCellDetails) row(activity, index)).getTitle();
	}

	/**
	 * The background resource of a row's cell image: v_13 marks the chosen entry, and 0 means none
	 * is set.
	 */
	private static int mark(Activity activity, int index) {
		return background(row(activity, index).findViewById(R.id.cellimage));
	}

	/**
	 * Settings lists two rows; row 0 opens the language list and row 1 opens the host list.
	 */
	@Test
	public void settingsHasTwoRowsAndEachOpensItsScreen() {
		settings_activity settings = openSettings();
		assertEquals(2, table(settings).getChildCount());
		clickRow(settings, 0);
		next(settings, select_languages_activity.class);
		clickRow(settings, 1);
		next(settings, select_server_host_activity.class);
	}

	/**
	 * Tapping Deutsch saves "de", moves the v_13 mark from English to Deutsch, and makes German
	 * the default Locale.
	 */
	@Test
	public void aTappedLanguageIsSavedMarkedAndSetAsTheLocale() {
		settings_activity settings = openSettings();
		clickRow(settings, 0);
		select_languages_activity languages = next(settings, select_languages_activity.class);
		assertEquals("English", title(languages, 0));
		assertEquals(Utils.getLanguageDisplayString("iw"), title(languages, 1));
		assertEquals("Deutsch", title(languages, 2));
		assertEquals(R.drawable.v_13, mark(languages, 0));
		assertEquals(0, mark(languages, 2));

		clickRow(languages, 2);
		assertEquals("de", new UserSettings(app).get(ZonControlGlobalApp.USER_SELECTED_LANGUAGE));
		assertEquals(0, mark(languages, 0));
		assertEquals(R.drawable.v_13, mark(languages, 2));
		assertEquals("de", Locale.getDefault().getLanguage());
	}

	@Test
	public void aTappedServerHostIsSavedMarkedAndUsedForTheServiceAddress() {
		settings_activity settings = openSettings();
		clickRow(settings, 1);
		select_server_host_activity hosts = next(settings, select_server_host_activity.class);
		// The order of the two hosts is not fixed, so the test finds Backup's index first.
		int backup = title(hosts, 0).equals("Backup") ? 0 : 1;
		assertEquals("Main", title(hosts, 1 - backup));

		clickRow(hosts, backup);
		// The tapped host is saved, marked, and used as the host part of every service URL that
		// buildFullURL builds.
		assertEquals("backup-host.example", new UserSettings(app).get(ZonControlGlobalApp.SELECTED_SERVICE_HOST));
		assertEquals(R.drawable.v_13, mark(hosts, backup));
		assertEquals(0, mark(hosts, 1 - backup));
		assertEquals("http://backup-host.example/iZONAppWCF/Service1.svc/Login1?user=a",
				Utils.buildFullURL("Login1", "user=a"));
	}

	/**
	 * Saving a second time adds no rows, so two keys stay two rows. Clear empties the table, a
	 * missing key reads as "", and the next saved row gets id 1 again.
	 */
	@Test
	public void userSettingsAreStoredUpdatedAndCleared() {
		UserSettings settings = new UserSettings(app);
		settings.Set("A", "1");
		settings.Set("B", "2");
		settings.Save();
		UserSettings reread = new UserSettings(app);
		assertEquals("1", reread.get("A"));
		assertEquals("2", reread.get("B"));

		reread.Set("A", "3");
		reread.Save();
		reread.Save();
		assertEquals(2, new DataAccessLayer(app).all(null).getCount());
		assertEquals("3", new UserSettings(app).get("A"));

		reread.Clear();
		assertEquals(0, new DataAccessLayer(app).all(null).getCount());
		assertEquals("", new UserSettings(app).get("A"));
		reread.Set("C", "4");
		reread.Save();
		Cursor rows = new DataAccessLayer(app).all(null);
		rows.moveToFirst();
		assertEquals(1, rows.getInt(0));
	}
}
