/*
 * Robolectric tests of the login screen: saved credentials, the alert for each kind of failed
 * login, the quit prompt, and downloading and reusing the organization skin.
 */
package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	/**
	 * A successful login stores the credentials in UserSettings, and a new login screen fills its
	 * fields from them.
	 */
	@Test
	public void rightCredentialsOpenFleetsAndAreSavedForTheNextLogin() {
		login();
		UserSettings saved = new UserSettings(app);
		assertEquals("dispatcher", saved.get(ZonControlGlobalApp.USER_NAME));
		assertEquals("fleet123", saved.get(ZonControlGlobalApp.PASSWORD));

		login_activity again = start(login_activity.class);
		assertEquals("dispatcher", text(again.getWindow().getDecorView(), R.id.editTextUserName));
		assertEquals("fleet123", text(again.getWindow().getDecorView(), R.id.editTextPassword));
	}

	/**
	 * An empty password gives the credentials-and-host alert. A wrong password and an unknown user
	 * both give checkCredentials. The expired account gives permissionsExpired.
	 */
	@Test
	public void emptyWrongAndExpiredLoginsShowTheirAlertsAndOpenNothing() {
		login_activity login = startApp();
		enterCredentials(login, "dispatcher", "");
		assertEquals(app.getString(R.string.checkLoginCredentialsAndServerHost), alertMessage());
		enterCredentials(login, "dispatcher", "wrong");
		assertEquals(app.getString(R.string.checkCredentials), alertMessage());
		enterCredentials(login, "nobody", "fleet123");
		assertEquals(app.getString(R.string.checkCredentials), alertMessage());
		enterCredentials(login, "olduser", "old123");
		assertEquals(app.getString(R.string.permissionsExpired), alertMessage());
		// No failed attempt opens a screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void backAsksToQuitAndYesFinishes() {
		login_activity login = startApp();
		login.onBackPressed();
		assertEquals(app.getString(R.string.quitApplicationMessage), alertMessage());
		answerYes();
		assertTrue(login.isFinishing());
	}

	/**
	 * After login the downloaded skin, 64 pixels wide, is shown, and its organization id, name and
	 * version are saved as settings.
	 */
	@Test
	public void aNewSkinIsDownloadedSavedShownAndLoadedOnTheNextLogin() {
		login_activity login = startApp();
		enterCredentials(login, "dispatcher", "fleet123");
		assertEquals(64, skinShown(login).getWidth());
		assertEquals("harbor", app.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN));
		assertEquals("5", app.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_ID));
		assertEquals("2", app.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN_VERSION));

		// A new login screen shows the same 64-pixel skin without logging in again.
		assertEquals(64, skinShown(start(login_activity.class)).getWidth());
	}

	/**
	 * Throws if the image view holds no bitmap drawable, so it only works once a skin is shown.
	 */
	private static Bitmap skinShown(login_activity login) {
		ImageView skin = (ImageView) login.findViewById(R.id.imageViewOrganizationSkin);
		return ((BitmapDrawable) skin.getDrawable()).getBitmap();
	}
}
