/*
 * Shows one unit's details on a screen with four segments: real time, events, map and info. Three
 * segments fill a scrolling table with rows built from the unit's properties or events; the map
 * segment shows marker overlays for the unit and, if one was chosen, an event. Shared state lives
 * in the ZonOrganization singleton (displayedUnit, displayedEvent, currentMapZoom) and in the
 * SELECTED_SEGMENT user setting. setSelectedSegment writes that setting, and fillTableContent and
 * DisplayedUnitUpdated read it back. On back, the activity clears the shared state, recycles
 * overlay bitmaps and remembers the zoom.
 */
package talvarex.Applications.Android;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements IUpdateProgressDisplayer so ZonOrganization can push progress images through
 * DisplayProgress and report a refreshed unit through DisplayedUnitUpdated.
 */
public class unit_details_with_mapview extends MapActivity implements IUpdateProgressDisplayer
{
	/**
	 * Set in onCreate before any user setting is read; setPreviouslySelectedSegment, onResume,
	 * fillTableContent and DisplayedUnitUpdated all read settings through it.
	 */
	private ZonControlGlobalApp _app = null;
	
	/**
	 * Holds the point most recently computed by centerAroundObject.
	 */
	private GeoPoint centerPoint;

	@Override
	protected void onPause()
	{
		// Sets the leaving animation to slide out to the right, the reverse of the slide in from
		// the right chosen in onCreate.
		overridePendingTransition (R.anim.pull_in_from_left, R.anim.pull_out_to_right);
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition (R.anim.pull_in_from_right, R.anim.pull_out_to_left);
		setContentView(R.layout.unit_details_with_mapview);
		
		// ZonOrganization's displayedUnit must already be set, with numeric Lat and Lng strings,
		// because centerAroundObject parses them at once. If the saved segment is the map,
		// setSelectedSegment later clears and rebuilds the overlays, so this marker is not
		// duplicated.
		addObjectOverlay(ZonOrganization.instance().displayedUnit);
		centerAroundObject(ZonOrganization.instance().displayedUnit);
		
		TextView realTimeTextView = (TextView)findViewById(R.id.textViewRealTime); 
		TextView eventsTextView = (TextView)findViewById(R.id.textViewEvents);
		TextView mapTextView = (TextView)findViewById(R.id.textViewMap); 
		TextView infoTextView = (TextView)findViewById(R.id.textViewInfo);
		
		realTimeTextView.setOnClickListener(new segmentClickedListener());
		eventsTextView.setOnClickListener(new segmentClickedListener());
		mapTextView.setOnClickListener(new segmentClickedListener());
		infoTextView.setOnClickListener(new segmentClickedListener());
								
		if(_app==null)
		{
			_app = ZonControlGlobalApp.instance();
		}
		
		// Registers this activity to receive progress images and update callbacks; onBackPressed
		// removes the registration by passing null.
		ZonOrganization.instance().setProgressDisplayer(this);
		DisplayProgress(R.drawable.refresh_0_03);
		
		Button mapButton = (Button)findViewById(R.id.buttonMap);
		Button sateliteButton = (Button)findViewById(R.id.buttonSatelite);
		mapButton.setOnClickListener(new changeToMapListener());
		sateliteButton.setOnClickListener(new changeToSateliteListener());
							
		ImageButton refreshUnitButton = (ImageButton)this.findViewById(R.id.imageButtonProgress);
		refreshUnitButton.setOnClickListener(new refreshUnitClicked());
		
		// Must run after _app is set and the listeners exist, because it reads the saved segment
		// and may build the table or the map overlays at once.
		setPreviouslySelectedSegment();
		
		MapView mapView = (MapView)findViewById(R.id.mapView);
		
		mapButton.setBackgroundResource(R.drawable.sqare_frame); 
		sateliteButton.setBackgroundResource(R.drawable.sqare_frame);
		
		// Both buttons were reset to the plain frame above, so only the button for the map's
		// current mode ends up highlighted.
		if (mapView.isSatellite())
		{				
			sateliteButton.setBackgroundResource(R.drawable.dark_green_sqare_frame);
		}
		else
		{
			mapButton.setBackgroundResource(R.drawable.dark_green_sqare_frame);
		}
		
		mapView.setBuiltInZoomControls(true);
		MapController mc = mapView.getController();
		
		// A zoom of -1 means no zoom has been remembered yet. The first opening uses 12 and stores
		// it, and onBackPressed later overwrites it with the user's actual zoom level.
		if (ZonOrganization.instance().currentMapZoom == -1)
		{
			mc.setZoom(12);
			ZonOrganization.instance().currentMapZoom = 12;
		}
		else
		{
			mc.setZoom(ZonOrganization.instance().currentMapZoom);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so a language chosen on another screen takes effect when the user
		// comes back. It runs before the texts are redrawn.
		setUserSelectedLanguage();
		initUiWithCurrentLanguage();
	}
	
	/**
	 * Builds a Locale from the saved language code, makes it the default and pushes it into the
	 * base context's resources, so later resource lookups use that language. The code is also
	 * copied into ZonOrganization for other screens.
	 */
	protected void setUserSelectedLanguage()
	{
		String userSelectedLanguage = _app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);
		
		Locale locale = new Locale(userSelectedLanguage); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		ZonOrganization.instance().userSelectedLanguage = userSelectedLanguage;
	}
	
