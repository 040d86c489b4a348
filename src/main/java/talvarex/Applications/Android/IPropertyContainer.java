/*
 * Returns an object's properties as a HashMap of strings to strings.
 */
package talvarex.Applications.Android;

import java.util.HashMap;

public interface IPropertyContainer {
	HashMap<String, String> getProperties();
}
