/*
 * Keeps one shared organization object that parses the login and settings responses, indexes
 * fleets, groups and units by id, and keeps the displayed unit and group up to date. A successful
 * login parse fills the user fields and rebuilds the fleet list. unitWasAdded files each added
 * unit in a map and tracks the newest unit GMTUpdateTime in latestUpdateTime. Two handler timers
 * drive refreshes: a 5-second ProgressTimer advances a refresh icon and refetches the displayed
 * unit when its counter reaches the interval, and a 60-second timer asks for updates to the
 * displayed group since latestUpdateTime. Opening a unit's details runs an active-details fetch
 * and a static-details fetch side by side, and moves on only once both have set their loaded
 * flags.
 */
package talvarex.Applications.Android;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonOrganization extends ZonUnitCollection
{
	/**
	 * Created on first use by instance(); resetInstance clears its contents but keeps this same
	 * object.
	 */
	private static ZonOrganization _instance = null;
	
	public static boolean backFromFleetsPage = false;
	
    /**
     * Non-null exactly while ProgressTimer is meant to run; only setProgressDisplayer changes it.
     */
    private IUpdateProgressDisplayer _progressDisplayer;
	private IOrganizationSkinDisplayer _skinDisplayer = null;
	private IGroupUnitsDisplayer _groupUnitsDisplayer = null;
	
	private ZonControlGlobalApp _app = ZonControlGlobalApp.instance();
	private ProgressTimer progressTimer;
	private updateAllUnitsProgressTimer allUnitsProgressTimer;
	/**
	 * Grows by 5 on each ProgressTimer tick and picks the refresh icon frame; every refetch of the
	 * displayed unit sets it back to 0.
	 */
	private int secondsSinceLastUpdate = 0;
	
	/**
	 * Newest GMTUpdateTime string seen among units, in the service date format;
	 * collectLastUpdateInfo advances it and the 60-second refresh sends it to getUnitsUpdates.
	 */
	String latestUpdateTime;
	
	String StartupLat, StartupLng, StartupZoom;
	
	String userID = "";
	String userName = "";
	String userPassword = "";
	String userSelectedLanguage = "";
	/**
	 * Replaced with a new list by each successful login parse, so a caller holding the old list
	 * keeps stale fleets.
	 */
	public ArrayList<ZonBaseUnit> fleets = new ArrayList<ZonBaseUnit>();
	String expirationDate;
	
	/**
	 * Filled by unitWasAdded. The first object stored under an id stays, and later ones with the
	 * same id are ignored.
	 */
	private HashMap<String, ZonBaseUnit> unitIdToUnit = new HashMap<String, ZonBaseUnit>();
	private HashMap<String, ZonBaseUnit> groupIdToGroup = new HashMap<String, ZonBaseUnit>();
	private HashMap<String, ZonBaseUnit> fleetIdToFleet = new HashMap<String, ZonBaseUnit>();
	public ArrayList<String> supportedLanguages = new ArrayList<String>();
	public HashMap<String, String> supportedServerHostsURLToAlias = new HashMap<String, String>();
	public int currentMapZoom = -1;
	
	ZonEvent displayedEvent;
	ZonBaseUnit displayedUnit;
	ZonFleet displayedFleet;
	ZonGroup displayedGroup;
	
	public void setOrganizationSkinDisplayer(IOrganizationSkinDisplayer skinDisplayer)
	{
		_skinDisplayer = skinDisplayer;
	}
	
	public void setGroupUnitsDisplayer(IGroupUnitsDisplayer groupUnitsDisplayer) {
		_groupUnitsDisplayer = groupUnitsDisplayer;
	}

	/**
	 * The first all-units refresh happens 60 seconds after this call, not right away.
	 */
	public void startAllUnitsUpdater() {
		allUnitsProgressTimer = new updateAllUnitsProgressTimer();
		allUnitsProgressTimer.sleep(60000);
	}
	
	/**
	 * Removing message 0 drops a tick that is already queued, so no refresh runs after the updater
	 * is stopped.
	 */
	public void stopAllUnitsUpdater() {
		if (allUnitsProgressTimer != null) {
			allUnitsProgressTimer.cancel();
			allUnitsProgressTimer.removeMessages(0);
			allUnitsProgressTimer = null;
		}
	}
	
	/**
	 * The timer starts only when no displayer is set yet. Passing a different non-null displayer
	 * while one is registered changes nothing. Passing null clears the displayer and stops the
	 * timer.
	 */
	public void setProgressDisplayer(IUpdateProgressDisplayer progressDisplayer)
	{
		if (_progressDisplayer == null && progressDisplayer != null)
		{
			secondsSinceLastUpdate = 0;
			startProgressTimer();
			_progressDisplayer = progressDisplayer;
		}
		else if (progressDisplayer == null)
		{
			_progressDisplayer = progressDisplayer;
			secondsSinceLastUpdate = 0;
			stopProgressTimer();
		}
	}
	
	private void stopProgressTimer() {
		if (progressTimer != null)
		{
			progressTimer.cancel();
			progressTimer.removeMessages(0);
			progressTimer = null;
		}
	}

	private void startProgressTimer() {
		progressTimer = new ProgressTimer();
		// The first icon step shows 5 seconds after start.
		progressTimer.sleep(5000);
	}

	/**
	 * Each tick starts a refresh and queues the next one 60 seconds later, so refreshes repeat
	 * until stopAllUnitsUpdater cancels the handler.
	 */
	private class updateAllUnitsProgressTimer extends ZonControlHandler
	{
		@Override
		public void handleMessage(Message msg)
		{
			updateAllUnits();
			sleep(60000);
		}
		
		private void updateAllUnits()
		{
			runningAsyncTask = new updateAllUnitsAsync();
			runningAsyncTask.execute();
		}
	}
	
	/**
	 * Parsing runs in the background step, so unit objects and latestUpdateTime change before the
	 * group displayer is told. The displayer is told only when the service gave a result.
	 */
	private class updateAllUnitsAsync extends VoidAsynTask {
		@Override
		protected void concreteDoInBackground() throws JSONException, ParseException {
			result = service_wrapper.getUnitsUpdates(displayedGroup, latestUpdateTime, userID, userPassword, userSelectedLanguage);
			if (result != null) {
				parseUpdatedUnits(result);
			}
		}
			
		@Override
		protected void concreteOnPostExecute() {
			if (result != null && _groupUnitsDisplayer != null) {
				_groupUnitsDisplayer.updateGroupUnits();
			}
		}
	}
	
	/**
	 * Refetches displayedUnit from its stored GMTUpdateTime and last event time. Pre-execute must
	 * run first, because it fills lastUnitEvent.
	 */
	private class updateDisplayedUnitAsync extends VoidAsynTask {
		@Override
		protected void concreteDoInBackground() throws JSONException, ParseException {
			if (isCancelled() == false) {
				result = service_wrapper.getUnit(displayedUnit.unitId(), userID, userPassword, 
					displayedUnit.unitProperties.get("GMTUpdateTime"), lastUnitEvent, userSelectedLanguage);
				if (result != null) {
					parseActiveUnitDetails(result);
				}
			}
		}
		
		String lastUnitEvent = "";
		@Override
		protected void concreteOnPreExecute() {
			// When the unit has no last event time, a fixed date is used instead. Calendar.set
			// keeps the current time of day: at 14:30 the value sent is Jan 1, 2000, 14:30,
			// written in the service format.
			lastUnitEvent = ZonOrganization._instance.displayedUnit.unitProperties.get("LastUnitEventTime");
			
			if (Utils.isEmptyOrBlank(lastUnitEvent)) {
				SimpleDateFormat dateFormatter = new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE);

				Calendar c = Calendar.getInstance();   // this takes current date
				c.set(2000, 0, 1); // fixed date in the past: Jan 1, 2000
				Date date = c.getTime();
				
				lastUnitEvent = dateFormatter.format(date);
			}
		}
		
		@Override
		protected void concreteOnPostExecute() {
			if (result != null && _progressDisplayer != null) {
				_progressDisplayer.DisplayedUnitUpdated();
			}
		}
	}	
	
	/**
	 * On success the organization's current Skin, ID and SkinVersion are saved as user settings.
	 * The next login then compares equal and does not download again.
	 */
	private class skinDownloaderTask extends VoidAsynTask {
		public String newOrganizationSkin = "";
		private Bitmap newSkin = null;
		
		@Override
		protected void concreteDoInBackground() {
			newSkin = service_wrapper.getSkinForOrganization(newOrganizationSkin);
		}

		@Override
		protected void concreteOnPostExecute() throws JSONException
		{
			if (newSkin != null)
			{
				// Reads the organization's own properties, not the task field of the same name.
				String newOrganizationSkin = unitProperties.get("Skin");
				String newOrganizationId = unitProperties.get("ID");
				String newOrganizationSkinVersion = unitProperties.get("SkinVersion");

				ZonControlGlobalApp app = ZonControlGlobalApp.instance();
				
				app.SaveUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN, newOrganizationSkin, false);
				app.SaveUserSetting(ZonControlGlobalApp.ORGANIZATION_ID, newOrganizationId, false);
				app.SaveUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN_VERSION, newOrganizationSkinVersion, false);
				
				FileManager.saveOrganizationSkin(newOrganizationId, newOrganizationSkin, newOrganizationSkinVersion, newSkin, app);
				
				if (_skinDisplayer != null)
				{
					_skinDisplayer.setOrganizationSkin(newSkin);
				}
			}
		}
	}
	
	/**
	 * Fetches the displayed unit's active details from the fixed past date. Both stored times are
	 * reset first, so the request covers the whole history.
	 */
	private class updateUnitActiveDetailsAsync extends VoidAsynTask
	{
		public IMoveToUnitDetails _moveToUnitDetails;
		@Override
		protected void concreteDoInBackground()
		{
			result = service_wrapper.getUnitActiveDetails(displayedUnit.unitId(), userID, userPassword, GMTUpdateTime, LastUnitEventTime, userSelectedLanguage);
		}

		private String LastUnitEventTime = "";
		private String GMTUpdateTime = "";
		@Override
		protected void concreteOnPreExecute()
		{
			SimpleDateFormat dateFormatter = new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE);

			Calendar c = Calendar.getInstance();   // this takes current date
			c.set(2000, 0, 1); // fixed date in the past: Jan 1, 2000
			Date date = c.getTime();
			
			LastUnitEventTime = GMTUpdateTime = dateFormatter.format(date);

			Utils.addPropertyToDictionary("LastUnitEventTime", LastUnitEventTime, displayedUnit.unitProperties);
			Utils.addPropertyToDictionary("GMTUpdateTime", GMTUpdateTime, displayedUnit.unitProperties);
			// The full history replaces the events kept from an earlier visit.
			displayedUnit.unitEventsFromToday.clear();
			displayedUnit.unitEventsFromYesterday.clear();
		}

		@Override
		protected void concreteOnPostExecute() throws JSONException, ParseException
		{
			parseActiveUnitDetails(result);
			
			displayedUnit.activeDetailsLoaded = true;
			// The active and static tasks each set their own flag. Whichever finishes second
			// closes the shared dialog and moves on, so the move happens once both are done.
			if (displayedUnit.staticDetailsLoaded)
			{
				Utils.StopProgressBar(progress);
				_moveToUnitDetails.moveToUnitDetails();
			}
		}
		
	}
	
	/**
	 * Fetches the displayed unit's full details. updateDisplayedUnitFull starts it only when they
	 * are not loaded yet.
	 */
	private class updateUnitStaticDetailsAsync extends VoidAsynTask
	{
		public IMoveToUnitDetails _moveToUnitDetails;
		@Override
		protected void concreteDoInBackground()
		{
			result = service_wrapper.getUnit(displayedUnit.unitId(), userID, userPassword, userSelectedLanguage);
		}
		
		@Override
		protected void concreteOnPostExecute() throws JSONException, ParseException
		{
			parseFullUnitDetails(result);
			
			displayedUnit.staticDetailsLoaded = true;
			if (displayedUnit.activeDetailsLoaded)
			{
				Utils.StopProgressBar(progress);
				_moveToUnitDetails.moveToUnitDetails();
			}
		}
		
	}
	
	/**
	 * Ticks every 5 seconds and shows how long it has been since the displayed unit was last
	 * refetched.
	 */
	private class ProgressTimer extends ZonControlHandler
	{
		private boolean _isCanceled = false;

		@Override
		public void handleMessage(Message msg)
		{
			secondsSinceLastUpdate += 5;
			updateProgress();
			sleep(5000);
		}

		@Override
		public void cancel()
		{
			// The flag is set before the base cancel, so a tick already in progress skips the icon
			// and the fetch.
			_isCanceled = true;
			super.cancel();
		}
		
		private void updateProgress()
		{
			if (_isCanceled == false)
			{
				if (_progressDisplayer != null) {
					// For example, 35 seconds gives state 7 and refresh_7_03. From 65 seconds on,
					// no case matches, so imageId stays 0 and 0 is still passed to the displayer.
					int currentState = secondsSinceLastUpdate / 5;
					int imageId = 0;
					switch (currentState) {
					case 0:
						imageId = R.drawable.refresh_0_03;
						break;
					case 1:
						imageId = R.drawable.refresh_1_03;
						break;
					case 2:
						imageId = R.drawable.refresh_2_03;
						break;
					case 3:
						imageId = R.drawable.refresh_3_03;
						break;
					case 4:
						imageId = R.drawable.refresh_4_03;
						break;
					case 5:
						imageId = R.drawable.refresh_5_03;
						break;
					case 6:
						imageId = R.drawable.refresh_6_03;
						break;
					case 7:
						imageId = R.drawable.refresh_7_03;
						break;
					case 8:
						imageId = R.drawable.refresh_8_03;
						break;
					case 9:
						imageId = R.drawable.refresh_9_03;
						break;
					case 10:
						imageId = R.drawable.refresh_10_03;
						break;
					case 11:
						imageId = R.drawable.refresh_11_03;
						break;
					case 12:
						imageId = R.drawable.refresh_12_03;
						break;
					}
					_progressDisplayer.DisplayProgress(imageId);
				}
				// The test is equality, so the fetch fires once when the counter reaches the
				// interval. updateDisplayedUnit then resets the counter to 0, and the next tick
				// shows 5.
				if (secondsSinceLastUpdate == ZonControlGlobalApp.UPDATE_SINGLE_UNIT_INTERVAL) {
					updateDisplayedUnit();
				}
			}
		}
		
		private void updateDisplayedUnit() {
			secondsSinceLastUpdate = 0;
			if (displayedUnit != null && _isCanceled == false)	{
				// Logs the unit id and the time the refetch starts from.
				Log.i("updateDisplayedUnit()", String.format("unit %s, GMTUpdateTime - %s", displayedUnit.unitId(), displayedUnit.unitProperties.get("GMTUpdateTime")));
				runningAsyncTask = new updateDisplayedUnitAsync();
				runningAsyncTask.execute();
			}
		}

		@Override
		public void sleep(long delayMillis)
		{
			// Dropping any queued tick before posting keeps at most one pending message. Without
			// it, repeated calls would make the ticks come faster.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Creates the object under the class lock and checks again inside the lock, so that two
	 * threads calling at the same time do not each create one.
	 */
	public static ZonOrganization instance()
	{
		if (_instance != null)
		{
			return _instance;
		}

		synchronized (ZonOrganization.class)
		{
			if (_instance == null)
			{
				_instance = new ZonOrganization();

				_instance.initProgressIndicators();
			}
		}

		return _instance;
	}
	
	private void initProgressIndicators()
	{
		secondsSinceLastUpdate = 0;
	}
	
	
	/**
	 * The result value is itself a JSON string. Languages is split on commas and added to the
	 * list, so calling this twice adds each language again. A "he" entry is stored as "iw", the
	 * code Java's Locale uses for Hebrew.
	 */
	public void parseOrganizationSettings(JSONObject supportedLanguagesAndServerHosts) throws JSONException
	{
		String details = (String)supportedLanguagesAndServerHosts.get("InitializeCommunicationAndroidResult");
		JSONObject organizationDetails = new JSONObject(details);

		String[] organizationSupportedLanguages = organizationDetails.getString("Languages").split(",");
		
		for (int i=0; i < organizationSupportedLanguages.length; ++i)
		{
			String supportedLanguage = organizationSupportedLanguages[i]; 
			
			if (supportedLanguage.equalsIgnoreCase("he"))
			{
				supportedLanguage = "iw";
			}
			
			supportedLanguages.add(supportedLanguage);
		}
		
		String[] organizationSupportedServerHosts = organizationDetails.getString("Servers").split(";");
		
		for (int i=0; i < organizationSupportedServerHosts.length; ++i)
		{
			// Each server entry is alias:url and goes into the map as url to alias. For example,
			// "Main:h1;Alt:h2" gives {h1=Main, h2=Alt}. An entry with no colon throws
			// ArrayIndexOutOfBoundsException.
			String[] serverHostDetails = organizationSupportedServerHosts[i].split(":");
			
			supportedServerHostsURLToAlias.put(serverHostDetails[1], serverHostDetails[0]);
		}
	}

	
	/**
	 * instance() must have run first, because _instance is dereferenced with no null check. The
	 * user fields, languages, server hosts and latestUpdateTime are kept.
	 */
	public static void resetInstance()
	{
		_instance.displayedFleet = null;
		_instance.displayedGroup = null;
		_instance.displayedUnit = null;
		
		_instance.unitEventsFromToday.clear();
		_instance.unitEventsFromYesterday.clear();
		_instance.fleetIdToFleet.clear();
		_instance.groupIdToGroup.clear();
		_instance.unitIdToUnit.clear();
		_instance.fleets.clear();
	}
	
	public boolean parseOrganizationDetails(Context context, JSONObject loginDetails) throws JSONException, ParseException {
		// An empty Login1Result shows an alert and returns false, and nothing is parsed.
		String loginResult = loginDetails.getString("Login1Result");

		if (loginResult == null || loginResult.length() == 0) {
			String title = _app.getString(R.string.failedLoggingIn);
			String message = _app.getString(R.string.checkLoginCredentialsAndServerHost);
			Utils.showAlert(context, message, title, _app);
			
			return false;
		} else {
			return parseOrganization(context, loginResult);				
		}
	}
	
	/**
	 * The inner LoginResult number becomes a result constant. The == tests work because
	 * loginResult is set to the constant itself. A code matching none of the three leaves
	 * loginResult as the raw JSON string, so it takes the else branch and shows the
	 * permissions-expired message.
	 */
	private boolean parseOrganization(Context context, String loginResult) throws JSONException, ParseException
	{
		ZonControlGlobalApp app = ZonControlGlobalApp.instance();
		
		JSONObject loginDetails = new JSONObject(loginResult);
		
		String loginResultStr = loginDetails.getString("LoginResult");
		int successValue = Integer.parseInt(loginResultStr);
		if (successValue == eLoginResult.Login_Ok.getNumericType()) {
			loginResult = ZonControlGlobalApp.LOGIN_RESULT_OK;
			// The expiration date is read only on a successful login.
			expirationDate = loginDetails.getString("UserExpirationDate");
		} else if (successValue == eLoginResult.Wrong_Password.getNumericType()) {
			loginResult = ZonControlGlobalApp.LOGIN_RESULT_WRONG_PASSWORDS;
		} else if (successValue == eLoginResult.User_Expired.getNumericType()) {
			loginResult = ZonControlGlobalApp.LOGIN_RESULT_EXPIRED;
		}
		
		if (loginResult == ZonControlGlobalApp.LOGIN_RESULT_OK)
		{			
			userID = loginDetails.getString("UserID");

			StartupLat = loginDetails.getString("StartupLat");
			StartupLng = loginDetails.getString("StartupLng");
			StartupZoom = loginDetails.getString("StartupZoom");
			String details = loginDetails.getString("Organization");
			JSONObject organizationDetails = new JSONObject(details);
			
			// Fills this object's unitProperties from the Organization object. The Skin, ID and
			// SkinVersion reads below rely on that.
			collectPropertiesFromJSON(organizationDetails);
			
			String previousOrganizationSkin = app.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN);
			String previousOrganizationId = app.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_ID);
			String previousOrganizationSkinVersion = app.GetUserSetting(ZonControlGlobalApp.ORGANIZATION_SKIN_VERSION);
			
			String newOrganizationSkin = unitProperties.get("Skin");
			String newOrganizationId = unitProperties.get("ID");
			String newOrganizationSkinVersion = unitProperties.get("SkinVersion");
			
			// Any difference in id, skin name or skin version, ignoring case, starts a background
			// download. The login result returns without waiting for it.
			if (previousOrganizationId.equalsIgnoreCase(newOrganizationId) == false || 
				previousOrganizationSkin.equalsIgnoreCase(newOrganizationSkin) == false ||
				previousOrganizationSkinVersion.equalsIgnoreCase(newOrganizationSkinVersion) == false)
			{
				skinDownloaderTask downloadTask = new skinDownloaderTask();
				downloadTask.newOrganizationSkin = newOrganizationSkin;
				
				downloadTask.execute();
			}
			
			initOrganizationMap();

			fleets = new ArrayList<ZonBaseUnit>();
			JSONArray fleetsInfo = loginDetails.getJSONArray("Fleets");
			JSONObject fleetInfo;
			ZonFleet fleet;
			for (int i=0; i < fleetsInfo.length(); i++) {
				fleetInfo = fleetsInfo.getJSONObject(i);
				
				fleet = new ZonFleet();
				
				// Each fleet is built with this organization passed in.
				fleet.initFromJSON(fleetInfo, this);
				fleets.add(fleet);
			}
			
			return true;
		}
		else
		{
			String title = app.getString(R.string.failedLoggingIn);
			String message;
			
			if (loginResult == ZonControlGlobalApp.LOGIN_RESULT_WRONG_PASSWORDS) {
				message = app.getString(R.string.checkCredentials);
			} else {
				
				
				message = app.getString(R.string.permissionsExpired);
			}
			
			Utils.showAlert(context, message, title, app);
			
			return false;
		}
	}
	
	private void initOrganizationMap() {
	}
	

	/**
	 * The class must match exactly, so a subclass of ZonFleet or ZonGroup is filed under units.
	 * Only units, not fleets or groups, feed latestUpdateTime, and only the first time an id is
	 * added.
	 */
	@Override
	public void unitWasAdded(ZonBaseUnit addedUnit) throws ParseException
	{
		HashMap<String, ZonBaseUnit> dictionaryToUse;
		boolean needToCollectTime = false;
		if (addedUnit.getClass() == ZonFleet.class) {
			dictionaryToUse = fleetIdToFleet;
		} else if (addedUnit.getClass() == ZonGroup.class) {
			dictionaryToUse = groupIdToGroup;
		} else {
			dictionaryToUse = unitIdToUnit;
			needToCollectTime = true;
		}
		
		if (dictionaryToUse.get(addedUnit.unitId()) == null) {
			dictionaryToUse.put(addedUnit.unitId(), addedUnit);
			
			if (needToCollectTime) {
				collectLastUpdateInfo(addedUnit.unitProperties.get("GMTUpdateTime"));
			}
		}
	}

	/**
	 * Returns the fleet's own children list, not a copy, or null for an unknown id.
	 */
	public ArrayList<ZonBaseUnit> getGroupsForFleet(String fleetIdStr)
	{
		if ((fleetIdToFleet != null) && (fleetIdToFleet.get(fleetIdStr) != null)) {
			return fleetIdToFleet.get(fleetIdStr).children;
		} else {
			return null;
		}
	}

	public ZonFleet getFleet(String fleetIdStr)
	{
		return fleetIdToFleet == null ? null : (ZonFleet)fleetIdToFleet.get(fleetIdStr);
	}

	public ZonGroup getGroup(String groupIdStr)
	{
		return groupIdToGroup == null ? null : (ZonGroup)groupIdToGroup.get(groupIdStr);
	}
	
	/**
	 * Finds only units filed by unitWasAdded. Fleets and groups are in their own maps.
	 */
	public ZonBaseUnit getUnit(String unitIDStr)
	{
		return unitIdToUnit == null ? null : unitIdToUnit.get(unitIDStr);
	}

	public ArrayList<ZonBaseUnit> getUnitsForGroup(String groupIdStr)
	{
		if ((groupIdToGroup != null) && (groupIdToGroup.get(groupIdStr) != null)) {
			return groupIdToGroup.get(groupIdStr).children;
		} else {
			return null;
		}
	}

	/**
	 * Keeps the later of the two times. If latestUpdateTime is "…10:00" and this unit has
	 * "…10:05", latestUpdateTime becomes the unit's string, while an equal time leaves it as it
	 * is. A string that does not match the format throws ParseException.
	 */
	public void collectLastUpdateInfo(String unitUpdateTimeStr) throws ParseException {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(ZonControlGlobalApp.DATE_TIME_FORMAT_SERVICE);

		Date unitUpdateDate = dateFormatter.parse(unitUpdateTimeStr);
		Date organizationUpdateDate = null;
		
		if (latestUpdateTime != null) {
			organizationUpdateDate = dateFormatter.parse(latestUpdateTime);
		}
		
		if (organizationUpdateDate == null || unitUpdateDate.after(organizationUpdateDate)) {
			latestUpdateTime = unitUpdateTimeStr;
		}
	}

	/**
	 * A blank result is only logged, and displayedUnit is left as it is. Otherwise displayedUnit
	 * must be non-null.
	 */
	public void parseActiveUnitDetails(JSONObject unitActiveDetails) throws JSONException, ParseException
	{
		String updatedUnitStr = unitActiveDetails.getString("GetUnitActiveInfoResult");
		if (Utils.isEmptyOrBlank(updatedUnitStr))
		{
			Log.i("parseActiveUnitDetails()", "No active details to update..");
		}
		else
		{
    		JSONObject updatedActiveUnitInfo = new JSONObject(updatedUnitStr);
			displayedUnit.updateActiveUnitDetails(updatedActiveUnitInfo);
		}
	}
	
	public void parseFullUnitDetails(JSONObject unitFullDetails) throws JSONException
	{
		String updatedUnitStr = unitFullDetails.getString("GetUnitInfoResult");
		
		JSONObject updatedUnitInfo = new JSONObject(updatedUnitStr);
		displayedUnit.updateFullUnitDetails(updatedUnitInfo);
	}

	/**
	 * An update for an id that is not in unitIdToUnit is logged and skipped, and latestUpdateTime
	 * stays unchanged.
	 */
	public void parseSingleUnitUpdate(JSONObject updatedUnitInfo) throws JSONException, ParseException
	{
		String unitIdDetailStr = updatedUnitInfo.getString("ID");
		ZonBaseUnit unit = getUnit(unitIdDetailStr);
		if (unit == null) {
			Log.e("parseSingleUnitUpdate()", "failed to find unit " + unitIdDetailStr);
		} else {
		
			unit.unitStatus = eUnitStatus.getStatus(updatedUnitInfo.getInt("Status"));
			unit.updateBasicUnitDetails(updatedUnitInfo);
			
			collectLastUpdateInfo(updatedUnitInfo.getString("GMTUpdateTime"));
		}
	}

	public void parseUpdatedUnits(JSONObject unitsUpdates) throws JSONException, ParseException
	{
		JSONObject updatedUnitInfo;
		
		// The result value is a JSON array encoded as a string, so it is parsed a second time.
		String value = unitsUpdates.getString("GetDisplayedUnitsResult");
		
		
		JSONArray updatedUnitsInfo = new JSONArray(value);
		
		Log.i("parseUpdatedUnits()", "Got " + updatedUnitsInfo.length() + " units to update");
		
		if (updatedUnitsInfo != null) {
			for(int i = 0; i < updatedUnitsInfo.length(); i++)
			{
				updatedUnitInfo = updatedUnitsInfo.getJSONObject(i);
				parseSingleUnitUpdate(updatedUnitInfo);
			}
		}
		
		Log.i("parseUpdatedUnits()", "finished updating all units");
	}

	/**
	 * Both tasks share one progress dialog. Active details are always refetched. When static
	 * details are already loaded, the active task's post-execute alone closes the dialog and moves
	 * on.
	 */
	public void updateDisplayedUnitFull(Context context, IMoveToUnitDetails moveToUnitDetails)
	{
		ProgressDialog progress = Utils.ShowProgressDialog(context, "", _app.getString(R.string.loadingUnitDetails), true);
		
		displayedUnit.activeDetailsLoaded = false;
		
		updateUnitActiveDetailsAsync updateActiveInfo = new updateUnitActiveDetailsAsync();
		updateActiveInfo._moveToUnitDetails = moveToUnitDetails;
		updateActiveInfo.setProgressDialog(progress, true);
		updateActiveInfo.execute();
		
		if (displayedUnit.staticDetailsLoaded == false)
		{
			updateUnitStaticDetailsAsync updateStaticDetailsAsync = new updateUnitStaticDetailsAsync();
			updateStaticDetailsAsync._moveToUnitDetails = moveToUnitDetails;
			updateStaticDetailsAsync.setProgressDialog(progress, true);
			updateStaticDetailsAsync.execute();
		}
	}
	
	/**
	 * Restarting the timer puts the icon back at the start, so the next automatic refetch comes a
	 * full interval after this manual one.
	 */
	public void updateDisplayedUnit() {
		secondsSinceLastUpdate = 0;
		stopProgressTimer();
		startProgressTimer();
		
		if (displayedUnit != null) {
			Log.i("updateDisplayedUnit()", String.format("unit %s, GMTUpdateTime - %s", displayedUnit.unitId(), displayedUnit.unitProperties.get("GMTUpdateTime")));
			VoidAsynTask runningAsyncTask = new updateDisplayedUnitAsync();
			runningAsyncTask.execute();
		}
	}

}
