/*
 * Handler base class that keeps an optional running task for cancel(); sleep drops any pending
 * message 0 and reposts it after delay milliseconds, so at most one tick is pending.
 */
package talvarex.Applications.Android;

import android.os.Handler;

public class ZonControlHandler extends Handler {

	protected VoidAsynTask runningAsyncTask = null;

	public void cancel() {

		if (runningAsyncTask != null)
			runningAsyncTask.cancel(true);
	}

	protected void sleep(long delay) {
		this.removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delay);
	}

}
