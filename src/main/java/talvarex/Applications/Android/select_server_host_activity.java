/*
 * Lists the supported server hosts, using the URLs as row values and their aliases as display
 * text, and marks the saved host with the v_13 image. Tapping a row saves its URL as the selected
 * service host and rebuilds the table so the mark moves to that row.
 */
package talvarex.Applications.Android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

public class select_server_host_activity extends one_to_many_activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Iterable<String> getValues() {
		// Rows follow the iteration order of the map's key set.
		return ZonOrganization.instance().supportedServerHostsURLToAlias
				.keySet();
	}

	@Override
	protected void showOrHideContainerDetails() {
		LinearLayout linearLayoutContainerDetails = (LinearLayout) findViewById(R.id.linearLayoutContainerDetails);
		linearLayoutContainerDetails.setVisibility(View.INVISIBLE);
	}

	@Override
	protected String getValueDisplayString(String hostURL) {
		return ZonOrganization.instance().supportedServerHostsURLToAlias
				.get(hostURL);
	}

	@Override
	protected void addListenerToRow(TableRow newRow) {
		newRow.setOnClickListener(new selectServerHostListener());
	}

	private class selectServerHostListener implements View.OnClickListener {
		public void onClick(View v) {
			TwoColoredCellDetails clickedServerHostCell = (TwoColoredCellDetails) v;
			// Must be saved before the reload, so getNewRowImageID sees the new host when it marks
			// the rows.
			_app.SaveUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST,
					clickedServerHostCell.getValue(), true);
			reloadTableData();
		}
	}

	@Override
	protected int getNewRowImageID(String newRowValue) {
		String currentSelectedServerHost = _app
				.GetUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST);
		// A host never saved reads as "", which marks no row.
		return (currentSelectedServerHost.equalsIgnoreCase(newRowValue)) ? R.drawable.v_13
				: -1;
	}
}
