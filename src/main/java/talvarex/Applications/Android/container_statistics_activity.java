/*
 * Shows charts for the container now on display by loading a service web page into a transparent
 * WebView. The container is picked as the group, else the fleet, else the organization. A
 * one-letter object code ("G", "F" or "O") and the container id are passed in the query. The query
 * also carries the user id, the password, the language and the device type. HelloWebViewClient
 * keeps every navigation inside the WebView and shows a progress dialog while pages load. It hides
 * that dialog when loading finishes or fails.
 */
package talvarex.Applications.Android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class container_statistics_activity extends base_Zon_activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflate our UI from its XML layout description.
		setContentView(R.layout.container_statistics_layout);
		
		WebView webview = (WebView) findViewById(R.id.webView);
		webview.setBackgroundColor(0x00000000);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // Without this client, links would leave the app for an external browser.
        webview.setWebViewClient(new HelloWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
                
        // "O" stays the code unless a group or fleet is being displayed.
        String object = "O";
        ZonBaseUnit container;
        
        if(ZonOrganization.instance().displayedGroup != null){
        	object = "G";
        	container = ZonOrganization.instance().displayedGroup;
        }
		else if(ZonOrganization.instance().displayedFleet != null){
			object = "F";
			container = ZonOrganization.instance().displayedFleet;
		}
		else{
        	container = ZonOrganization.instance();
        }
        
        String userIdStr = ZonOrganization.instance().userID;
        // The password is URI-encoded so characters such as '&' or '=' cannot split or corrupt the
        // query string.
        String password  = Uri.encode(_app.GetUserSetting(ZonControlGlobalApp.PASSWORD));        
        String containerId = container.unitId();
        String lang = _app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);
        String deviceType = "android";
        String selectedServiceHost = _app.GetUserSetting(ZonControlGlobalApp.SELECTED_SERVICE_HOST);
        
        // Filled in order: host, user id, encoded password, object code, container id, language,
        // device. With a displayed fleet, for example, the query includes object=F and that
        // fleet's id.
        String urlAddress = String.format("http://%s/iZONCharts/webCharts.aspx?userId=%s&password=%s&object=%s&id=%s&lng=%s&device=%s",selectedServiceHost, userIdStr, password, object, containerId, lang, deviceType);
        // The logged url hides the password
        String loggedUrlAddress = String.format("http://%s/iZONCharts/webCharts.aspx?userId=%s&password=%s&object=%s&id=%s&lng=%s&device=%s",selectedServiceHost, userIdStr, "****", object, containerId, lang, deviceType);
        Log.i("Show statistics - url",loggedUrlAddress);
        webview.loadUrl(urlAddress);
                
		
	}
	
	private class HelloWebViewClient extends WebViewClient {
		private ProgressDialog _dialog;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true tells the WebView the navigation was handled
			// in place.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			  // The dialog is created only once per client, so redirects and later pages do not
			  // stack more dialogs.
			  if(_dialog == null)
	        	    	_dialog = Utils.ShowProgressDialog(container_statistics_activity.this, "", "Loading...", true);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
	    	// The background is set to transparent again after each load so the activity's
	    	// background shows through the page area.
	    	Utils.StopProgressBar(_dialog);
	    	WebView webview = (WebView) findViewById(R.id.webView);
			webview.setBackgroundColor(0x00000000);
	        webview.setBackgroundColor(Color.TRANSPARENT);
	        super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, 
				String failingUrl) {
			// On a load error the dialog is also stopped, so the progress indicator does not
			// remain on screen.
			Utils.StopProgressBar(_dialog);
			WebView webview = (WebView) findViewById(R.id.webView);
			webview.setBackgroundColor(0x00000000);
	        webview.setBackgroundColor(Color.TRANSPARENT);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
