/*
 * One callback without arguments, moveToUnitDetails, that returns nothing.
 */
package talvarex.Applications.Android;

public interface IMoveToUnitDetails {
	void moveToUnitDetails();
}
