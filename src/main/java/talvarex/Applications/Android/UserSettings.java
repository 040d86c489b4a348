/*
 * Settings cache loaded in full from DataAccessLayer on construction. Set changes memory only
 * until Save writes values back. _savedKeys records keys that already have a stored row, which
 * decides between insert and update.
 */
package talvarex.Applications.Android;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class UserSettings
{
	private HashMap<String,String> _values = new HashMap<String, String>();
	private Map<String,Boolean> _savedKeys = new HashMap<String, Boolean>();
	private DataAccessLayer _dal;
	
	public UserSettings(Context context) 
	{
		_dal = new DataAccessLayer(context);
		
		Cursor c = _dal.all(null);
		
		while(c.moveToNext())
		{
			// Column 1 holds the key and column 2 the value.
			String key = c.getString(1);
			String value = c.getString(2);
			
			_values.put(key, value);
			_savedKeys.put(key, true);
		}
		c.close();
		_dal.close();
	}
	
	public void Set(String key , String value)
	{
		_values.put(key, value);
	}
	
	public String get(String key)
	{
		// A missing key yields an empty string instead of null.
		String res = "";
		
		if(_values.containsKey(key))
		{
			res = _values.get(key);
		}
		
		return res;
	}
	
	public void Save()
	{
		for (String key : _values.keySet()) 
		{
			String value = _values.get(key);
			// Every cached value is written, changed or not, and a new key is inserted once and
			// then marked as saved.
			if(_savedKeys.get(key) ==  null)
			{
				_dal.insert(key, value);
				_savedKeys.put(key, true);
			}
			else
			{
				_dal.update(key, value);
			}
		}
	}
	
	public void Clear()
	{
		for (String key : _values.keySet()) 
		{
			_dal.delete(key);
		}
		
		_values.clear();
		_savedKeys.clear();
		
		_dal.reseed();
	}
}
