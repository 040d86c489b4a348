/*
 * Builds a group from service JSON. initFromJSON unwraps "Value", lets the base class read the
 * group's fields, then passes "Childrens" to getGroupUnits, which creates one ZonBaseUnit per
 * element with this group as parent.
 */
package talvarex.Applications.Android;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonGroup extends ZonUnitCollection {
	
	public void getGroupUnits(JSONArray unitsDetails) throws JSONException, ParseException{
		if(unitsDetails != null && unitsDetails.length() > 0){
	    	for(int i=0; i<unitsDetails.length(); i++){
	    		// Each child's "Value" is a JSON string rather than a nested object, so it is read
	    		// as text and parsed separately.
	    		String details = unitsDetails.getJSONObject(i).getString("Value");
	    		JSONObject unitInfo = new JSONObject(details);
	    		ZonBaseUnit unit = new ZonBaseUnit();
	    		unit.initFromJSON(unitInfo, this);
	    		this.children.add(unit);
	    	}
	    	// Set only when at least one unit was added; an empty group stays not loaded.
	    	this.hasBeenFullyLoaded = true;
		}
	}
	
	@Override
	public void initFromJSON(JSONObject groupDetails, ZonUnitCollection unitParent) throws JSONException, ParseException {
		JSONObject actualUnitInfo = groupDetails.getJSONObject("Value");
		super.initFromJSON(actualUnitInfo, unitParent);
		JSONArray unitsDetails = actualUnitInfo.getJSONArray("Childrens");
		getGroupUnits(unitsDetails);
	}		
}
