/*
 * Keeps key/value settings rows in one SQLite table through SQLiteOpenHelper. Callers read every
 * row with all and change rows by key with insert, update and delete. reseed restarts the table's
 * id counter.
 */
package talvarex.Applications.Android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The settings table: an AUTOINCREMENT id, the key and the value, in that order. Each call opens
 * the database it needs, so UserSettings may close it between calls.
 */
public class DataAccessLayer extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "settings.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "settings";

	public DataAccessLayer(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the database file does not exist yet.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A null projection returns every column, so column 0 of each row is the id.
	 */
	public Cursor all(String orderBy) {
		return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, orderBy);
	}

	/**
	 * Adds a row without looking for the key first, so inserting a key that is already stored
	 * leaves two rows with that name.
	 */
	public void insert(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("name", key);
		values.put("value", value);
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	/**
	 * Changes the value of every row with that name; a key that is not stored changes nothing.
	 */
	public void update(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		getWritableDatabase().update(TABLE_NAME, values, "name = ?", new String[] { key });
	}

	public void delete(String key) {
		getWritableDatabase().delete(TABLE_NAME, "name = ?", new String[] { key });
	}

	/**
	 * Removing the table's entry from SQLite's sqlite_sequence restarts AUTOINCREMENT, so the next
	 * insert into an empty table gets id 1.
	 */
	public void reseed() {
		getWritableDatabase().delete("sqlite_sequence", "name = ?", new String[] { TABLE_NAME });
	}

}
