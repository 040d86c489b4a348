/*
 * Screen class with no members of its own beyond base_Zon_activity.
 */
package talvarex.Applications.Android;

public class info_activity extends base_Zon_activity {
}
