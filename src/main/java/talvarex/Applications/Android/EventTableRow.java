/*
 * Fills an inflated event row from one event's property map. It sets the time and the texts in the
 * app's typeface and picks a priority image. getEvent returns the event last shown.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Row that shows one event: its time, name, address and value, and its priority as a colour.
 */
public class EventTableRow extends TableRow
{
	private ZonEvent _event = null;
	
	public EventTableRow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	/**
	 * Must run after the row's layout is inflated, because every view is looked up by id among the
	 * row's children; an id that is not there gives null, and the first use of that view then
	 * throws.
	 */
	public void initWithEvent(ZonEvent event)
	{
		_event = event;
		Typeface font = Utils.getZonTypeFace();
		
		TextView eventTimeTv = (TextView) findViewById(R.id.textViewEventTime);
		TextView eventNameTv = (TextView) findViewById(R.id.textViewEventName);
		TextView eventAddressTv = (TextView) findViewById(R.id.textViewEventAddress);
		TextView eventValueTv = (TextView) findViewById(R.id.textViewEventValue);
		ImageView eventPriorityIv = (ImageView) findViewById(R.id.imageViewEventPriority);
		
		// Keeps the raw time stamp when the short format yields nothing.
		String timeStamp = event.eventProperties.get("TimeStamp");
		String displayTime = DateUtils.getShortDateTimeDisplyString(timeStamp);
		if(displayTime.length() == 0)
		{
			displayTime = timeStamp;
		}
		
		eventTimeTv.setTypeface(font);
		eventNameTv.setTypeface(font);
		eventAddressTv.setTypeface(font);
		eventValueTv.setTypeface(font);
		
		eventTimeTv.setText(displayTime);
		eventNameTv.setText(event.eventProperties.get("Description"));
		eventAddressTv.setText(event.eventProperties.get("Address"));
		eventValueTv.setText(event.eventProperties.get("Value"));
		
		// Priority "1" picks red and "2" picks yellow; any other value, including a missing one,
		// keeps blue.
		String priority = event.eventProperties.get("Priority");
		int priorityImageId = R.drawable.event_blue_05;
		if("1".equals(priority))
		{
			priorityImageId = R.drawable.event_red_05;
		}
		else if("2".equals(priority))
		{
			priorityImageId = R.drawable.event_yellow_05;
		}
		eventPriorityIv.setBackgroundResource(priorityImageId);
	}
	
	/**
	 * Null until initWithEvent has run.
	 */
	public ZonEvent getEvent()
	{
		return _event;
	}
}
