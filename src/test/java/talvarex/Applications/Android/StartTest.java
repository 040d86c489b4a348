/*
 * Robolectric tests of the app's first screen. One launches ZonControlActivity and expects it to
 * finish after opening login_activity, leaving the offered languages and server aliases on the
 * ZonOrganization instance and the chosen language and host in UserSettings. The other points
 * BASE_URL at an address with no service and expects the connection-failure alert and no next
 * activity.
 */
package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startStoresTheOfferedSettingsAndOpensLogin() {
		ZonControlActivity start = start(ZonControlActivity.class);
		next(start, login_activity.class);
		assertTrue(start.isFinishing());

		ZonOrganization organization = ZonOrganization.instance();
		assertEquals(Arrays.asList("en", "iw", "de"), organization.supportedLanguages);
		assertEquals("Main", organization.supportedServerHostsURLToAlias.get("localhost"));
		assertEquals("Backup", organization.supportedServerHostsURLToAlias.get("backup-host.example"));
		UserSettings saved = new UserSettings(app);
		assertEquals("en", saved.get(ZonControlGlobalApp.USER_SELECTED_LANGUAGE));
		assertEquals(ZonControlGlobalApp.BASE_URL, saved.get(ZonControlGlobalApp.SELECTED_SERVICE_HOST));
	}

	@Test
	public void unreachableServiceShowsTheFailedConnectingAlert() {
		// Port 1 on the local host is used as an address where no service answers.
		ZonControlGlobalApp.BASE_URL = "localhost:1";
		ZonControlActivity start = start(ZonControlActivity.class);
		assertEquals(app.getString(R.string.failedConnectingToServer), alertMessage());
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
