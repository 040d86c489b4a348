/*
 * Runs a background job as three overridable hooks: concreteOnPreExecute on the UI thread before
 * the job, concreteDoInBackground on the worker thread, and concreteOnPostExecute on the UI thread
 * afterwards. Each hook is skipped once the task is cancelled, and any exception it throws is
 * logged and not propagated. After the post-execute hook, a dialog given through setProgressDialog
 * is stopped unless the caller asked to stop it manually.
 */
package talvarex.Applications.Android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class VoidAsynTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Subclasses set this in concreteDoInBackground and read it in concreteOnPostExecute; it is
	 * the only data passed between the two threads.
	 */
	protected JSONObject result = null;
	protected boolean handleStopProgressManually = false;
	protected Dialog progress;

	@Override
	protected Void doInBackground(Void... params) {

		try {
			if (!isCancelled()) {
				concreteDoInBackground();
			}
		} catch (Exception e) {
			Log.e("Exception",
					"At " + getClass().toString() + ".doInBackground() - "
							+ e.getLocalizedMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			if (!isCancelled()) {
				concreteOnPostExecute();
			}
		} catch (Exception e) {
			Log.e("Exception",
					"At " + getClass().toString() + ".onPostExecute() - "
							+ e.getLocalizedMessage());
		}

		// Runs even when the post-execute hook threw, so a dialog registered here is not left
		// showing after a failure.
		if (progress != null) {
			if (!handleStopProgressManually) {
				Utils.StopProgressBar(progress);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		try {
			if (!isCancelled()) {
				concreteOnPreExecute();
			}
		} catch (Exception e) {
			Log.e("Exception",
					"At " + getClass().toString() + ".onPreExecute() - "
							+ e.getLocalizedMessage());
		}
	}

	protected void concreteOnPreExecute() {
	}

	protected void concreteOnPostExecute() throws JSONException, ParseException {
	}

	protected void concreteDoInBackground() throws JSONException,
			ParseException {
	}

	public void setProgressDialog(ProgressDialog progress) {
		setProgressDialog(progress, false);
	}

	/**
	 * Pass true when the subclass stops the dialog itself, for example only on some outcomes.
	 */
	public void setProgressDialog(ProgressDialog progress,
			boolean handleStopManually) {
		this.progress = progress;
		this.handleStopProgressManually = handleStopManually;
	}

}
