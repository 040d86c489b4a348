/*
 * Shows the name, id, description, manager and phone numbers of the container now on display. The
 * container is chosen from the organization singleton's shared state: the displayed group if set,
 * else the displayed fleet, else the organization itself. Values come from the container's
 * unitProperties map. initUiWithCurrentLanguage lays out label and value text views by the current
 * text direction and sets their font. It needs the layout inflated, so onCreate calls it after
 * setContentView. The base onResume calls it again, so it runs twice when the screen first opens.
 */
package talvarex.Applications.Android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class container_details_activity extends base_Zon_activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate obtains the app object and applies the user's language before any view
		// is inflated.
		super.onCreate(savedInstanceState);

		// Inflate our UI from its XML layout description.
		setContentView(R.layout.container_details_layout);
		
		// This must run after setContentView, because it looks up views that exist only once the
		// layout is inflated.
		initUiWithCurrentLanguage();

		initUIWithContainerDetails();

	}
	
	/**
	 * The group takes precedence over the fleet, and the fleet over the organization. If the user
	 * has opened a fleet and then one of its groups, the group is shown.
	 */
	private void initUIWithContainerDetails(){
		ZonBaseUnit container;
		if(ZonOrganization.instance().displayedGroup != null){
			container = ZonOrganization.instance().displayedGroup;
		}else if(ZonOrganization.instance().displayedFleet != null){
			container = ZonOrganization.instance().displayedFleet;
		}else{
			container = ZonOrganization.instance();
		}

		TextView unitNameTv = (TextView)findViewById(R.id.textViewUnitName);
		TextView unitIDTv  = (TextView)findViewById(R.id.textViewUnitId);
		TextView unitDescriptionTv = (TextView)findViewById(R.id.textViewUnitDescription);
		TextView unitManagerTv = (TextView)findViewById(R.id.textViewUnitManager);
		TextView unitManagerPhoneTv = (TextView)findViewById(R.id.textViewUnitManagerPhone);
		TextView unitPhone1Tv = (TextView)findViewById(R.id.textViewUnitPhone1);
		TextView unitPhone2Tv = (TextView)findViewById(R.id.textViewUnitPhone2);
		
		unitNameTv.setText(container.unitName());
		unitIDTv.setText(container.unitId());
		// Every optional field is cleared first. Any property that is absent or blank then shows
		// as empty instead of keeping the layout's default text.
		unitDescriptionTv.setText("");
		unitManagerTv.setText("");
		unitManagerPhoneTv.setText("");
		unitPhone1Tv.setText("");
		unitPhone2Tv.setText("");
		// Each optional property is copied only when it holds visible text. A description of only
		// spaces, for example, leaves the field empty.
		if(Utils.isEmptyOrBlank(container.unitProperties.get("Description")) == false )
			unitDescriptionTv.setText(container.unitProperties.get("Description"));
		if(Utils.isEmptyOrBlank(container.unitProperties.get("Manager")) == false)
			unitManagerTv.setText(container.unitProperties.get("Manager"));
		if(Utils.isEmptyOrBlank(container.unitProperties.get("ManagerPhone")) == false)
			unitManagerPhoneTv.setText(container.unitProperties.get("ManagerPhone"));
		if(Utils.isEmptyOrBlank(container.unitProperties.get("Phone1")) == false)
			unitPhone1Tv.setText(container.unitProperties.get("Phone1"));
		if(Utils.isEmptyOrBlank(container.unitProperties.get("Phone2")) == false)
			unitPhone2Tv.setText(container.unitProperties.get("Phone2"));
	}
	
	/*
	 * Overriding the base class in order to change the text and the look of the activity
	 * according to the current user selected language 
	 */
	protected void initUiWithCurrentLanguage(){
		// The same font is applied to every label and value below.
		Typeface font = Utils.getZonTypeFace();

		//Getting the values and settting them
		TextView unitNameValueTv = (TextView)findViewById(R.id.textViewUnitName);
		TextView unitIDValueTv = (TextView)findViewById(R.id.textViewUnitId);
		TextView unitDescriptionValueTv = (TextView)findViewById(R.id.textViewUnitDescription);
		TextView unitManagerValueTv = (TextView)findViewById(R.id.textViewUnitManager);
		TextView unitManagerPhoneValueTv = (TextView)findViewById(R.id.textViewUnitManagerPhone);
		TextView unitPhone1ValueTv = (TextView)findViewById(R.id.textViewUnitPhone1);
		TextView unitPhone2ValueTv = (TextView)findViewById(R.id.textViewUnitPhone2);
		
		// Labels and values sit at opposite edges of each row. When Utils.isRightToLeftLanguage
		// returns true, values align LEFT and labels RIGHT; otherwise values align RIGHT and
		// labels LEFT.
		int valueGravity = Utils.isRightToLeftLanguage() ? Gravity.LEFT : Gravity.RIGHT;
		int labelGravity = Utils.isRightToLeftLanguage() ? Gravity.RIGHT : Gravity.LEFT;
		
		unitNameValueTv.setGravity(valueGravity);
		unitNameValueTv.setTypeface(font);
		unitIDValueTv.setGravity(valueGravity);
		unitIDValueTv.setTypeface(font);
		unitDescriptionValueTv.setGravity(valueGravity);
		unitDescriptionValueTv.setTypeface(font);
		unitManagerValueTv.setGravity(valueGravity);
		unitManagerValueTv.setTypeface(font);
		unitManagerPhoneValueTv.setGravity(valueGravity);
		unitManagerPhoneValueTv.setTypeface(font);
		unitPhone1ValueTv.setGravity(valueGravity);
		unitPhone1ValueTv.setTypeface(font);
		unitPhone2ValueTv.setGravity(valueGravity);
		unitPhone2ValueTv.setTypeface(font);
		
		//Getting the labels and settting them
		TextView unitNameTv = (TextView)findViewById(R.id.textViewName);
		TextView unitIDTv = (TextView)findViewById(R.id.textViewId);
		TextView unitDescriptionTv = (TextView)findViewById(R.id.textViewDescription);
		TextView unitManagerTv = (TextView)findViewById(R.id.textViewManager);
		TextView unitManagerPhoneTv = (TextView)findViewById(R.id.textViewManagerPhone);
		TextView unitPhone1Tv = (TextView)findViewById(R.id.textViewPhone1);
		TextView unitPhone2Tv = (TextView)findViewById(R.id.textViewPhone2);
		
		unitNameTv.setGravity(labelGravity);
		unitNameTv.setTypeface(font);
		unitIDTv.setGravity(labelGravity);
		unitIDTv.setTypeface(font);
		unitDescriptionTv.setGravity(labelGravity);
		unitDescriptionTv.setTypeface(font);
		unitManagerTv.setGravity(labelGravity);
		unitManagerTv.setTypeface(font);
		unitManagerPhoneTv.setGravity(labelGravity);
		unitManagerPhoneTv.setTypeface(font);
		unitPhone1Tv.setGravity(labelGravity);
		unitPhone1Tv.setTypeface(font);
		unitPhone2Tv.setGravity(labelGravity);
		unitPhone2Tv.setTypeface(font);

	}

}
