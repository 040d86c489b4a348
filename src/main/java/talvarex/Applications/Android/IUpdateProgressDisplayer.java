/*
 * Two callbacks: one takes an image id, the other takes nothing.
 */
package talvarex.Applications.Android;

public interface IUpdateProgressDisplayer {
	void DisplayProgress(int imageId);
	void DisplayedUnitUpdated();
}
