/*
 * Table row that shows one header string in the app's typeface; its layout must contain
 * textViewHeader.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;
import android.widget.TextView;

public class HeaderTableRow extends TableRow
{
	public HeaderTableRow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void initWithHeader(String header)
	{
		TextView headerTv = (TextView) findViewById(R.id.textViewHeader);
		headerTv.setTypeface(Utils.getZonTypeFace());
		headerTv.setText(header);
	}
}
