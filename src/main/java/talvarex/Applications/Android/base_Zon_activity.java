package talvarex.Applications.Android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import java.util.Locale;

public class base_Zon_activity extends Activity {

	protected ZonControlGlobalApp	_app = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	// Collection is requested before super.onCreate to free memory before the new screen is
    	// built.
    	System.runFinalization();
    	Runtime.getRuntime().gc();
    	System.gc();
    	
    	super.onCreate(savedInstanceState);

    	overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left);
        
    	// Must run before any subclass calls setContentView, or the window feature request fails.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    	if(_app == null){
			_app = ZonControlGlobalApp.instance();
			// initInstance is given this activity, so the first activity created builds the
			// singleton.
			if(_app == null){ // the singleton may not exist yet, so create it
				ZonControlGlobalApp.initInstance(this);
			}			
    		_app = ZonControlGlobalApp.instance();
    	}
    	setUserSelectedLanguage();       
    }
    
	@Override
	protected void onPause() {
		//transition used for moving back from the child to the Parent Activity 
		overridePendingTransition(R.anim.pull_in_from_left, R.anim.pull_out_to_right);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applied again on resume because another screen may have changed the language in the
		// meantime.
		setUserSelectedLanguage();
		initUiWithCurrentLanguage();
	}
	
	protected void setUserSelectedLanguage(){
		String userSelectedLanguage = _app.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);
		Locale locale = new Locale(userSelectedLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // Changes both the process default locale and this context's resources, then mirrors the
        // choice into ZonOrganization.
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());        
        ZonOrganization.instance().userSelectedLanguage = userSelectedLanguage;
	}
	
	/*
	 * Override this in child classes in order to change the look of the activity
	 * and the text within it
	 */
	protected void initUiWithCurrentLanguage(){
		;
	}
	
    
}
