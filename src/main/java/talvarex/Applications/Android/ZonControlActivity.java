/*
 * Startup activity: it sets the global app instance and stores default language and service host
 * settings when none are saved. It then runs a background task that calls
 * service_wrapper.InitializeCommunication with the device ID. On a usable reply the task parses
 * organization settings and moves on to the login activity when a network is available; otherwise
 * it shows a connection-failure alert.
 */
package talvarex.Applications.Android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;

import org.json.JSONException;

public class ZonControlActivity extends base_Zon_activity implements
		IAlertResponseHandler {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate, so ZonControlGlobalApp.instance() is non-null for everything
		// that follows.
		ZonControlGlobalApp.initInstance(this);

		super.onCreate(savedInstanceState);

		// make sure we have a default language + server defined in the settings
		String currentUserLanguage = _app
				.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);
		// A null or empty setting becomes "en" and is saved at once, so later launches find it
		// set.
		if (currentUserLanguage == null || currentUserLanguage.length() == 0) {
			currentUserLanguage = "en";
			_app.SaveUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE,
					currentUserLanguage, true);
		}

		String currentUserServerHost = _app
				.GetUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST);
		if (currentUserServerHost == null || currentUserServerHost.length() == 0) {
			currentUserServerHost = ZonControlGlobalApp.BASE_URL;
			_app.SaveUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST,
					currentUserServerHost, true);
		}

		setContentView(R.layout.main);

		setUserSelectedLanguage();

		asyncCheckServiceCommunication checkServiceCom = new asyncCheckServiceCommunication();
		checkServiceCom.execute();
	}

	/**
	 * Without a network the activity stays, showing the network alert.
	 */
	private void moveOn(Dialog progress) {

		if (Utils.isNetworkAvailable(this, _app)) {
			Intent intent = new Intent(ZonControlActivity.this,
					login_activity.class);
			startActivity(intent);

			Utils.StopProgressBar(progress);

			// finish this activity so that
			// the user will not come back to it
			// when hitting back
			finish();

		} else {
			Utils.StopProgressBar(progress);
		}
	}

	@Override
	public void HandleYesClicked() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result returning to this activity closes it.
		finish();
	}

	private class asyncCheckServiceCommunication extends VoidAsynTask {

		/**
		 * This field is separate from VoidAsynTask.progress, which stays null here, so the base
		 * class never stops this dialog; this task stops it itself in both branches below.
		 */
		private Dialog progress;
		private String _uniqueDeviceId = "";

		@Override
		protected void concreteDoInBackground() {
			this.result = service_wrapper
					.InitializeCommunication(_uniqueDeviceId);

		}

		@Override
		protected void concreteOnPostExecute() throws JSONException,
				ParseException {

			// A reply without the expected key throws JSONException, which
			// VoidAsynTask.onPostExecute catches and logs.
			if (result == null
					|| result.getString("InitializeCommunicationAndroidResult") == null) {
				Utils.StopProgressBar(this.progress);
				Utils.showAlert(
						ZonControlActivity.this,
						_app.getString(R.string.failedConnectingToServer), "",
						_app);
			} else {
				parseUserAlowedLanguagesAndServerHosts();
				moveOn(this.progress);
			}
		}

		@Override
		protected void concreteOnPreExecute() {
			// Read on the UI thread before the job starts, and then used by concreteDoInBackground
			// on the worker thread.
			_uniqueDeviceId = Utils.getDeviceUniqueId();
			String progressString = getString(R.string.checkServerClientCommunication);
			this.progress = Utils.ShowProgressDialog(
					ZonControlActivity.this, "", progressString, true);
		}

		private void parseUserAlowedLanguagesAndServerHosts() {

			// Parse errors are only logged, and moveOn still runs afterwards.
			try {
				ZonOrganization.instance().parseOrganizationSettings(this.result);
			} catch (JSONException e) {
				Log.e("EXCEPTION", "at parseUserAlowedLanguagesAndServerHosts()");
			}

		}
	}
}
