/*
 * Fills one table row with a property name and value: it localizes the name, reformats date-like
 * values for display and sets each text's alignment from the language's reading direction.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.regex.Pattern;

public class SinglePropertyTableRow extends TableRow
{
	public SinglePropertyTableRow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void initWithProperty(String propName,String propValue)
	{
		TextView propNameTv = (TextView) findViewById(R.id.textViewPropertyName);
		TextView propValueTv = (TextView) findViewById(R.id.textViewPropertyValue);
		
		String dateString = null;
		// Pattern.quote makes each word a literal, so this is a case-insensitive substring test: a
		// name such as "UpdateTime" or "ExpirationDate" counts as a date and its value goes
		// through DateUtils.
		if(Pattern.compile(Pattern.quote("time"), Pattern.CASE_INSENSITIVE).matcher(propName).find() ||
		   Pattern.compile(Pattern.quote("date"), Pattern.CASE_INSENSITIVE).matcher(propName).find() ||
		   Pattern.compile(Pattern.quote("expiration"), Pattern.CASE_INSENSITIVE).matcher(propName).find()
		   )
		{
			dateString = DateUtils.getDateTimeDisplayString(propValue);
		}
		else
		{
			dateString = propValue;
		}
		
		// When formatting yields null or empty, the received value is kept, so an unparsable date
		// still shows as given.
		if(dateString != null && dateString.length() > 0)
		{
			propValue = dateString;
		}
		
		String propertyLocalizedName = Utils.getLocalizedString(propName);
		
		Typeface font = Utils.getZonTypeFace();
		propNameTv.setTypeface(font);
		propValueTv.setTypeface(font);
		
		propertyLocalizedName = propertyLocalizedName.trim();
		propValue = propValue.trim();
		
		propNameTv.setText(propertyLocalizedName);
		propValueTv.setText(propValue);
		
		
		// Name and value go on opposite edges, and the sides swap when a right-to-left language is
		// set.
		if(Utils.isLeftToRightLanguageSet())
		{
			propNameTv.setGravity(Gravity.LEFT);
			propValueTv.setGravity(Gravity.RIGHT);
		}
		else
		{
			propNameTv.setGravity(Gravity.RIGHT);
			propValueTv.setGravity(Gravity.LEFT);
		}
	}
}
