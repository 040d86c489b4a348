/*
 * Calls a remote JSON web service with HTTP GET requests and returns the parsed reply. Each public
 * method packs its arguments into name/value pairs with BuildParamsString and has Utils build the
 * full URL for a named operation. It then passes that URL to SendRequest, which opens a new client
 * per call, reads the body through convertStreamToString and parses it into a JSONObject. The
 * class has no fields, so calls share no state and need no order, and every public method returns
 * null instead of throwing when a step fails.
 */
package talvarex.Applications.Android;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class service_wrapper
{
/**
 * Reads line by line and adds a newline after each line, so "a\r\nb" becomes "a\nb\n". The finally
 * block closes the stream whether or not reading fails, and a read error returns whatever was read
 * before it.
 */
private static String convertStreamToString(InputStream is)
{
	
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
 
    String line = null;
    try {
        while ((line = reader.readLine()) != null)
        {
            sb.append(line + "\n");
        }
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    return sb.toString();
}

private static JSONObject SendRequest(String requestURL, boolean showResponseString)
{
	// Uses 30000 ms (30 seconds) as both the connection timeout and the socket read timeout.
	return SendRequest(requestURL, 30000, showResponseString);
}

/**
 * Returns null when the response has no entity, when the body is not valid JSON, or when the
 * request throws a protocol or I/O error; in every other case it returns the parsed JSONObject.
 */
private static JSONObject SendRequest(String requestURL, int timoutMillis, boolean showResponseString)
{
	JSONObject jObject = null;
	System.gc();      
	HttpGet request = new HttpGet(requestURL);
    HttpParams httpParameters = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParameters, timoutMillis);
    HttpConnectionParams.setSoTimeout(httpParameters, timoutMillis);
    HttpClient client = new DefaultHttpClient(httpParameters);        
    HttpResponse response;
    HttpEntity entity;
    InputStream instream;
    try 
    {
		response = client.execute(request);	
		entity = response.getEntity();
		if (entity != null) 
		{
		   instream = entity.getContent();		
		   String json = convertStreamToString(instream );		   
		   instream.close();				    
		   
		   try
		   {				 
			   // The body is logged only when the caller asked for it and Utils.isEmptyOrBlank
			   // reports it as non-blank.
			   if (Utils.isEmptyOrBlank(json) == false && showResponseString == true)
			   {
			   		Log.i("SendRequest()", json);
			   }
			   jObject = new JSONObject(json);				   
		   } 
		   catch (JSONException e) 
		   {
			   Log.e("GetResponse()", "Exception!!!! - " + e.getMessage());
			   e.printStackTrace();
		   }
		   System.gc();
		 } 
		 else
		 {
		   System.gc();
		 }
	} 
    catch (ClientProtocolException e) 
    {
	} 
    catch (IOException e) 
    {
	}
	// Each call builds its own DefaultHttpClient, so its connection manager is shut down here on
	// the normal path and after either of the two caught exceptions.
	client.getConnectionManager().shutdown();
	
	return jObject;
}

// Joins name/value pairs into a URL-encoded query string
private static String BuildParamsString(String ...params)
{
	String result = "";
	
	String paramName = "";
	String paramValue = "";
	
	int i = 0;
	for (String p : params)
	{
		// Even positions hold names and odd positions hold values, and only the values are
		// URL-encoded. For ("user", "a b", "lng", "en") the result is "user=a+b&lng=en". With an
		// odd count, the last name has no value and is dropped.
		if (i % 2 == 0)
		{
			paramName = p;
			i++;
		}
		else
		{
			try 
			{
				paramValue = URLEncoder.encode(p, "UTF-8");
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}			
			// The separator goes before every pair except the first, so an empty params list
			// returns "".
			if (result.length() > 0)
			{
				result += "&";
			}
			result += paramName + "=" + paramValue;
			i++;
		}
	}
	
	return result;
}
	
public static JSONObject InitializeCommunication(String unique_uid)
{
	JSONObject ret = null;
	try
	{
		String params = BuildParamsString("device_uid", unique_uid);
		// Only this request builds its URL with Utils.buildDefaultFullURL; all the others use
		// Utils.buildFullURL.
		String fullURL = Utils.buildDefaultFullURL("InitializeCommunicationAndroid", params);
		ret = SendRequest(fullURL, false);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}			
	return ret;
}

public static JSONObject Login(String login, String password, String unique_uid) 
{
	JSONObject ret = null;
	try
	{
		String params = BuildParamsString("user", login, "password", password, "device_uid", unique_uid);
		String fullURL = Utils.buildFullURL("Login1", params);
		// The regex replaces everything from "password=" up to the next "&" or the end of the
		// string, so "...&password=abc&device_uid=7" is logged as "...&password=***&device_uid=7".
		Log.i("Login - fullUrl", fullURL.replaceAll("password=[^&]*", "password=***"));
		ret = SendRequest(fullURL, false);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	return ret;

}

/**
 * Returns null when the request fails, when the reply has no "GetSkinResult" string, or when
 * decoding throws. A null reply or a missing key throws inside the try block and is caught there.
 */
public static Bitmap getSkinForOrganization(String skinIdSelected)
{
	Bitmap ret = null;
	try
	{
		String params = BuildParamsString("skinId", skinIdSelected);
		String fullURL = Utils.buildFullURL("GetSkin", params);
		JSONObject jsonObjectResult = SendRequest(fullURL, false);
		String jsonBase64Image = jsonObjectResult.getString("GetSkinResult");
		ret = Utils.parseImageFromData(jsonBase64Image);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	
	return ret;
}

/**
 * Sends the same parameters to the same "GetUnitActiveInfo" operation as getUnitActiveDetails and
 * also logs the reply body, but does not log the URL.
 */
public static JSONObject getUnit(String unitId, String userID, String password, String lastUnitUpdate, String lastUnitEvent, String languageCode)
{
	JSONObject ret = null;
	try
	{
		String params = BuildParamsString("userId", userID, "password", password, "unitId", unitId, "update_time", lastUnitUpdate, "event_time", lastUnitEvent, "lng", languageCode);
		String fullUrl = Utils.buildFullURL("GetUnitActiveInfo", params);
		ret = SendRequest(fullUrl, true);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	return ret;
}

public static JSONObject getUnitsUpdates(ZonGroup zonGroup, String lastUpdateTime, String user, String password, String languageCode) 
{
	JSONObject ret = null;
	try
	{
		// The group's unitId() value is sent as the "groupId" parameter.
		String params = BuildParamsString("groupId", zonGroup.unitId() , "update_time", lastUpdateTime, "user", user, "password", password, "lng", languageCode);
		String fullUrl = Utils.buildFullURL("GetDisplayedUnits", params);
		Log.i("getUnitsUpdates - fullUrl", fullUrl.replaceAll("password=[^&]*", "password=***"));
		ret = SendRequest(fullUrl, false);		
	}
	catch (Exception ex)
	{
		ex.printStackTrace();	
	}
	
	return ret;
}

public static JSONObject getUnitActiveDetails(String unitId, String userID, String password, String GMTUpdateTime,	String lastUnitEventTime, String languageCode) 
{
	JSONObject ret = null;
	try
	{
		String params = BuildParamsString("userId", userID, "password", password, "unitId", unitId, "update_time", GMTUpdateTime, "event_time", lastUnitEventTime, "lng", languageCode);
		String fullUrl = Utils.buildFullURL("GetUnitActiveInfo", params);
		Log.i("getUnitActiveDetails - fullUrl", fullUrl.replaceAll("password=[^&]*", "password=***"));
		ret = SendRequest(fullUrl, true);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	return ret;	
}

/**
 * This overload calls "GetUnitInfo" without update or event times and does not log the reply body.
 */
public static JSONObject getUnit(String unitId, String userID, String password, String languageCode) 
{
	JSONObject ret = null;
	try
	{
		String params = BuildParamsString("userId", userID, "password", password, "unitId", unitId, "lng", languageCode);
		String fullUrl = Utils.buildFullURL("GetUnitInfo", params);
		Log.i("getUnit - fullUrl", fullUrl.replaceAll("password=[^&]*", "password=***"));
		ret = SendRequest(fullUrl, false);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	return ret;	

}

public static JSONObject getFleetGroups(String fleetId, String user, String password, String lng)
{
	JSONObject ret = null;
	try
	{
		String params = BuildParamsString("fleetId", fleetId, "user", user, "password", password, "lng", lng);
		String fullUrl = Utils.buildFullURL("GetFleetGroups", params);
		ret = SendRequest(fullUrl, false);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	return ret;	
}

public static JSONObject getGroupUnits(String groupId, String user, String password, String lng)
{
	JSONObject ret = null;
	try
	{		
		String params = BuildParamsString("groupId", groupId, "user", user, "password", password, "lng", lng);
		String fullUrl = Utils.buildFullURL("GetGroupUnits", params);
		Log.i("GetGroupUnits - fullUrl", fullUrl.replaceAll("password=[^&]*", "password=***"));
		ret = SendRequest(fullUrl, false);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	return ret;	
}

}
