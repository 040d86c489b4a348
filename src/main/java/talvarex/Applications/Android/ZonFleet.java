/*
 * Builds a fleet from service JSON. initFromJSON unwraps the "Value" object, lets the base class
 * read the fleet's own fields, then hands the "Childrens" array to getFleetGroups, which turns
 * each element into a ZonGroup whose parent is this fleet.
 */
package talvarex.Applications.Android;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonFleet extends ZonUnitCollection {

	public void getFleetGroups(JSONArray groupsDetails) throws JSONException, ParseException{
		// A null or empty array adds nothing and leaves hasBeenFullyLoaded unchanged, so a fleet
		// with no groups still counts as not loaded.
		if(groupsDetails != null && groupsDetails.length() > 0){
	    	for(int i=0; i<groupsDetails.length(); i++){
	    		JSONObject groupDetails = groupsDetails.getJSONObject(i);
	    		ZonGroup group = new ZonGroup();
	    		group.initFromJSON(groupDetails, this);
	    		this.children.add(group);
	    	}
	    	this.hasBeenFullyLoaded = true;
		}
	}
	
	@Override
	public void initFromJSON(JSONObject unitDetails, ZonUnitCollection unitParent) throws JSONException, ParseException {
		JSONObject actualUnitInfo = unitDetails.getJSONObject("Value");
		// Only the inner "Value" object reaches the base class; the outer wrapper is never read
		// again.
		super.initFromJSON(actualUnitInfo, unitParent);
		JSONArray groupsDetails = actualUnitInfo.getJSONArray("Childrens");
		getFleetGroups(groupsDetails);
	}
	
}