	/**
	 * Reapplies the app typeface to the segment tabs, the title and the map-mode buttons, and sets
	 * the title to the displayed unit's name.
	 */
	private void initUiWithCurrentLanguage()
	{
		Typeface font = Utils.getZonTypeFace();
		
		TextView realTimeTextView = (TextView)findViewById(R.id.textViewRealTime); 
		TextView eventsTextView = (TextView)findViewById(R.id.textViewEvents);
		TextView mapTextView = (TextView)findViewById(R.id.textViewMap); 
		TextView infoTextView = (TextView)findViewById(R.id.textViewInfo);
		TextView textViewContainerTitle = (TextView)findViewById(R.id.textViewContainerTitle);
		
		realTimeTextView.setTypeface(font);
		eventsTextView.setTypeface(font);
		mapTextView.setTypeface(font);
		infoTextView.setTypeface(font);
		textViewContainerTitle.setTypeface(font);
		
		Button mapButton = (Button)findViewById(R.id.buttonMap);
		Button sateliteButton = (Button)findViewById(R.id.buttonSatelite);
		mapButton.setTypeface(font);
		sateliteButton.setTypeface(font);
		
		textViewContainerTitle.setText(ZonOrganization.instance().displayedUnit.unitName());
	}
	
	private void setPreviouslySelectedSegment()
	{
		String selectedSegment = _app.GetUserSetting(ZonControlGlobalApp.SELECTED_SEGMENT);
		
		// A missing or empty setting falls back to segment 0; any other value must be a number, or
		// Integer.parseInt throws.
		if(selectedSegment!=null && selectedSegment.length()>0)
		{
			int segment = Integer.parseInt(selectedSegment);
			setSelectedSegment(segment);
		}
		else
		{
			setSelectedSegment(0);	// Default is "Real Time"
		}
	}
	
