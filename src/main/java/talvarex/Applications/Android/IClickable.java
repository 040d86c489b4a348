/*
 * Two callbacks without arguments: one for clicked, one for unClicked.
 */
package talvarex.Applications.Android;

public interface IClickable {
	void clicked();
	void unClicked();
}
