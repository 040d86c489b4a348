package talvarex.Applications.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ServiceStandIn;

/**
 * Starts the service stand-in on a copy of its data for each test, points the app at it, resets
 * the app's singletons, and runs each AsyncTask's background part at once, so that idling the
 * main looper finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A fresh folder per test, so editData never touches the files under stubs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so that resume() can reach a screen's controller; static, so it is cleared after each
	 * test.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	protected ServiceStandIn service;
	protected File dataFile;
	protected ZonControlGlobalApp app;

	@Before
	public void startService() throws Exception {
		dataFile = new File(folder.getRoot(), "data.json");
		// The test works on a copy, so its edits are gone when it ends.
		Files.copy(Paths.get("stubs/service/data.json"), dataFile.toPath());
		// Copied beside the data file for the skin download in LoginTest.
		Files.copy(Paths.get("stubs/service/skin_harbor.png"), new File(folder.getRoot(), "skin_harbor.png").toPath());
		// Port 0 takes a free port; getPort gives the one in use.
		service = new ServiceStandIn(0, dataFile);
		service.start();
		ZonControlGlobalApp.BASE_URL = "localhost:" + service.getPort();
		app = (ZonControlGlobalApp) RuntimeEnvironment.getApplication();
		ZonControlGlobalApp.initInstance(app);
		// ZonOrganization is a singleton; clearing its instance keeps fleets loaded by one test
		// out of the next.
		Field organization = ZonOrganization.class.getDeclaredField("_instance");
		organization.setAccessible(true);
		organization.set(null, null);
		// Runs each background part on the calling thread at once; the results still post to the
		// main looper, so idle() finishes the task.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopService() {
		// Clearing the map drops the activities held by the finished test.
		service.stop();
		controllers.clear();
	}

	/** Replaces one piece of the data file's text, which the stand-in reads on its next request. */
	protected void editData(String from, String to) throws Exception {
		String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		// A data file that no longer holds the text fails here, instead of the edit doing nothing.
		assertTrue(from, data.contains(from));
		Files.write(dataFile.toPath(), data.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static <T extends Activity> T start(Class<T> activityClass) {
		// setup() runs create, start and resume; idle() then runs what they posted.
		T activity = Robolectric.buildActivity(activityClass).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one opened last, which must be of the given class. */
	protected static <T extends Activity> T next(Activity from, Class<T> activityClass) {
		// Idles first, so that a task that opens the next screen has run.
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was opened", intent);
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		// Kept so that resume() can bring this screen back.
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Brings a screen that another one covered back to the front, as Back does. */
	protected static void resume(Activity activity) {
		// Only screens opened through next() are in the map; any other gives a
		// NullPointerException here.
		controllers.get(activity).pause().resume();
		idle();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static TableLayout table(Activity activity) {
		return (TableLayout) activity.findViewById(R.id.tableLayoutSettings);
	}

	protected static View row(Activity activity, int index) {
		return table(activity).getChildAt(index);
	}

	protected static void clickRow(Activity activity, int index) {
		row(activity, index).performClick();
		idle();
	}

	/** The resource that a view's background was made from, 0 for none. */
	protected static int background(View view) {
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The latest alert's message, from the plain alert or from the yes/no one. */
	protected static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View custom = dialog.findViewById(R.id.textViewMessage);
		// The yes/no alert has its own layout holding textViewMessage; the plain alert keeps its
		// message in the dialog.
		return custom != null ? text(custom.getRootView(), R.id.textViewMessage) : shadowOf(dialog).getMessage().toString();
	}

	protected static void answerYes() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonYes).performClick();
		idle();
	}

	/** The app's start: the launcher screen checks the service and opens the login screen. */
	protected static login_activity startApp() {
		return next(start(ZonControlActivity.class), login_activity.class);
	}

	protected static void enterCredentials(login_activity login, String userName, String password) {
		((EditText) login.findViewById(R.id.editTextUserName)).setText(userName);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		click(login, R.id.buttonLogin);
	}

	protected static fleets_activity login() {
		login_activity login = startApp();
		// The credentials that the copied data file accepts.
		enterCredentials(login, "dispatcher", "fleet123");
		return next(login, fleets_activity.class);
	}

	/** Logs in and opens the North Fleet's Haifa Trucks group. */
	protected static group_units_activity openGroup() {
		fleets_activity fleets = login();
		// Row 1 is the North Fleet in the sorted list; in it, row 1 is Haifa Trucks.
		clickRow(fleets, 1);
		groups_activity groups = next(fleets, groups_activity.class);
		clickRow(groups, 1);
		return next(groups, group_units_activity.class);
	}
}
