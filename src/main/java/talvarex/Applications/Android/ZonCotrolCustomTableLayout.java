/*
 * TableLayout that keeps rows keyed by their insert index and replaces the row at an index reused
 * by addCustomRow. After the last row, finishedAddingAllRows gives the first and last rows rounded
 * backgrounds. An attached progress dialog is stopped on the first draw after it is set.
 */
package talvarex.Applications.Android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.HashMap;
import java.util.Map;

public class ZonCotrolCustomTableLayout extends TableLayout {

	/**
	 * Keys are the insert index as a decimal string, for example "3".
	 */
	Map<String, TableRow> _rowIdToRow = new HashMap<String, TableRow>();
	ProgressDialog dialog = null;
	
	public ZonCotrolCustomTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setProgressDialog(ProgressDialog progress) {
		this.dialog = progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Cleared after stopping, so only the first draw after setProgressDialog touches the
		// dialog.
		if (dialog != null) {
			Utils.StopProgressBar(dialog);
			dialog = null;
		}
	}

	/**
	 * With rows at 0, 1 and 2, adding at 1 removes the old row 1 and inserts the new one at
	 * position 1; index must not exceed the child count after that removal.
	 */
	public void addCustomRow(TableRow newRow, int index) {

		// The row already at this index leaves the map and the table.
		if (_rowIdToRow.containsKey(Integer.toString(index))) {
			super.removeView(_rowIdToRow.remove(Integer.toString(index)));
		}

		_rowIdToRow.put(Integer.toString(index), newRow);

		super.addView(newRow, index);
	}

	/**
	 * Call this once after all rows are added; an empty table is left unchanged.
	 */
	public void finishedAddingAllRows() {

		if (this.getChildCount() == 0) {
			return;
		}

		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		
		Drawable background;

		// A single row gets the fully rounded background, plus top and bottom drawables on its
		// inner layouts; each row needs relativeLayoutTop and relativeLayoutBottom children, or
		// findViewById returns null and this throws.
		if (this.getChildCount() == 1) {
			TableRow row = (TableRow) this.getChildAt(0);
			
			Resources r = app.getResources();
			background = r.getDrawable(R.drawable.table_cell_full_round);
			row.setBackgroundDrawable(background);

			background = r
					.getDrawable(R.drawable.tabel_cell_bottom_round);
			RelativeLayout bottom = (RelativeLayout) row
					.findViewById(R.id.relativeLayoutBottom);
			bottom.setBackgroundDrawable(background);

			background = r
					.getDrawable(R.drawable.table_cell_top_round);
			RelativeLayout top = (RelativeLayout) row
					.findViewById(R.id.relativeLayoutTop);
			top.setBackgroundDrawable(background);
		} else {
			// With several rows, only the first and last rows are restyled; the first row and its
			// top layout share one drawable instance, and so do the last row and its bottom
			// layout, while middle rows keep their backgrounds.
			TableRow row = (TableRow) this.getChildAt(0);
			
			Resources r = app.getResources();
			background = r
					.getDrawable(R.drawable.table_cell_top_round);
			RelativeLayout top = (RelativeLayout) row
					.findViewById(R.id.relativeLayoutTop);
			top.setBackgroundDrawable(background);
			row.setBackgroundDrawable(background);

			row = (TableRow) this.getChildAt(this.getChildCount() - 1);
			background = r
					.getDrawable(R.drawable.tabel_cell_bottom_round);
			RelativeLayout bottom = (RelativeLayout) row
					.findViewById(R.id.relativeLayoutBottom);
			bottom.setBackgroundDrawable(background);
			row.setBackgroundDrawable(background);
		}
	}
}
