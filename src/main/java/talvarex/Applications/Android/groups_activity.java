/*
 * Shows the displayed fleet's groups, sorted, as rows of group names, and opens the group units
 * screen for the chosen group. A group that is already fully loaded opens at once. Otherwise its
 * units are fetched in a background task using the saved user name, password and language, loaded
 * into the group, and the screen opens after that. The chosen group is passed on through the
 * organization's displayedGroup, and going back clears displayedFleet.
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

public class groups_activity extends one_to_many_activity {
	@Override
	protected Iterable<String> getValues() {
		ArrayList<String> groupIds = new ArrayList<String>();
		ArrayList<ZonBaseUnit> groups = ZonOrganization.instance().displayedFleet.children;
		// Sorts the fleet's own children list in place, so other readers of that list see the new
		// order.
		Collections.sort(groups);
		for (ZonBaseUnit currentGroup : groups) {

			groupIds.add(currentGroup.unitId());
		}
		return groupIds;
	}

	@Override
	protected String getValueDisplayString(String groupId) {
		ZonBaseUnit group = ZonOrganization.instance().getGroup(groupId);
		// An id with no matching group shows as an empty row title instead of failing.
		return (group != null) ? group.unitName() : "";
	}

	@Override
	protected void addListenerToRow(TableRow newRow) {
		newRow.setOnClickListener(new groupSelectedListener());
	}

	private class groupSelectedListener implements View.OnClickListener {
		public void onClick(View v) {
			if (v.getClass() == TwoColoredCellDetails.class) {
				rowWasSelected((TwoColoredCellDetails) v);
				String groupId = ((TwoColoredCellDetails) v).getValue();
				ZonGroup group = ZonOrganization.instance().getGroup(groupId);
				// Opening the units screen directly needs both a known group and units that are
				// already loaded; every other case goes to the fetch below.
				if (group != null && group.hasBeenFullyLoaded) {
					ZonOrganization.instance().displayedGroup = group;
					Intent moveToGroupUnitsIntent = new Intent(
							groups_activity.this, group_units_activity.class);
					startActivity(moveToGroupUnitsIntent);
				} else {
					getGroupUnitsAsyncTask getUnits = new getGroupUnitsAsyncTask();
					getUnits.group = group;
					getUnits.execute();
				}
			}
		}
	}

	private class getGroupUnitsAsyncTask extends VoidAsynTask {
		/**
		 * Set by the click listener before execute; the background step reads its id and the post
		 * step loads units into it.
		 */
		public ZonGroup group;

		@Override
		protected void concreteOnPreExecute() {
			String getUnitssMessage = getString(R.string.getGroupUnits);
			progress = Utils.ShowProgressDialog(groups_activity.this, "",
					getUnitssMessage, true);
		}

		@Override
		protected void concreteDoInBackground() throws JSONException,
				ParseException {
			result = service_wrapper.getGroupUnits(group.unitId(), _app
					.GetUserSetting(ZonControlGlobalApp.USER_NAME), _app
					.GetUserSetting(ZonControlGlobalApp.PASSWORD), _app
					.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE));
		}

		@Override
		protected void concreteOnPostExecute() throws JSONException,
				ParseException {
			// With a null result the task stops here, so the user stays on the group list.
			if (result != null) {
				// Must be set first, because the next call loads the units through displayedGroup.
				ZonOrganization.instance().displayedGroup = group;
				// The units come back as JSON text under GetGroupUnitsResult, so that string is
				// parsed again into an array.
				String unitsDetailsStr = result.getString("GetGroupUnitsResult");
				JSONArray unitsDetails = new JSONArray(unitsDetailsStr);
				ZonOrganization.instance().displayedGroup.getGroupUnits(
						unitsDetails);
				Intent moveToGroupUnitsIntent = new Intent(groups_activity.this,
						group_units_activity.class);
				startActivity(moveToGroupUnitsIntent);
			}
		}

	}

	@Override
	protected void setTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTitleLayout);
		titleLayout.setVisibility(View.VISIBLE);
		TextView titleTV = (TextView) titleLayout
				.findViewById(R.id.textViewContainerTitle);
		titleTV.setText(ZonOrganization.instance().displayedFleet.unitName());
		titleTV.setTypeface(Utils.getZonTypeFace());
	}

	@Override
	protected String getNoChildrenText() {
		return getString(R.string.noGroupsInFleet);
	}

	@Override
	public void onBackPressed() {
		ZonOrganization.instance().displayedFleet = null;
		super.onBackPressed();
	}
}