	/**
	 * Takes a segment index: 0 is real time, 1 events, 2 map, 3 info. Every tab is painted
	 * unclicked first, then only the matching one is highlighted. Any index other than 0, 1 or 3
	 * takes the map branch below.
	 */
	private void setSelectedSegment (int selectedSegmentIndex)
	{
		// Leaving the map drops the chosen event. eventClickedListener sets the event and then
		// selects segment 2, so its choice survives this check.
		if(selectedSegmentIndex != 2) 
		{
			ZonOrganization.instance().displayedEvent = null;
		}
		
		TextView realTimeTextView = (TextView)findViewById(R.id.textViewRealTime); 
		TextView eventsTextView = (TextView)findViewById(R.id.textViewEvents);
		TextView mapTextView = (TextView)findViewById(R.id.textViewMap); 
		TextView infoTextView = (TextView)findViewById(R.id.textViewInfo);
		
		setViewUnclicked(realTimeTextView);
		setViewUnclicked(eventsTextView);
		setViewUnclicked(mapTextView);
		setViewUnclicked(infoTextView);
				
		if(selectedSegmentIndex==0) 
		{
			setViewClicked(realTimeTextView);
		}
		else if(selectedSegmentIndex==1) 
		{
			setViewClicked(eventsTextView);
		} 	
		else if(selectedSegmentIndex==2) 
		{
			setViewClicked(mapTextView);
		}
		else if(selectedSegmentIndex==3) 
		{
			setViewClicked(infoTextView);
		}
		// Saved before the table is filled, because fillTableContent reads the segment back from
		// this setting rather than taking it as a parameter.
		_app.SaveUserSetting(ZonControlGlobalApp.SELECTED_SEGMENT, String.valueOf(selectedSegmentIndex), true);

		ScrollView infoTableScroller = (ScrollView)findViewById(R.id.scrollView);
		MapView mapView = (MapView)findViewById(R.id.mapView);
		Button mapButton = (Button)findViewById(R.id.buttonMap);
		Button sateliteButton = (Button)findViewById(R.id.buttonSatelite);
		
		if (selectedSegmentIndex==0 || selectedSegmentIndex==1 || selectedSegmentIndex==3)
		{
			infoTableScroller.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.INVISIBLE);

			fillTableContent();

			mapButton.setVisibility(View.INVISIBLE);
			sateliteButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			infoTableScroller.setVisibility(View.INVISIBLE);
			mapView.setVisibility(View.VISIBLE);
			
			List<Overlay> listOfOverlays = mapView.getOverlays();
									
			// Bitmaps are recycled before the list is cleared; once cleared, the overlays and
			// their bitmaps can no longer be reached.
			releaseBitmaps(listOfOverlays);
			
			listOfOverlays.clear();
			
			Log.w("setSelectedSegment()", "cleared listOfOverlays");
			
			// The unit is centered first and the event second, so when an event is chosen the map
			// ends up centered on the event.
			addObjectOverlay(ZonOrganization.instance().displayedUnit);
			centerAroundObject(ZonOrganization.instance().displayedUnit);
					
			if(ZonOrganization.instance().displayedEvent != null)
			{
				addObjectOverlay(ZonOrganization.instance().displayedEvent);
				centerAroundObject(ZonOrganization.instance().displayedEvent);
			}
			
			mapButton.setVisibility(View.VISIBLE);
			sateliteButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Recycles the cached marker bitmap of each MapOverlay in the list and ignores other overlay
	 * types; the list itself is left unchanged.
	 */
	private void releaseBitmaps(List<Overlay> listOfOverlays)
	{
		Log.i("releaseBitmaps()", "releasing all bitmaps");
		
		for(int i=0; i<listOfOverlays.size();i++)
		{
			if(listOfOverlays.get(i) instanceof MapOverlay)
			{
				MapOverlay mapOverlay = (MapOverlay)listOfOverlays.get(i);
				mapOverlay.releaseBitmap();
			}
		}
	}
	
	/**
	 * Index where the next table row is inserted. fillTableContent resets it, and each row-adding
	 * method increments it after a row is added.
	 */
	private int rowCounter = 0;
	
	/**
	 * Rebuilds the table from scratch for the saved segment: 0 gives real-time properties plus a
	 * GPS section, 1 gives today's and yesterday's events, and anything else gives the info
	 * sections.
	 */
	private void fillTableContent()
	{
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings); 
		
		table.removeAllViews();
		
		rowCounter = 0;
			
		int selectedSegment = Integer.parseInt(_app.GetUserSetting(ZonControlGlobalApp.SELECTED_SEGMENT));
		
		TextView textViewNoEvents = (TextView)findViewById(R.id.textViewNoEvents);
		textViewNoEvents.setText(Utils.getLocalizedString("No Events"));
		textViewNoEvents.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		Typeface tf = Utils.getZonTypeFace();
		textViewNoEvents.setTypeface(tf);
		
		if(selectedSegment==0) // Real-Time
		{
			textViewNoEvents.setVisibility(View.INVISIBLE);
			
			ArrayList<String> activePropsToDisplay = new ArrayList<String>();
			ArrayList<String> gpsPropsToDisplay = new ArrayList<String>();
					
			gpsPropsToDisplay.add("GPSTime");		
			gpsPropsToDisplay.add("Lat");
			gpsPropsToDisplay.add("Lng");
			gpsPropsToDisplay.add("Satellites");
			gpsPropsToDisplay.add("HDOP");
			
			activePropsToDisplay.add("Status");
			activePropsToDisplay.add("Address");

			// Static units skip Speed, Distance and Heading. A moving unit gets 11 active rows, a
			// GPS header and 5 GPS rows, so rowCounter ends at 17; a static unit gets 8 + 1 + 5 =
			// 14.
			if(ZonOrganization.instance().displayedUnit.isStaticUnit()==false)
			{
				activePropsToDisplay.add("Speed");	
				activePropsToDisplay.add("Distance");				
			}
			
			activePropsToDisplay.add("EngineHours");
			activePropsToDisplay.add("UpdateTime");
			activePropsToDisplay.add("Altitude");	
			if(ZonOrganization.instance().displayedUnit.isStaticUnit() == false)
			{
				activePropsToDisplay.add("Heading");
			}
			activePropsToDisplay.add("SignalQuality");

			activePropsToDisplay.add("VoltageExt");
			activePropsToDisplay.add("VoltageBat");

			addPropertiesToTable(activePropsToDisplay);
			addHeader("GPS");
			addPropertiesToTable(gpsPropsToDisplay);
		}
		else if(selectedSegment==1) // Events
		{
			boolean foundEvents = false;
			
			// Each non-empty day's list gets a time header formatted from its first event's
			// TimeStamp, followed by that day's event rows. Today comes before yesterday.
			if(ZonOrganization.instance().displayedUnit.unitEventsFromToday != null && ZonOrganization.instance().displayedUnit.unitEventsFromToday.size() > 0)
			{
				foundEvents = true;
				ZonEvent event = ZonOrganization.instance().displayedUnit.unitEventsFromToday.get(0);
				String eventTimeStampStr = event.eventProperties.get("TimeStamp");
				addTimeHeader(eventTimeStampStr);
				addEventsToTable(ZonOrganization.instance().displayedUnit.unitEventsFromToday);
			}
			
			if(ZonOrganization.instance().displayedUnit.unitEventsFromYesterday != null && ZonOrganization.instance().displayedUnit.unitEventsFromYesterday.size() > 0)
			{
				foundEvents = true;
				ZonEvent event = ZonOrganization.instance().displayedUnit.unitEventsFromYesterday.get(0);
				String eventTimeStampStr = event.eventProperties.get("TimeStamp");
				addTimeHeader(eventTimeStampStr);
				addEventsToTable(ZonOrganization.instance().displayedUnit.unitEventsFromYesterday);
			}
			
			// The "No Events" label shows only when both lists are null or empty.
			if(foundEvents==false)
			{	
				textViewNoEvents.setVisibility(View.VISIBLE);
			}
			else
			{
				textViewNoEvents.setVisibility(View.INVISIBLE);
			}
		}
		else // Info
		{
			textViewNoEvents.setVisibility(View.INVISIBLE);
			
			ArrayList<String> extraDataPropsToDisplay = new ArrayList<String>();
			ArrayList<String> basicPropsToDisplay = new ArrayList<String>();
			ArrayList<String> datesPropsToDisplay = new ArrayList<String>();
			ArrayList<String> technicalPropsToDisplay = new ArrayList<String>();
			
			extraDataPropsToDisplay.add("Extra_1");
			extraDataPropsToDisplay.add("Extra_2");
			extraDataPropsToDisplay.add("Extra_3");
			extraDataPropsToDisplay.add("Extra_4");
			extraDataPropsToDisplay.add("Extra_5");
			extraDataPropsToDisplay.add("Extra_6");
			extraDataPropsToDisplay.add("Extra_7");
			extraDataPropsToDisplay.add("Extra_8");
			extraDataPropsToDisplay.add("Extra_9");
			
			basicPropsToDisplay.add("Name");		
			basicPropsToDisplay.add("PlateNumber");
			basicPropsToDisplay.add("Remarks");
			basicPropsToDisplay.add("Description");
			basicPropsToDisplay.add("ID");
			
			datesPropsToDisplay.add("NextCheckupDate");	
			datesPropsToDisplay.add("NextLicensingDate");
			datesPropsToDisplay.add("NextMaintenanceDate1");
			datesPropsToDisplay.add("NextMaintenanceDate2");
			datesPropsToDisplay.add("NextMaintenanceDate3");
			datesPropsToDisplay.add("NextMaintenanceDistance");
			datesPropsToDisplay.add("NextMaintenanceEngineHours");
			datesPropsToDisplay.add("WarrantyExpiration");

			technicalPropsToDisplay.add("BoardID");		
			technicalPropsToDisplay.add("Modem_IMEI");		
			technicalPropsToDisplay.add("SIM_PhoneNumber");
			technicalPropsToDisplay.add("SIM_SerialNumber");
			
			// The info layout runs: 5 basic rows, the Maintenance header, 8 date rows, the
			// Technical Info header, 4 technical rows, the Additional header and 9 extra rows, 29
			// rows in all.
			addPropertiesToTable(basicPropsToDisplay);
			addHeader("Maintenance");
			addPropertiesToTable(datesPropsToDisplay);
			addHeader("Technical Info");
			addPropertiesToTable(technicalPropsToDisplay);
			addHeader("Additional");
			addPropertiesToTable(extraDataPropsToDisplay);
		}
	}
	
