/*
 * Base screen for lists of string values shown as table rows. onCreate fills the table once, then
 * shows the empty message, the container details bar and the title, and wires the details and
 * statistics links. Subclasses choose the content by overriding getValues, getValueDisplayString,
 * getNewRowImageID, buildTableRow and addListenerToRow, and they call reloadTableData to rebuild
 * the rows. rowWasSelected keeps no more than one row marked as clicked at a time.
 */
package talvarex.Applications.Android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class one_to_many_activity extends base_Zon_activity {

	/**
	 * The row last marked as clicked, or null before any selection; rowWasSelected unmarks it when
	 * a different row is chosen.
	 */
	protected IClickable selectedRow = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_layout);
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout) findViewById(R.id.tableLayoutSettings);

		LayoutInflater inflater = getLayoutInflater();

		populateTableLayout(table, inflater);

		// if the table has no children - show a message in a label
		showNoChildrenMessage();

		showOrHideContainerDetails();

		setTitle();

		TextView containerDetailsTv = (TextView) findViewById(R.id.containerDetails);
		containerDetailsTv.setOnClickListener(new showContainerDetailsListener());
		TextView containerStatisticsTv = (TextView) findViewById(R.id.containerStatistics);
		containerStatisticsTv
				.setOnClickListener(new showContainerStatisticsListener());
	}

	protected void rowWasSelected(IClickable row) {
		if (selectedRow != null)
			selectedRow.unClicked();
		row.clicked();
		selectedRow = row;
	}

	private void showNoChildrenMessage() {
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout) findViewById(R.id.tableLayoutSettings);
		// Checked only once, during onCreate; reloadTableData does not update this message.
		if (table.getChildCount() <= 0) {
			TextView noChildrenTV = (TextView) findViewById(R.id.textViewNoChildren);
			noChildrenTV.setText(getNoChildrenText());
		}
	}

	/**
	 * Default empty text; subclasses return the message shown when the table has no rows.
	 */
	protected String getNoChildrenText() {
		return "";
	}
	
	protected void reloadTableData() {
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout) findViewById(R.id.tableLayoutSettings);
		// Existing rows are removed first, so the rebuild does not append copies of them.
		table.removeAllViews();
		populateTableLayout(table, getLayoutInflater());
	}

	protected void populateTableLayout(ZonCotrolCustomTableLayout table,
			LayoutInflater inflater) {
		Iterable<String> listOfValues = getValues();
		// i counts only rows that were actually added, so skipped values leave no gaps: for values
		// A, B and C where B builds null, A goes at 0 and C at 1.
		int i = 0;
		// With null values, which the default getValues returns, no row is added and
		// finishedAddingAllRows is not called.
		if (listOfValues != null) {
			for (String value : listOfValues) {
				TableRow newRow = buildTableRow(value, inflater, table);
				if (newRow != null) {
					addListenerToRow(newRow);
					table.addCustomRow(newRow, i);
					i++;
				}
			}
			table.finishedAddingAllRows();
		}
	}

	protected void addListenerToRow(TableRow newRow) {
	}

	protected void showOrHideContainerDetails() {
		LinearLayout linearLayoutContainerDetails = (LinearLayout) findViewById(R.id.linearLayoutContainerDetails);
		linearLayoutContainerDetails.setVisibility(View.VISIBLE);
	}

	protected void setTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTitleLayout);
		// INVISIBLE hides the title but keeps its space in the layout; subclasses that show a
		// title override this method.
		titleLayout.setVisibility(View.INVISIBLE);
		titleLayout.getBackground().setDither(true);
	}

	private class showContainerStatisticsListener implements
			View.OnClickListener {
		public void onClick(View v) {
			Intent moveToContainerStatisticsIntent = new Intent(
					one_to_many_activity.this,
					container_statistics_activity.class);
			startActivity(moveToContainerStatisticsIntent);
		}
	}

	private class showContainerDetailsListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent moveToContainerDetailsIntent = new Intent(
					one_to_many_activity.this, container_details_activity.class);
			startActivity(moveToContainerDetailsIntent);
		}
	}

	protected TableRow buildTableRow(String settingTitle,
			LayoutInflater inflater, ZonCotrolCustomTableLayout table) {
		TwoColoredCellDetails newRow = (TwoColoredCellDetails) inflater
				.inflate(R.layout.two_colored_table_cell, table, false);
		// Default rows take their text from getValueDisplayString and their image from
		// getNewRowImageID, so subclasses change rows through those two hooks without overriding
		// this method.
		newRow.initWithText(getValueDisplayString(settingTitle), settingTitle,
				getNewRowImageID(settingTitle));
		return newRow;
	}

	protected String getValueDisplayString(String settingTitle) {
		return settingTitle;
	}

	protected int getNewRowImageID(String newRowTitle) {
		// Every row gets the same arrow image by default; the selection screens override this and
		// return -1 for rows that are not the current choice.
		return R.drawable.arrow_11;
	}

	protected Iterable<String> getValues() {
		return null;
	}

}
