/*
 * A settings screen built on one_to_many_activity that lists two localized entries, one for
 * choosing a language and one for choosing a server host. Tapping an entry opens its own selection
 * activity.
 */
package talvarex.Applications.Android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class settings_activity extends one_to_many_activity 
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	}

	
	@Override
	protected int getNewRowImageID(String newRowTitle) 
   	{
		// Every row shows the same arrow image whatever its title.
		return (R.drawable.arrow_11);
	}

	@Override
	protected void showOrHideContainerDetails() 
	{
		LinearLayout containerDetails = (LinearLayout)findViewById(R.id.linearLayoutContainerDetails);
		// INVISIBLE hides the details container but keeps the space it takes in the layout, unlike
		// GONE.
		containerDetails.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Iterable<String> getValues() 
	{
		ArrayList<String> ret = new ArrayList<String>(2);
		ret.add(getString(R.string.selectLanguage));
		ret.add(getString(R.string.selectServerHost));
		return ret;
	}

	@Override
	protected void addListenerToRow(TableRow newRow) 
	{
		// The check compares the exact runtime class, so subclasses and other row types get no
		// listener here. Any matching row whose title is not the language entry opens the server
		// host screen.
		if (newRow.getClass() == TwoColoredCellDetails.class)
		{
			if (((TwoColoredCellDetails)newRow).getTitle().equals(getString(R.string.selectLanguage)))
			{
				newRow.setOnClickListener(new selectLanguaesClicked());
			}
			else
			{
				newRow.setOnClickListener(new selectServerHostClicked());	
			}
		}	
	}
	
	@Override
	protected void initUiWithCurrentLanguage() 
	{
		reloadTableData();							
	}	

	private class selectLanguaesClicked implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent(settings_activity.this, select_languages_activity.class);			
			startActivity(intent);
		}		
	}

	private class selectServerHostClicked implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent(settings_activity.this, select_server_host_activity.class);			
			startActivity(intent);
		}		
	}
}
