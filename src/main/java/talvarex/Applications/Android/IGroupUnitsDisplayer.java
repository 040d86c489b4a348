/*
 * One callback without arguments, updateGroupUnits, that returns nothing.
 */
package talvarex.Applications.Android;

public interface IGroupUnitsDisplayer {
	void updateGroupUnits();
}