	/**
	 * Formats the event timestamp with the user's saved language rather than the device locale,
	 * then inserts it as a header row at rowCounter.
	 */
	private void addTimeHeader(String eventTimeStampStr)
	{
		String userSelectedLanguage = _app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);
		
		Locale locale = new Locale(userSelectedLanguage);
		
		String propertyLocalizedHeader = DateUtils.getLocalizedHeaderTimeStampString(eventTimeStampStr, locale);
		
		LayoutInflater inflater = this.getLayoutInflater();
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings);
		
		HeaderTableRow newRow = (HeaderTableRow)inflater.inflate(R.layout.header_table_cell, table, false);
			
		newRow.initWithHeader(propertyLocalizedHeader);
		
		if(newRow != null)
		{
			table.addCustomRow(newRow, rowCounter);
			rowCounter++;
		}
	}
	
	private void addEventsToTable(List<ZonEvent> unitEvents)
	{
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings);
		
		// Walks the list backwards, so the last element is shown first: with 3 events, i = 0, 1, 2
		// reads indexes 2, 1, 0.
		for (int i=0; i<unitEvents.size(); i++)
		{
			TableRow newRow = buildEventTabelRow(unitEvents.get(unitEvents.size() - 1 - i));
			
			if(newRow != null)
			{
				table.addCustomRow(newRow, rowCounter);
				
				// Clicking an event row opens the map segment on that event.
				newRow.setOnClickListener(new eventClickedListener());
				
				rowCounter++;
			}
		}
	}
	
	private TableRow buildEventTabelRow(ZonEvent zonEvent)
	{
		LayoutInflater inflater = this.getLayoutInflater();
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings);
		EventTableRow newRow = (EventTableRow)inflater.inflate(R.layout.event_table_cell, table, false);
			
		newRow.initWithEvent(zonEvent);
		
		return newRow;
	}
	
	/**
	 * Localizes the header key before inflating the row, so the keys passed in, such as "GPS" or
	 * "Maintenance", act as lookup keys.
	 */
	private void addHeader(String header)
	{
		String propertyLocalizedHeader = Utils.getLocalizedString(header);
		
		LayoutInflater inflater = this.getLayoutInflater();
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings);
		
		HeaderTableRow newRow = (HeaderTableRow)inflater.inflate(R.layout.header_table_cell, table, false);
			
		newRow.initWithHeader(propertyLocalizedHeader);
		
		if(newRow != null)
		{
			table.addCustomRow(newRow, rowCounter);
			rowCounter++;
		}
	}
	
	private void addPropertiesToTable(ArrayList<String> propsToDisplay)
	{
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings);
		
		for (int i=0; i<propsToDisplay.size(); i++)
		{
			TableRow newRow = buildPropertyTableCell(propsToDisplay.get(i));
			
			if(newRow != null)
			{
				table.addCustomRow(newRow, rowCounter);
				rowCounter++;
			}
		}
	}
	
	/**
	 * Reads the value from the displayed unit by property name. Status values are passed through a
	 * localized mapping, and the name match ignores case, so "Status" matches.
	 */
	private TableRow buildPropertyTableCell (String propName)
	{
		LayoutInflater inflater = this.getLayoutInflater();
		ZonCotrolCustomTableLayout table = (ZonCotrolCustomTableLayout)findViewById(R.id.tableLayoutSettings);
		
		String propertyValue = ZonOrganization.instance().displayedUnit.getPropertyValue(propName);
				
		if(propName.equalsIgnoreCase("status"))
		{
			propertyValue = Utils.getLocalizedStatusValue(propertyValue);
		}
		
		SinglePropertyTableRow newRow = (SinglePropertyTableRow)inflater.inflate(R.layout.single_property_table_cell, table, false);
		
		newRow.initWithProperty(propName, propertyValue);
		
		return newRow;
	}
	
	/**
	 * One instance is attached to each tab. It finds the clicked tab by comparing the view against
	 * the four tab views by identity, not by id.
	 */
	private class segmentClickedListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 	{
			TextView realTimeTextView = (TextView)findViewById(R.id.textViewRealTime); 
			TextView eventsTextView = (TextView)findViewById(R.id.textViewEvents);
			TextView mapTextView = (TextView)findViewById(R.id.textViewMap); 
			TextView infoTextView = (TextView)findViewById(R.id.textViewInfo);
			
			if(v==realTimeTextView) {
				setSelectedSegment(0);
			}
			else if(v == eventsTextView) {
				setSelectedSegment(1);
			}	
			else if(v==mapTextView) {
				setSelectedSegment(2);
			}
			else if(v==infoTextView) {
				setSelectedSegment(3);
			}			
		}
	}
	
	
	
	/**
	 * Dark green marks the selected tab; setViewUnclicked paints the others plain green.
	 */
	private void setViewClicked(View view)
	{
		int view_color = getResources().getColor(R.color.applicationDarkGreen);
		view.setBackgroundColor(view_color);
	}	
	
	private void setViewUnclicked(View view)
	{
		int view_color = getResources().getColor(R.color.applicationGreen);
		view.setBackgroundColor(view_color);
	}

	@Override
	public void onBackPressed() 
	{
		// Shared state is cleared before finishing, so ZonOrganization stops holding this activity
		// as its displayer and the next screen starts with no unit or event.
		ZonOrganization.instance().setProgressDisplayer(null);
		ZonOrganization.instance().displayedUnit = null;
		ZonOrganization.instance().displayedEvent = null;
	    
		MapView mapView = (MapView)findViewById(R.id.mapView);
		
		List<Overlay> listOfOverlays = mapView.getOverlays();
		
		releaseBitmaps(listOfOverlays);	
		listOfOverlays.clear();
		
		// Read before super.onBackPressed finishes the activity, so the stored value is the zoom
		// the user left the map at.
		ZonOrganization.instance().currentMapZoom = mapView.getZoomLevel(); // Remember the zoom level for the next time this screen is opened
		
		super.onBackPressed();
    }
	
	/**
	 * Shows a progress frame by replacing the refresh button's background with the given drawable.
	 */
	@Override
	public void DisplayProgress(int imageId) 
	{		
		ImageButton progressButton = (ImageButton)this.findViewById(R.id.imageButtonProgress);
		
		progressButton.setBackgroundResource(imageId);
	}
	
	private class eventClickedListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 	
		{
		    // Only event rows carry an event, so clicks from other views are ignored.
		    if(v instanceof EventTableRow) 
		    {
		    	EventTableRow row = (EventTableRow)v;
		    	ZonEvent displayedEvent = row.getEvent();
		    	
		    	ZonOrganization.instance().displayedEvent = displayedEvent;
		    	
		    	setSelectedSegment(2);
		    }
		}
	}
	
	/**
	 * Draws one marker for displayedObject at its Lat and Lng. The bitmap is decoded on the first
	 * draw and reused until releaseBitmap recycles it.
	 */
	class MapOverlay extends Overlay
	{
		public IPropertyContainer displayedObject = null;
		private Bitmap _bmp = null;

		@Override
	    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) 
	    {
	        super.draw(canvas, mapView, shadow);                   
	
	        String latitude = displayedObject.getProperties().get("Lat");
			String longitude = displayedObject.getProperties().get("Lng");
			
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(longitude);
			
	        // Converts degrees to the integer microdegrees GeoPoint expects: a latitude of 32.0853
	        // becomes 32085300. The int cast truncates toward zero.
	        GeoPoint point = new GeoPoint((int)(1E6*lat),(int)(1E6*lng));
	        
	        Point screenPts = new Point();
	        mapView.getProjection().toPixels(point, screenPts);
	        
	        int imageId;
	        
	        // The unit image depends on the shared displayedUnit's status; any other object, such
	        // as an event, gets the alarm image.
	        if(displayedObject instanceof ZonBaseUnit)
	        {
	        	imageId = Utils.getUnitMapStatusImageId(ZonOrganization.instance().displayedUnit.unitStatus);
	        }
	        else
	        {
	        	imageId = R.drawable.alarm_s; 
	        }
	        // The image is decoded only once per overlay. A status change shows a new image only
	        // because DisplayedUnitUpdated replaces the overlays with new instances.
	        if(_bmp==null) 
	        {
	        	_bmp = BitmapFactory.decodeResource(getResources(), imageId);
	        }
	        
	        // The bitmap's top-left corner is placed 15 pixels up and to the left of the projected
	        // point. This runs for both the shadow and the normal draw pass.
	        canvas.drawBitmap(_bmp, screenPts.x-15, screenPts.y-15, null);
	        			
	        // Returning false tells the map that no immediate redraw is needed for animation.
	        return false;
	    }
		
		public void releaseBitmap()
		{
			if (_bmp!=null)
			{
				Log.i("releaseBitmap()", "recycling bitmap");
				_bmp.recycle();
			}
		}
	}

    @Override
    protected boolean isRouteDisplayed() 
    {
        // MapActivity requires this answer; the screen draws no routes.
        return false;
    }
    

	/**
	 * Called when a refreshed unit is ready. Table segments are rebuilt from the new data. On the
	 * map, the overlays are replaced with new ones, and the view is re-centered on the unit only
	 * when no event is shown, so an event view keeps its position.
	 */
	@Override
	public void DisplayedUnitUpdated() 
	{
		if(Integer.parseInt(_app.GetUserSetting(ZonControlGlobalApp.SELECTED_SEGMENT)) != 2) // Rebuild the table unless the map segment is shown
		{
			fillTableContent();
		}
		else
		{
			MapView mapView = (MapView)findViewById(R.id.mapView);
			
			List<Overlay> listOfOverlays = mapView.getOverlays();
			releaseBitmaps(listOfOverlays);
			
			listOfOverlays.clear();
			
			addObjectOverlay(ZonOrganization.instance().displayedUnit);
			
			if(ZonOrganization.instance().displayedEvent != null)
			{
				addObjectOverlay(ZonOrganization.instance().displayedEvent);
			}
			else
			{
				centerAroundObject(ZonOrganization.instance().displayedUnit);
			}
		}
	}

	/**
	 * Lat and Lng must be numeric strings: Double.parseDouble throws NumberFormatException on text
	 * and NullPointerException on null. The map animates to the point and is invalidated so the
	 * overlays redraw.
	 */
	private void centerAroundObject(IPropertyContainer object)
	{
		String latitude = object.getProperties().get("Lat");
		String longitude = object.getProperties().get("Lng");
		
		MapView mapView = (MapView)findViewById(R.id.mapView);
		
		MapController mc = mapView.getController();
		
		double lat = Double.parseDouble(latitude);
		double lng = Double.parseDouble(longitude);

		centerPoint = new GeoPoint((int)(lat*1E6), (int)(lng*1E6));
		mc.animateTo(centerPoint);
		
		mapView.invalidate();
	}
	
	/**
	 * Appends a new overlay without removing any; callers clear the list first when they rebuild,
	 * or markers would pile up.
	 */
	private void addObjectOverlay(IPropertyContainer object)
	{
		MapView mapView = (MapView)findViewById(R.id.mapView);
		
		MapOverlay mapOverlay = new MapOverlay();
		mapOverlay.displayedObject = object; 

		List<Overlay> listOfOverlays = mapView.getOverlays();
		listOfOverlays.add(mapOverlay);	
		
		Log.i("addObjectOverlay()","currently have " + listOfOverlays.size() + " overlays");
	}
	
	/**
	 * Shows the first progress frame at once, then asks ZonOrganization to refresh. This activity
	 * is registered as displayer, so later frames and the result can arrive through
	 * DisplayProgress and DisplayedUnitUpdated.
	 */
	private class refreshUnitClicked implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			DisplayProgress(R.drawable.refresh_0_03);
			
			ZonOrganization.instance().updateDisplayedUnit();
		}
	}
	
	/**
	 * Switches to the plain map. Both frames are reset before only the map button is highlighted,
	 * so the two buttons never both show as selected.
	 */
	private class changeToMapListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			MapView mapView = (MapView)findViewById(R.id.mapView);
			
			mapView.setSatellite(false);
					
			Button mapButton = (Button)findViewById(R.id.buttonMap);
			Button sateliteButton = (Button)findViewById(R.id.buttonSatelite);
			
			mapButton.setBackgroundResource(R.drawable.sqare_frame); 
			sateliteButton.setBackgroundResource(R.drawable.sqare_frame);
			
			mapButton.setBackgroundResource(R.drawable.dark_green_sqare_frame);		
		}
	}
	
	private class changeToSateliteListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			MapView mapView = (MapView)findViewById(R.id.mapView);
			
			// Street view is turned off before satellite mode is turned on, so only the satellite
			// layer is requested.
			mapView.setStreetView(false);
			mapView.setSatellite(true);
					
			Button mapButton = (Button)findViewById(R.id.buttonMap);
			Button sateliteButton = (Button)findViewById(R.id.buttonSatelite);
			
			mapButton.setBackgroundResource(R.drawable.sqare_frame); 
			sateliteButton.setBackgroundResource(R.drawable.sqare_frame);
			
			sateliteButton.setBackgroundResource(R.drawable.dark_green_sqare_frame);	
		}
	}
}
