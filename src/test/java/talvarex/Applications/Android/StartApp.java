/*
 * Starts the app from its launch intent against a local service, waits for the launcher to open
 * the next screen, and prints every visible text on that screen.
 */
package talvarex.Applications.Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServiceStandIn;

/**
 * The app's start under Robolectric, its host: the launcher activity checks the service stand-in,
 * and the screen it moves on to is started and its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Reads the stub data file directly, without the per-test copy that AppTestBase makes.
		ServiceStandIn service = new ServiceStandIn(0, new File("stubs/service/data.json"));
		service.start();
		ZonControlGlobalApp.BASE_URL = "localhost:" + service.getPort();
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the activity that the manifest marks as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		Intent next = null;
		// The AsyncTask executor is not replaced here, so background work runs on its own threads.
		// The loop sleeps between idles, for at most 400 rounds of 50 ms, which is 20 seconds.
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(launcher).getNextStartedActivity();
		}
		// If no screen was opened in time, next is still null and this line throws.
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		System.out.println("Started " + launcher.getLocalClassName() + ", which opened " + screen.getLocalClassName() + ":");
		printTexts(screen.getWindow().getDecorView());
		service.stop();
	}

	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	/**
	 * Walks the view tree depth first; an invisible view is skipped together with all its
	 * children.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// An empty text view prints its hint instead, and a view with neither prints nothing.
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
