/*
 * Table row cell that shows one text and an optional image and carries an id as its value. Click
 * highlighting works by changing the backgrounds of its nested layouts. initWithText must run
 * before getValue returns anything but null. getTitle reads back the text the view currently
 * holds.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class TwoColoredCellDetails extends TableRow  implements IClickable
{
	/**
	 * Id passed to initWithText and returned by getValue.
	 */
	String Id;
	public TwoColoredCellDetails(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void initWithText(String text , String id, int imageId)
	{
		TextView tv = (TextView)findViewById(R.id.textViewTwoColoredCellText);
		tv.setText(text);
		tv.setTypeface(Utils.getZonTypeFace());
		Id= id;
		
		ImageView iv = (ImageView) findViewById(R.id.cellimage);
		// An imageId of -1 means no image, and the layout may lack the image view, so both cases
		// are checked.
		if(iv != null && imageId != -1)
		{
			iv.setBackgroundResource(imageId);
		}
	}

	/**
	 * Sets the row and all three nested layouts to transparent.
	 */
	@Override
	public void clicked() 
	{
		int transparent = getResources().getColor(android.R.color.transparent);
		setBackgroundColor(transparent);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundColor(transparent);
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		relativeLayoutTop.setBackgroundColor(transparent);
		RelativeLayout relativeLayoutBottom = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);
		relativeLayoutBottom.setBackgroundColor(transparent);
		
	}
	
	/**
	 * Sets only the top layout back to white and the bottom one to very light gray, so after
	 * clicked the row itself and relativeLayout stay transparent.
	 */
	@Override
	public void unClicked() 
	{
		Resources res = getResources();
		int color = res.getColor(R.color.white);
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		relativeLayoutTop.setBackgroundColor(color);
		color = res.getColor(R.color.veryLightGray);
		RelativeLayout relativeLayoutBottom = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);
		relativeLayoutBottom.setBackgroundColor(color);
	}


	public String getValue()
	{
		return Id;
	}

	public String getTitle() 
	{
		TextView tv = (TextView)findViewById(R.id.textViewTwoColoredCellText);
		return tv.getText().toString();
	}
}
