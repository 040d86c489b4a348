/*
 * Shows the login form, sets the organization skin image from saved settings, and fills in the
 * credentials when both were saved. Login runs as a background task that sends the typed name and
 * password plus a device id to the service. When the answer parses as a success, the credentials
 * are stored in the organization and in settings, the all-units updater starts, and the fleets
 * screen opens. Empty fields or a null answer show a failure alert instead. Back asks whether to
 * quit; a yes clears the saved selected segment and finishes.
 */
package talvarex.Applications.Android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.ParseException;

import org.json.JSONException;

public class login_activity extends base_Zon_activity implements
		IAlertResponseHandler, IOrganizationSkinDisplayer {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Must come after setContentView, because it looks up the form views by id.
		initUiWithCurrentLanguage();
		String previousOrganizationSkin = _app
				.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN);
		String previousOrganizationId = _app
				.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_ID);
		String previousOrganizationSkinVersion = _app
				.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN_VERSION);
		Bitmap organizationSkin = FileManager.loadOrganizationSkin(
				previousOrganizationId, previousOrganizationSkin,
				previousOrganizationSkinVersion, this);
		setOrganizationSkin(organizationSkin);
		// Registers this screen as the organization's skin displayer, which is the reason
		// setOrganizationSkin is public.
		ZonOrganization.instance().setOrganizationSkinDisplayer(this);

		Button settingsButton = (Button) findViewById(R.id.buttonSettings);
		settingsButton.setOnClickListener(new settingsClickedListener());

		Button loginButton = (Button) findViewById(R.id.buttonLogin);
		loginButton.setOnClickListener(new loginClickedListener());

		// check if we previously saved user name and password
		// if we did - set the values into the text fields
		String savedUserName = _app.GetUserSetting(ZonControlGlobalApp.USER_NAME);
		String savedPassword = _app.GetUserSetting(ZonControlGlobalApp.PASSWORD);
		// The form is filled in only when both values are saved and non-empty; a saved name
		// without a password leaves both fields blank.
		if (savedUserName != null && savedUserName.length() > 0
				&& savedPassword != null && savedPassword.length() > 0) {
			EditText userNameText = (EditText) findViewById(R.id.editTextUserName);
			EditText passwordText = (EditText) findViewById(R.id.editTextPassword);
			userNameText.setText(savedUserName);
			passwordText.setText(savedPassword);
		}
	}

	public void setOrganizationSkin(Bitmap organizationSkin) {
		ImageView organizationSkinImageView = (ImageView) findViewById(R.id.imageViewOrganizationSkin);
		organizationSkinImageView.setImageBitmap(organizationSkin);
	}

	private class settingsClickedListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(login_activity.this,
					settings_activity.class);
			startActivity(intent);
		}
	}

	private class loginClickedListener implements View.OnClickListener {
		public void onClick(View v) {
			EditText userNameText = (EditText) findViewById(R.id.editTextUserName);
			EditText passwordText = (EditText) findViewById(R.id.editTextPassword);
			String userName = userNameText.getText().toString();
			String password = passwordText.getText().toString();
			// Both fields must be non-empty before any network call; otherwise the same failure
			// alert as a rejected login appears.
			if (userName != null && userName.length() > 0 && password != null
					&& password.length() > 0) {
				login(userName, password);
			} else {
				String message = _app
						.getString(R.string.checkLoginCredentialsAndServerHost);
				String title = _app.getString(R.string.failedLoggingIn);
				Utils.showAlert(login_activity.this, message, title, _app);
			}
		}

	}

	private void login(String userName, String password) {
		loginAsyncTask loginTask = new loginAsyncTask();
		loginTask.userName = userName;
		loginTask.password = password;
		loginTask.execute();
	}

	private class loginAsyncTask extends VoidAsynTask {
		/**
		 * Copied from the form by login before execute, sent by the background call, and stored
		 * only after a successful login.
		 */
		public String userName = "";
		public String password = "";

		@Override
		protected void concreteOnPostExecute() throws JSONException,
				ParseException {
			// A non-null answer that fails parseOrganizationDetails leaves the user on this form,
			// and this method shows no alert of its own for that case.
			if (result != null) {
				boolean succeededLoggingIn = ZonOrganization.instance()
						.parseOrganizationDetails(login_activity.this, result);
				if (succeededLoggingIn) {
					ZonOrganization.instance().userName = userName;
					ZonOrganization.instance().userPassword = password;
					_app.SaveUserSetting(ZonControlGlobalApp.USER_NAME,
							userName, false);
					_app.SaveUserSetting(ZonControlGlobalApp.PASSWORD,
							password, true);
					// The organization already holds the user name and password when the updater
					// starts, because they are set just above.
					ZonOrganization.instance().startAllUnitsUpdater();
					Intent moveToOrganizationIntent = new Intent(
							login_activity.this, fleets_activity.class);
					startActivity(moveToOrganizationIntent);
				}
			} else {
				String message = _app
						.getString(R.string.checkLoginCredentialsAndServerHost);
				String title = _app.getString(R.string.failedLoggingIn);
				Utils.showAlert(login_activity.this, message, title, _app);
			}
		}

		@Override
		protected void concreteOnPreExecute() {
			String loginMessage = getString(R.string.loginMessage);
			progress = Utils.ShowProgressDialog(login_activity.this, "",
					loginMessage, true);
		}

		@Override
		protected void concreteDoInBackground() {
			// The service answer is kept in result, which concreteOnPostExecute then checks.
			result = service_wrapper.Login(userName, password, Utils
					.getDeviceUniqueId());
		}

	}

	@Override
	public void onBackPressed() {
		// Passing this activity as the handler routes a yes answer to HandleYesClicked.
		Utils.showAlert(this, _app.getString(R.string.quitApplicationMessage),
				this, _app);
	}

	@Override
	protected void initUiWithCurrentLanguage() {
		// Set Font typeface
		Typeface font1 = Utils.getZonTypeFace();

		// Login Page text view font face
		EditText userName = (EditText) findViewById(R.id.editTextUserName);
		userName.setHint(getString(R.string.userName));
		userName.setTypeface(font1);

		EditText password = (EditText) findViewById(R.id.editTextPassword);
		password.setHint(getString(R.string.password));
		password.setTypeface(font1);

		Button loginButton = (Button) findViewById(R.id.buttonLogin);
		loginButton.setText(getString(R.string.login));
		loginButton.setTypeface(font1);
	}

	@Override
	public void HandleYesClicked() {
		// Quitting clears the saved segment choice before the screen finishes.
		_app.SaveUserSetting(ZonControlGlobalApp.SELECTED_SEGMENT, "", true);
		finish();
	}
}
