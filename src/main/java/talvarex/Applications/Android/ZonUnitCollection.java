/*
 * Passes notice of an added unit up to the parent collection.
 */
package talvarex.Applications.Android;

import java.text.ParseException;

public class ZonUnitCollection extends ZonBaseUnit {
	
	public void unitWasAdded(ZonBaseUnit addedUnit) throws ParseException{
		parent.unitWasAdded(addedUnit);
	}
}
