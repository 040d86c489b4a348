/*
 * Lists the organization's supported languages by display name and puts the v_13 image on the row
 * matching the saved language. A tap saves that language, rebuilds the table so the mark moves,
 * and switches the default locale and the base context's resource configuration to it. The
 * container details bar is hidden.
 */
package talvarex.Applications.Android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

import java.util.Locale;

public class select_languages_activity extends one_to_many_activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getValueDisplayString(String settingValue) {
		return Utils.getLanguageDisplayString(settingValue);
	}

	@Override
	protected Iterable<String> getValues() {
		return ZonOrganization.instance().supportedLanguages;
	}

	@Override
	protected void addListenerToRow(TableRow newRow) {
		newRow.setOnClickListener(new selectLanguageListener());
	}

	private class selectLanguageListener implements View.OnClickListener {
		public void onClick(View v) {
			TwoColoredCellDetails clickedLanguageCell = (TwoColoredCellDetails) v;
			// Must be saved before reloadTableData, because getNewRowImageID reads this setting
			// when it marks the chosen row.
			_app.SaveUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE,
					clickedLanguageCell.getValue(), true);
			reloadTableData();
			Configuration config = getBaseContext().getResources().getConfiguration();
			// change the configuration to chosen language
			Locale locale = new Locale(clickedLanguageCell.getValue());
			// Updates both the process default locale and the base context's resource
			// configuration, so resources later read through that context follow the chosen
			// language.
			Locale.setDefault(locale);
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	protected void showOrHideContainerDetails() {
		LinearLayout linearLayoutContainerDetails = (LinearLayout) findViewById(R.id.linearLayoutContainerDetails);
		linearLayoutContainerDetails.setVisibility(View.INVISIBLE);
	}

	@Override
	protected int getNewRowImageID(String newRowValue) {
		String currentSelectedLanguage = _app
				.GetUserSetting(ZonControlGlobalApp.USER_SELECTED_LANGUAGE);
		// A language never saved reads as "", which marks no row.
		return (currentSelectedLanguage.equalsIgnoreCase(newRowValue)) ? R.drawable.v_13
				: -1;
	}
}
