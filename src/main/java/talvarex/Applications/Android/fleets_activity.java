/*
 * Lists the organization's fleets and opens the groups screen for the one the user taps. The base
 * list activity draws rows from getValues and getValueDisplayString. This class sets the title,
 * the empty-list text and a click listener on each row. Tapping a fleet whose groups are already
 * loaded sets displayedFleet and goes straight to the groups screen. Otherwise
 * getFleetGroupsAsyncTask fetches the groups, adds them to the fleet, sets displayedFleet and then
 * navigates. The back key asks to log out. Confirming stops the unit updaters and clears the
 * organization singleton.
 */
package talvarex.Applications.Android;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class fleets_activity extends one_to_many_activity implements IAlertResponseHandler {
	
	/* (non-Javadoc)
	 * @see talvarex.Applications.Android.one_to_many_activity#getValues()
	 */
	@Override
	protected Iterable<String> getValues() {
		// Collections.sort reorders the organization's own fleets list in place, using
		// ZonBaseUnit's natural ordering. Rows therefore follow that order.
		ArrayList<String> fleetIds = new ArrayList<String>();
		ArrayList<ZonBaseUnit> fleets = ZonOrganization.instance().fleets;
		Collections.sort(fleets);
		for (ZonBaseUnit currentFleet : fleets) {
			fleetIds.add(currentFleet.unitId());
		}
		return fleetIds;
	}
	
	@Override
	protected String getValueDisplayString(String fleetId){
		ZonBaseUnit fleet = ZonOrganization.instance().getFleet(fleetId);
		// An id with no matching fleet shows as an empty row label.
		return fleet != null ? fleet.unitName() : "";
	}
	
	@Override
	protected void addListenerToRow(TableRow newRow){
		newRow.setOnClickListener(new fleetSelectedListener());
	}
	
	@Override
	protected void setTitle(){
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.relativeLayoutTitleLayout);
		titleLayout.setVisibility(View.VISIBLE);
		TextView titleTV = (TextView)titleLayout.findViewById(R.id.textViewContainerTitle);		
		titleTV.setText(ZonOrganization.instance().unitName());
		titleTV.setTypeface(Utils.getZonTypeFace());
	}
		
	@Override
	protected String getNoChildrenText(){
		return getString(R.string.noFleetsInOrganization);
	}
	
	@Override 
	public void onBackPressed() { 
	 // Back does not close the screen directly. It opens a logout confirmation, and
	 // HandleYesClicked runs if the user agrees.
	 MessageBeforeLogOff();	
	}
	
	public void MessageBeforeLogOff() {

		Utils.showAlert(this, _app.getString(R.string.verifyLogout), this, _app);
    	return;
	}
	
	public void HandleYesClicked(){
		// Updaters are stopped before the singleton is reset, while they can still be reached
		// through the existing instance.
		ZonOrganization.instance().stopAllUnitsUpdater();
		ZonOrganization.resetInstance(); //clear all the info about organization tree, we will get fresh one on next login
		// The static flag survives the reset and marks that the user left from this page.
		ZonOrganization.backFromFleetsPage = true;
		this.finish();

	}
	
	private class fleetSelectedListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only rows of type TwoColoredCellDetails are handled, since the fleet id is read from
			// that view.
			if(v.getClass() == TwoColoredCellDetails.class){
				rowWasSelected((TwoColoredCellDetails)v);
				String fleetId = ((TwoColoredCellDetails)v).getValue();
				
				// Get the Fleet that was selected. If it has already been fully loaded, no
				// need to go back to the server
				ZonFleet fleet = ZonOrganization.instance().getFleet(fleetId);
				// hasBeenFullyLoaded is set only after at least one group was added. A fleet with
				// no groups is therefore fetched again on every tap.
				if(fleet != null && fleet.hasBeenFullyLoaded){
					ZonOrganization.instance().displayedFleet = fleet;
					Intent moveToFleetGroupsIntent = new Intent(fleets_activity.this,groups_activity.class);
					startActivity(moveToFleetGroupsIntent);
				}
				else{
					// Need to get the groups of the fleet that was selected
					getFleetGroupsAsyncTask getGroups = new getFleetGroupsAsyncTask();
					getGroups.fleet = fleet;
					getGroups.execute();
				}
			}
		}
		
	}
	
	private class getFleetGroupsAsyncTask extends VoidAsynTask{
		public ZonFleet fleet;
		
		@Override
		protected void concreteOnPreExecute() {
			String getGroupsMessage = fleets_activity.this.getString(R.string.getFleetGroups);
			// The dialog is kept in the task's progress field.
			progress = Utils.ShowProgressDialog(fleets_activity.this, "", getGroupsMessage, true);
		}

		@Override
		protected void concreteDoInBackground() throws JSONException, ParseException{
			// The request uses the stored user name, password and selected language. Its JSON
			// response becomes result.
			this.result = service_wrapper.getFleetGroups(fleet.unitId(), _app.GetUserSetting(ZonControlGlobalApp.USER_NAME), _app.GetUserSetting(ZonControlGlobalApp.PASSWORD),
					_app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE));
		}
		
		@Override
		protected void concreteOnPostExecute()throws JSONException, ParseException {			
			
			// A null result skips navigation, so the user stays on the fleet list.
			if(result != null){
				// displayedFleet is set first, so the groups are parsed into the same fleet the
				// groups screen will read.
				ZonOrganization.instance().displayedFleet = fleet;
				// The response holds the groups array as a JSON string under
				// "GetFleetGroupsResult", so it is parsed into a JSONArray before being added to
				// the fleet.
				String groupsDetailsStr = result.getString("GetFleetGroupsResult");
				JSONArray groupsDetails = new JSONArray(groupsDetailsStr);
				ZonOrganization.instance().displayedFleet.getFleetGroups(groupsDetails);
	    		Intent moveToFleetGroupsIntent = new Intent(fleets_activity.this,groups_activity.class);
	    		startActivity(moveToFleetGroupsIntent);			
		    }
		}
	}
	
}
