/*
 * Table row cell that presents one ZonBaseUnit: name, address, last update time, extra text, and
 * icons for its type and status. Text fields are read from the unit's property map under the fixed
 * keys "Address", "UpdateTime" and "Extra". The cell keeps the unit so that getValue can return
 * the unit's id. initWithUnit must therefore run before getValue, or getValue dereferences a null
 * unit. Click highlighting follows the same layout-background scheme as TwoColoredCellDetails.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class UnitDetailsCell extends TableRow implements IClickable
{
	/**
	 * Unit given to initWithUnit; it is null until then.
	 */
	private ZonBaseUnit _unit = null;
	
	public UnitDetailsCell(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void initWithUnit(ZonBaseUnit unit)
	{
		Typeface font = Utils.getZonTypeFace();
		_unit = unit;
		
		ImageView unitTypeImageView = (ImageView)findViewById(R.id.unitTypeImage);
		ImageView unitStatusImageView = (ImageView)findViewById(R.id.imageViewUnitStatus);
		TextView unitNameTv = (TextView)findViewById(R.id.textViewUnitName);
		TextView unitAddressTv = (TextView)findViewById(R.id.textViewAddress);
		TextView unitLastUpdateTv = (TextView)findViewById(R.id.textViewLastUpdateTime);
		TextView unitExtraTv = (TextView)findViewById(R.id.textViewLastUnitDetails);
		
		unitNameTv.setTypeface(font);
		unitNameTv.setGravity(Gravity.LEFT);
		unitAddressTv.setTypeface(font);
		unitAddressTv.setGravity(Gravity.LEFT);
		unitLastUpdateTv.setTypeface(font);
		unitExtraTv.setTypeface(font);
		unitExtraTv.setGravity(Gravity.LEFT);
		
		
		if(unitNameTv != null)
		{
			unitNameTv.setText(_unit.unitName());
		}
		
		if(unitAddressTv != null)
		{
			unitAddressTv.setText(_unit.unitProperties.get("Address"));
		}
		
		if(unitLastUpdateTv != null)
		{
			// Uses the short display form of UpdateTime, and falls back to the raw property string
			// when formatting gives null or an empty string.
			String propValue = DateUtils.getShortDateTimeDisplyString(_unit.unitProperties.get("UpdateTime"));
			if(propValue == null || propValue.length() == 0)
			{
				propValue = _unit.unitProperties.get("UpdateTime");
			}
			
			unitLastUpdateTv.setText(propValue);
		}
		
		if(unitExtraTv != null)
		{
			unitExtraTv.setText(_unit.unitProperties.get("Extra"));
		}
		
		if(unitTypeImageView != null)
		{
			// Utils maps the unit's asset type and status to drawable resource ids for the two
			// icons.
			unitTypeImageView.setBackgroundResource(Utils.getUnitTypeImageId(_unit.unitAssetType));
		}
		
		if(unitStatusImageView != null)
		{
			unitStatusImageView.setBackgroundResource(Utils.getUnitStatusImageId(_unit.unitStatus));
		}
	}
	
	/**
	 * Returns the id of the unit stored by initWithUnit.
	 */
	public String getValue()
	{
		return _unit.unitId();
	}

	/**
	 * Turns the row and its three nested layouts transparent.
	 */
	@Override
	public void clicked() 
	{
		setBackgroundColor(getResources().getColor(android.R.color.transparent));
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		relativeLayoutTop.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		RelativeLayout relativeLayoutBottom = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);
		relativeLayoutBottom.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
	}
	
	/**
	 * Sets the top layout back to white and the bottom one to very light gray, while the row and
	 * relativeLayout stay transparent after clicked.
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
}
