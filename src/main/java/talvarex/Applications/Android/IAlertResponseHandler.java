/*
 * Callback with one method, called when an alert's yes is chosen.
 */
package talvarex.Applications.Android;

public interface IAlertResponseHandler {
	void HandleYesClicked();
}
