/*
 * Static helpers for the Android client: dialogs styled with one cached font, service URLs built
 * from a user-selected or default host, string and number checks, and mappings from unit status
 * codes and asset types to drawables and localized strings. Many helpers reach the application
 * through ZonControlGlobalApp.instance() for system services, assets, strings and user settings,
 * so that instance must exist before they run. The dialog helpers share the static typeface cache
 * filled by getZonTypeFace. isNetworkAvailable falls through to the plain showAlert when nothing
 * is connected, and addPropertyToDictionary relies on isDouble to decide which values get rounded.
 */
package talvarex.Applications.Android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class Utils {
	/**
	 * Process-wide font cache, filled lazily by getZonTypeFace on first use and reused by every
	 * dialog helper afterwards.
	 */
	private static Typeface zonControlTypeface = null;
	
	/**
	 * Returns true as soon as any network reports CONNECTED; otherwise it shows an alert before
	 * returning false, so a caller gets a dialog as a side effect of an offline check. The system
	 * service comes from app, while context is used only to build the dialog.
	 */
	public static boolean isNetworkAvailable(Context context, ZonControlGlobalApp app) {
	    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null)
	    {
		    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		    if (netInfo != null)
		    {
			    for (int i = 0; i < netInfo.length; i++) {
				    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
		                return true;
		            }
			    }
		    }
	    }
	    
	    // Reached when the connectivity service or its network list is null, or when no network is
	    // in the CONNECTED state.
	    showAlert(context, "Please open an Internet connection", "Internet Connection",app);
	    
		return false;
	}

	/**
	 * Yes/No dialog built from a custom layout: Yes dismisses the dialog and then calls
	 * responseHandler.HandleYesClicked(), while No only dismisses it. The handler is used only
	 * from the Yes click, so it is never invoked unless the user presses Yes.
	 */
	public static void showAlert(Context context, String Message, IAlertResponseHandler responseHandler, ZonControlGlobalApp app)
	{
		Typeface font = getZonTypeFace();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialoglayout = inflater.inflate(R.layout.zon_control_custom_dialog_layout, null);
		
		//Yes Button
		Button yesBtn = (Button)dialoglayout.findViewById(R.id.buttonYes);
		yesBtn.setText(app.getString(R.string.yes));
		yesBtn.setTypeface(font);
		
		//Message Text
		TextView textViewBody = (TextView)dialoglayout.findViewById(R.id.textViewMessage);
		textViewBody.setText(Message);

		textViewBody.setTypeface(font);
		
		builder.setView(dialoglayout);

	    // The dialog is created before the click listeners are attached because each listener must
	    // capture this instance in order to dismiss it.
	    final AlertDialog alertDialog = builder.create();
		
		
		yesBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				alertDialog.dismiss();
				responseHandler.HandleYesClicked();
			}
		});

		Button noBtn = (Button)dialoglayout.findViewById(R.id.buttonNo);
		noBtn.setText(app.getString(R.string.no));
		noBtn.setTypeface(font);
		
		noBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();    
	}
		
	/**
	 * Plain OK dialog with an empty click handler, so pressing OK only closes it. Passing a null
	 * app skips the font styling but still shows the dialog.
	 */
	public static void showAlert(Context context, String message, String title, ZonControlGlobalApp app)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
		   });
		AlertDialog dialog = builder.create();
		
		// The font is applied after show() because the standard message and title views are only
		// built when the dialog is shown; looked up earlier they may be null, hence the null
		// checks below.
		dialog.show();
		
		if (app != null) {
			Typeface font = getZonTypeFace();

			//Change the Title and Message font type.
			TextView textViewMessage = (TextView) dialog.findViewById(android.R.id.message); 
			if (textViewMessage != null) {
				textViewMessage.setTypeface(font);
			}

			TextView textViewTitle = (TextView) dialog.findViewById(android.R.id.title); 
			if (textViewTitle != null) {
				textViewTitle.setTypeface(font);
			}
		}
	}



	/**
	 * Uses the host from user settings; buildDefaultFullURL ignores that setting and always uses
	 * ZonControlGlobalApp.BASE_URL.
	 */
	public static String buildFullURL(String methodName, String paramsString)
	{
		return buildFullURL(methodName, paramsString, false);
	}

	public static String buildDefaultFullURL(String methodName, String paramsString)
	{
		return buildFullURL(methodName, paramsString, true); 
	}

	public static String buildFullURL(String methodName, String paramsString, boolean forceDefault)
	{
		String fullURL;

		String userSelectedServiceHost = ZonControlGlobalApp.BASE_URL; // Default host.

		if (!forceDefault) {
			// Use the host chosen in the user settings, falling back to the default.
			ZonControlGlobalApp app = ZonControlGlobalApp.instance();
			userSelectedServiceHost = app.GetUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST);

			// A missing or empty host setting falls back to BASE_URL, so a cleared setting behaves
			// the same as forceDefault.
			if (userSelectedServiceHost == null || userSelectedServiceHost.length()==0) {
				userSelectedServiceHost = ZonControlGlobalApp.BASE_URL;
			}
		}

		String fullServiceURL = String.format("http://%s/iZONAppWCF/Service1.svc/", userSelectedServiceHost);  

		fullURL = String.format("%s%s", fullServiceURL, methodName);
		if (paramsString.length() > 0)
			fullURL = String.format("%s?%s", fullURL, paramsString);
		return fullURL;
	}


	/**
	 * ProgressDialog.show already displays the dialog; the spinner style and font are set
	 * afterwards, once the message view exists, and the dialog is then shown again.
	 */
	public static ProgressDialog ShowProgressDialog(Context context, String title, String message, boolean cancelable)
	{
		ProgressDialog dialog = ProgressDialog.show(context, title, message, cancelable);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		TextView text = (TextView) dialog.findViewById(android.R.id.message); 
		text.setTypeface(getZonTypeFace()); 

		dialog.show();
		return dialog;
	}


	/**
	 * Shows a dialog from the zon_custom_dialog layout. An empty message hides the message view
	 * entirely and an empty title leaves the title unset. Both strings must be non-null because
	 * equals is called on them.
	 */
	public static Dialog ShowZonCustomDialog(Context context, String title, String message, boolean cancelable)
	{
		Dialog dialog = new Dialog(context,android.R.style.Theme_Dialog);

		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.zon_custom_dialog, null);

		dialog.setContentView(view);

		TextView mTextView = (TextView) view.findViewById(R.id.zonCustomDialogMessage);
		if (message.equals(""))
		{
			mTextView.setVisibility(View.GONE);
		}
		else
		{
			mTextView.setText(message);
		}
		if (!title.equals(""))
		{
			dialog.setTitle(title);
		}
		dialog.setCancelable(cancelable);

		dialog.show();


		return dialog;
	}



	/**
	 * Cancels whatever dialog is passed in, so it also closes dialogs from ShowZonCustomDialog; a
	 * null dialog is ignored.
	 */
	public static void StopProgressBar(Dialog mDialog)
	{
		if (mDialog!=null)
			mDialog.cancel();
	}

	/**
	 * Whitespace counts as blank: null, "" and "   " all return true.
	 */
	public static boolean isEmptyOrBlank(String value)
	{
		if (value == null || value.trim().equals(""))
			return true;
		return false;
	}

	/**
	 * Stores a trimmed value, rounding non-integer numbers to two decimals except for Lat and Lng,
	 * which keep full precision. For example, "3.14159" under "Speed" becomes "3.14", while "42"
	 * and "1e5" contain no dot and are kept as they are. A null value is passed to put unchanged.
	 */
	public static void addPropertyToDictionary(String propName, String propValue, Map<String, String> unitProperties)
	{
		if (propValue != null)
			propValue = propValue.trim();

		if (propValue != null && Utils.isDouble(propValue))
		{
			if (propValue.indexOf(".") < 0)
				propValue =  propValue.trim();
			else if (propName.equals("Lat") || propName.equals("Lng"))
				propValue = propValue.trim();
			else
				propValue = String.format("%.2f", Float.parseFloat(propValue));
		}
		unitProperties.put(propName, propValue);
	}

	/**
	 * Returns a fixed display string for each recognized language code; "iw" and "he" share one
	 * entry, and any other code yields an empty string.
	 */
	public static String getLanguageDisplayString(String languageInitials) {
		if (languageInitials.equals("iw") || languageInitials.equals("he")) {
			return  "\u200E" + "\u05E2" + "\u05D1" + "\u05E8" + "\u05D9" + "\u05EA";
			
		} else if (languageInitials.equals("en")) {
			return  "English";

		} else if (languageInitials.equals("pt")) {
			return  "Portugu\u00eas";

		} else if (languageInitials.equals("es")) {
			return  "Espa\u00f1ol";

		} else if (languageInitials.equals("de")) {
			return  "Deutsch";

		} else if (languageInitials.equals("ar")) {
			return "\u200E" + "\u0627" + "\u0644" + "\u0639" + "\u0631" + "\u0628" + "\u064A" + "\u0629";
		
		} else if (languageInitials.equals("ru")) {
			return  "P\u0443\u0441\u0441\u043a\u0438\u0439";

		}

		else {
			return "";
		}
	}


	/**
	 * Delegates to DeviceUuidFactory with the application context and returns the resulting UUID
	 * in its standard string form.
	 */
	public static String getDeviceUniqueId() {
		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		final DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(app);
		return deviceUuidFactory.getDeviceUuid().toString();
	}

	/**
	 * Reads TelephonyManager.getDeviceId(), which needs phone-state permission and can be null on
	 * devices without telephony.
	 */
	public static String getDeviceUniqueIdNewer() {
		TelephonyManager mngr = (TelephonyManager) ZonControlGlobalApp.instance().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceEmeiNumber = mngr.getDeviceId();
		return deviceEmeiNumber;
	}


	/**
	 * Returns a new, empty list on each call.
	 */
	public static ArrayList<String> ActiveUnitInfoArray()
	{
		ArrayList<String> ActiveUnitInfoArray = new ArrayList<String>();

		return ActiveUnitInfoArray;
	}

	/**
	 * Returns null when data is null, when decoding throws (the exception is only printed), or
	 * when BitmapFactory cannot decode the bytes. Otherwise the bitmap is decoded as ARGB_8888.
	 */
	public static Bitmap parseImageFromData(String data) {
		Bitmap resultBitmap = null;

		if (data != null) {
			try {
				// Base64 here is the package's own class, resolved without an import.
				byte[] bitMapData = Base64.decode(data.getBytes()); 
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				resultBitmap = BitmapFactory.decodeByteArray(bitMapData, 0, bitMapData.length, options); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return resultBitmap;
	}

	/**
	 * A character scan followed by a real parse. The scan admits digits, one '.', one 'e' or 'E',
	 * and a sign either at the start or anywhere after the exponent, because justSeenExp is never
	 * reset. Double.parseDouble then rejects strings that pass the scan but are malformed, such as
	 * "1e5-". Without a digit the result is false, so "", "." and "-" fail. A null value throws,
	 * which is why addPropertyToDictionary checks for null before calling this.
	 */
	public static boolean isDouble(String value) 
    {
      int i=0; 
		boolean seenDot=false;
        boolean seenExp=false;
        boolean justSeenExp=false;
        boolean seenDigit=false;
        for(i=0;i<value.length();i++) 
        {
          char c=value.charAt(i);
          // Any digit counts, even one placed before the exponent only, as in "5e".
          if (c >= '0' && c <= '9') { 
            seenDigit=true;
          }
          else if ((c == '-' || c == '+') && (i == 0 || justSeenExp)) {
            //OK
          }
          else if (c == '.' && !seenDot) {
            seenDot=true;
          }
          else if ((c == 'e' || c == 'E') && !seenExp) {
            seenExp=true;
            justSeenExp=true;
          }
          else {
            return false;
          }
        }

        boolean result = false;
        // The scan alone would accept "e", which has no digit, so this guard keeps it false
        // without needing the parse.
        if(seenDigit) {
          try{
            Double.parseDouble(value);
				result = true;
          }
          catch(NumberFormatException e) {
            result = false;
          }
        }
        else {
          result = false;
        }
        return result;
    }


	/**
	 * Compacts the raw status codes, which have no 2, into a contiguous index from 0 to 6. For
	 * example, 0 gives 0, 1 gives 1, 5 gives 4 and 6 gives 5, while 999 and any other value give
	 * 6.
	 */
	public static int getUnitStatusIndexByStatus(int unitStatus)
    {
    switch (unitStatus)
    {
        case 0: //Off
            return 0;
        case 1: 
            return 1; //On
        case 3: //Moving
        case 4: //Stop
        case 5: //Idle
        case 6: //Alert
            return unitStatus - 1;
        case 999: // not connected
        default:
            return 6;

    }
	}

	/**
	 * Map marker drawable: On, Moving and Stop share the moving icon, and any value without its
	 * own case keeps the idle icon.
	 */
	public static int getUnitMapStatusImageId(eUnitStatus unitStatusVal)
	{
		int unitStatusRawId = R.drawable.idle_s;

		switch (unitStatusVal) {

			case On:
			case Moving:
			case Stop:
				unitStatusRawId = R.drawable.moving_s;
				break;
			
			case Off:
				unitStatusRawId = R.drawable.off_s;
				break;
				
			case Idle:
				unitStatusRawId = R.drawable.idle_s;
				break;
				
			case Alert:
				unitStatusRawId = R.drawable.alarm_s;
				break;
				
			case NotConnected:
				unitStatusRawId = R.drawable.nocomm_s;
				break;
				
			default:
				
				break;
		
		}
		
		return unitStatusRawId;
	}
	
/**
 * List-row status drawable: On, Moving and Stop share green, and NotConnected together with any
 * unlisted value falls back to grey.
 */
public static int getUnitStatusImageId(eUnitStatus unitStatusVal)
{
	int unitStatusRawId = R.drawable.grey_08;
	
	switch (unitStatusVal) {
	
	case On:
	case Moving:
	case Stop:
		unitStatusRawId = R.drawable.green_08;
		break;
	
	case Off:
		unitStatusRawId = R.drawable.yellow_08;
		break;
		
	case Idle:
		unitStatusRawId = R.drawable.blue_08;
		break;
		
	case Alert:
		unitStatusRawId = R.drawable.red_08;
		break;
		
	case NotConnected:
	default:
		unitStatusRawId = R.drawable.grey_08;
		break;
	
}

return unitStatusRawId;
}
	
	/**
	 * Every branch overwrites the initial value. FuelTank and Tanker share the fuel tank icon, and
	 * any unlisted asset type gets the vehicle icon.
	 */
	public static int getUnitTypeImageId(eAssetType unitTypeVal)
	{
		int unitTypeRawId = R.drawable.fueltank_03;
		
		switch (unitTypeVal) {
		
		case Vehicle:
			unitTypeRawId = R.drawable.vehicle_03;
			break;
			
		case Truck:
			unitTypeRawId = R.drawable.truck_03;
			break;
			
		case Motorcycle:
			unitTypeRawId = R.drawable.motorcycle_03;
			break;
			
		case Personal:
			unitTypeRawId = R.drawable.personal_03;
			break;
			
		case FuelTank:
		case Tanker:
			unitTypeRawId = R.drawable.fueltank_03;
			break;
			
		case Airplane:
			unitTypeRawId = R.drawable.aircraft_03;
			break;
			
		case Tractor:
			unitTypeRawId = R.drawable.tractor_03;
			break;
		case Generator:
			unitTypeRawId = R.drawable.generator_03;
			break;
			
		case Locomotive:
			unitTypeRawId = R.drawable.locomotive_03;
			break;
			
		case Bus:
			unitTypeRawId = R.drawable.bus_03;
			break;
			
		case Trailer:
			unitTypeRawId = R.drawable.trailer_03;
			break;
			
		case Fork:
			unitTypeRawId = R.drawable.forklift_03;
			break;
			
		case Boat:
			unitTypeRawId = R.drawable.boat_03;
			break;
			
		case Power:
			unitTypeRawId = R.drawable.electricity_03;
			break;
			
		default:
			unitTypeRawId = R.drawable.vehicle_03;
			break;
		
	}
	
	return unitTypeRawId;
	}
	/**
	 * Loads DejaVuSans.ttf from the application's assets on the first call only; later calls
	 * return the cached instance held in the static field.
	 */
	public static Typeface getZonTypeFace(){
		if (zonControlTypeface==null) {
			ZonControlGlobalApp app = ZonControlGlobalApp.instance();
			zonControlTypeface = Typeface.createFromAsset(app.getAssets(), "DejaVuSans.ttf");
			return zonControlTypeface;
			}
			
		else
			return zonControlTypeface;
	}

	/**
	 * Case-insensitive check of the selected language against "he", "iw" and "ar". The setting
	 * must be non-null, because equalsIgnoreCase is called on it.
	 */
	public static boolean isRightToLeftLanguage() {

		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		String selectedLanguageLocale = app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);

		boolean isRightToLeftLanguage = (selectedLanguageLocale.equalsIgnoreCase("he") || selectedLanguageLocale.equalsIgnoreCase("iw") || selectedLanguageLocale.equalsIgnoreCase("ar"));

		return isRightToLeftLanguage;
	}

	/**
	 * A missing or blank language setting counts as not left-to-right. Unlike
	 * isRightToLeftLanguage, these comparisons are case-sensitive.
	 */
	public static boolean isLeftToRightLanguageSet() {

		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		String selectedUserLanguage = app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);

		if (Utils.isEmptyOrBlank(selectedUserLanguage) || selectedUserLanguage.equals("he") || selectedUserLanguage.equals("iw") || selectedUserLanguage.equals("ar")) {
			return false;
		}

		return true;

	}

	/**
	 * Maps the status codes also used by getUnitStatusIndexByStatus (0, 1 and 3 to 6) to localized
	 * labels. Both 999 and any unrecognized code give the not-connected label, so the initial
	 * placeholder is always replaced.
	 */
	public static String getLocalizedStatusValue(String displayValue) {

		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		String localizedString = "localized string";

		if (displayValue.equalsIgnoreCase("0")) {
			localizedString = app.getString(R.string.Off_Status);

		} else if (displayValue.equalsIgnoreCase("1")) {
			localizedString = app.getString(R.string.On_Status);

		} else if (displayValue.equalsIgnoreCase("3")) {
			localizedString = app.getString(R.string.Moving_Status);

		} else if (displayValue.equalsIgnoreCase("4")) {
			localizedString = app.getString(R.string.Stop_Status);

		} else if (displayValue.equalsIgnoreCase("5")) {
			localizedString = app.getString(R.string.Idle_Status);

		} else if (displayValue.equalsIgnoreCase("6")) {
			localizedString = app.getString(R.string.Alert_Status);

		} else if (displayValue.equalsIgnoreCase("999")) {
			localizedString = app.getString(R.string.NotConnected_Status);

		} else {
			localizedString = app.getString(R.string.NotConnected_Status);
		}

		return localizedString;
	}

	/**
	 * Case-insensitive lookup from a property or section name to its localized label, using the
	 * same names stored by addPropertyToDictionary, such as Lat and Lng. A name with no branch
	 * returns the literal "localized string", so callers get a visible placeholder rather than
	 * null.
	 */
	public static String getLocalizedString(String propName) {
		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		String localizedString = "localized string";

		if (propName.equalsIgnoreCase("GPSTime")) {
			localizedString = app.getString(R.string.GPSTime);

		} else if (propName.equalsIgnoreCase("Lat")) {
			localizedString = app.getString(R.string.Lat);

		} else if (propName.equalsIgnoreCase("Lng")) {
			localizedString = app.getString(R.string.Lng);

		} else if (propName.equalsIgnoreCase("Satellites")) {
			localizedString = app.getString(R.string.Satellites);

		} else if (propName.equalsIgnoreCase("GPSTime")) {
			localizedString = app.getString(R.string.GPSTime);

		} else if (propName.equalsIgnoreCase("HDOP")) {
			localizedString = app.getString(R.string.HDOP);

		} else if (propName.equalsIgnoreCase("Status")) {
			localizedString = app.getString(R.string.Status);

		} else if (propName.equalsIgnoreCase("Address")) {
			localizedString = app.getString(R.string.Address);

		} else if (propName.equalsIgnoreCase("Speed")) {
			localizedString = app.getString(R.string.Speed);

		} else if (propName.equalsIgnoreCase("Distance")) {
			localizedString = app.getString(R.string.Distance);

		} else if (propName.equalsIgnoreCase("EngineHours")) {
			localizedString = app.getString(R.string.EngineHours);

		} else if (propName.equalsIgnoreCase("UpdateTime")) {
			localizedString = app.getString(R.string.UpdateTime);

		} else if (propName.equalsIgnoreCase("Altitude")) {
			localizedString = app.getString(R.string.Altitude);

		} else if (propName.equalsIgnoreCase("Heading")) {
			localizedString = app.getString(R.string.Heading);

		} else if (propName.equalsIgnoreCase("SignalQuality")) {
			localizedString = app.getString(R.string.SignalQuality);

		} else if (propName.equalsIgnoreCase("VoltageExt")) {
			localizedString = app.getString(R.string.VoltageExt);

		} else if (propName.equalsIgnoreCase("VoltageBat")) {
			localizedString = app.getString(R.string.VoltageBat);

		} else if (propName.equalsIgnoreCase("Extra_1")) {
			localizedString = app.getString(R.string.Extra_1);

		} else if (propName.equalsIgnoreCase("Extra_2")) {
			localizedString = app.getString(R.string.Extra_2);

		} else if (propName.equalsIgnoreCase("Extra_3")) {
			localizedString = app.getString(R.string.Extra_3);

		} else if (propName.equalsIgnoreCase("Extra_4")) {
			localizedString = app.getString(R.string.Extra_4);

		} else if (propName.equalsIgnoreCase("Extra_5")) {
			localizedString = app.getString(R.string.Extra_5);

		} else if (propName.equalsIgnoreCase("Extra_6")) {
			localizedString = app.getString(R.string.Extra_6);

		} else if (propName.equalsIgnoreCase("Extra_7")) {
			localizedString = app.getString(R.string.Extra_7);

		} else if (propName.equalsIgnoreCase("Extra_8")) {
			localizedString = app.getString(R.string.Extra_8);

		} else if (propName.equalsIgnoreCase("Extra_9")) {
			localizedString = app.getString(R.string.Extra_9);

		} else if (propName.equalsIgnoreCase("ID")) {
			localizedString = app.getString(R.string.ID);

		} else if (propName.equalsIgnoreCase("Name")) {
			localizedString = app.getString(R.string.Name);

		} else if (propName.equalsIgnoreCase("Description")) {
			localizedString = app.getString(R.string.Description);

		} else if (propName.equalsIgnoreCase("Remarks")) {
			localizedString = app.getString(R.string.Remarks);

		} else if (propName.equalsIgnoreCase("PlateNumber")) {
			localizedString = app.getString(R.string.PlateNumber);

		} else if (propName.equalsIgnoreCase("NextCheckupDate")) {
			localizedString = app.getString(R.string.NextCheckupDate);

		} else if (propName.equalsIgnoreCase("NextLicensingDate")) {
			localizedString = app.getString(R.string.NextLicensingDate);

		} else if (propName.equalsIgnoreCase("NextMaintenanceDate1")) {
			localizedString = app.getString(R.string.NextMaintenanceDate1);

		} else if (propName.equalsIgnoreCase("NextMaintenanceDate2")) {
			localizedString = app.getString(R.string.NextMaintenanceDate2);

		} else if (propName.equalsIgnoreCase("NextMaintenanceDate3")) {
			localizedString = app.getString(R.string.NextMaintenanceDate3);

		} else if (propName.equalsIgnoreCase("NextMaintenanceDistance")) {
			localizedString = app.getString(R.string.NextMaintenanceDistance);

		} else if (propName.equalsIgnoreCase("NextMaintenanceEngineHours")) {
			localizedString = app.getString(R.string.NextMaintenanceEngineHours);

		} else if (propName.equalsIgnoreCase("WarrantyExpiration")) {
			localizedString = app.getString(R.string.WarrantyExpiration);

		} else if (propName.equalsIgnoreCase("SIM_PhoneNumber")) {
			localizedString = app.getString(R.string.SIM_PhoneNumber);

		} else if (propName.equalsIgnoreCase("SIM_SerialNumber")) {
			localizedString = app.getString(R.string.SIM_SerialNumber);

		} else if (propName.equalsIgnoreCase("Modem_IMEI")) {
			localizedString = app.getString(R.string.Modem_IMEI);

		} else if (propName.equalsIgnoreCase("BoardID")) {
			localizedString = app.getString(R.string.BoardID);

		} else if (propName.equalsIgnoreCase("Networking Details")) {
			localizedString = app.getString(R.string.Networking_Details);

		} else if (propName.equalsIgnoreCase("Technical Details")) {
			localizedString = app.getString(R.string.Technical_Details);

		} else if (propName.equalsIgnoreCase("Technical Info")) {
			localizedString = app.getString(R.string.Technical_Info);

		} else if (propName.equalsIgnoreCase("Additional")) {
			localizedString = app.getString(R.string.Additional);

		} else if (propName.equalsIgnoreCase("GPS")) {
			localizedString = app.getString(R.string.GPS);

		} else if (propName.equalsIgnoreCase("Maintenance")) {
			localizedString = app.getString(R.string.Maintenance);

		} else if (propName.equalsIgnoreCase("No Events")) {
			localizedString = app.getString(R.string.noEvents);

		} else {
			localizedString = "localized string";
		}

		return localizedString;
	}

}
