/*
 * Lists the units of the organization's displayed group as a sorted table of unit cells and opens
 * a unit details screen when one is tapped. Tapping a row makes that unit the displayed unit and
 * calls updateDisplayedUnitFull, passing this activity for both of its activity parameters.
 * moveToUnitDetails, from IMoveToUnitDetails, starts the details screen, and the movedOn flag
 * limits that to one launch per visit. While resumed, this activity is set as the group units
 * displayer, and updateGroupUnits rebuilds the table.
 */
package talvarex.Applications.Android;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class group_units_activity extends one_to_many_activity implements
		IGroupUnitsDisplayer, IMoveToUnitDetails {

	/**
	 * Set once the details screen has been started and cleared again in onResume, so repeated
	 * calls to moveToUnitDetails start it at most once until the user returns here.
	 */
	private boolean movedOn = false;

	@Override
	protected void onResume() {
		super.onResume();
		movedOn = false;
		// Set on every resume, so after coming back from the details screen the organization again
		// holds this screen as its group units displayer.
		ZonOrganization.instance().setGroupUnitsDisplayer(this);
	}

	@Override
	protected Iterable<String> getValues() {
		ArrayList<String> unitIds = new ArrayList<String>();
		ArrayList<ZonBaseUnit> units = ZonOrganization.instance().displayedGroup.children;
		// The group's own children list is sorted in place, since no copy is made, so its new
		// order stays for every other reader of that list.
		Collections.sort(units);
		for (ZonBaseUnit currentUnit : units) {
			unitIds.add(currentUnit.unitId());
		}
		return unitIds;
	}

	@Override
	protected void addListenerToRow(TableRow newRow) {
		newRow.setOnClickListener(new unitSelectedListener());
	}

	private class unitSelectedListener implements View.OnClickListener {
		public void onClick(View v) {
			// Only unit cells are acted on; the exact class comparison also rejects subclasses of
			// UnitDetailsCell.
			if (v.getClass() == UnitDetailsCell.class) {
				rowWasSelected((UnitDetailsCell) v);
				String unitId = ((UnitDetailsCell) v).getValue();
				ZonBaseUnit unit = ZonOrganization.instance().getUnit(unitId);
				if (unit != null) {
					Log.i("group_units_activity",
							"Found Unit - getting unit data...");
					Log.i("unit name", unit.unitName());
					ZonOrganization.instance().displayedUnit = unit;
					ZonOrganization.instance().updateDisplayedUnitFull(
							group_units_activity.this,
							group_units_activity.this);
				}
			}
		}
	}

	@Override
	protected void setTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTitleLayout);
		titleLayout.setVisibility(View.VISIBLE);
		TextView titleTV = (TextView) titleLayout
				.findViewById(R.id.textViewContainerTitle);
		titleTV.setText(ZonOrganization.instance().displayedGroup.unitName());
		titleTV.setTypeface(Utils.getZonTypeFace());
	}

	@Override
	protected TableRow buildTableRow(String value, LayoutInflater inflater,
			ZonCotrolCustomTableLayout table) {
		UnitDetailsCell newRow = (UnitDetailsCell) inflater.inflate(
				R.layout.unit_details_table_cell, table, false);
		newRow.initWithUnit(ZonOrganization.instance().getUnit(value));
		return newRow;
	}

	@Override
	protected String getNoChildrenText() {
		return getString(R.string.noUnitsInGroupString);
	}

	@Override
	public void onBackPressed() {
		// Clears the shared group selection before leaving this screen.
		ZonOrganization.instance().displayedGroup = null;
		super.onBackPressed();
	}

	@Override
	public void updateGroupUnits() {
		// reloadTableData touches views, so it is handed to the UI thread; when called from
		// another thread, the log line below can print before the reload runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reloadTableData();
			}
		});
		Log.i("updateGroupUnits()", "All units updated to ui!!!!!!!!");
	}

	public void moveToUnitDetails() {
		if (!movedOn) {
			Log.i("moveToUnitDetails()", "###$$$%%%^^^&&&");
			Intent moveToUnitDetailsIntent = new Intent(this,
					unit_details_with_mapview.class);
			startActivity(moveToUnitDetailsIntent);
			movedOn = true;
		}
	}

}
