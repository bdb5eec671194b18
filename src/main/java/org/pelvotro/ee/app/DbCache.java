package org.pelvotro.ee.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.pelvotro.ee.utils.GsonHelper;

/**
 * A store that outlives its instances: one slot per class (the object as JSON, under the class
 * name) and plain string values, in one SharedPreferences file. Writes are committed at once, so
 * a new DbCache on another screen reads them back.
 */
public class DbCache {

	static final String FILE = "DbCache";
	static final String VALUE = "value:";
	private final SharedPreferences prefs;

	public DbCache(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the object last saved for this class, or null when there is none.
	 */
	public <T> T GetObject(Class<T> cls) {
		String json = prefs.getString(cls.getName(), null);
		return json == null ? null : GsonHelper.fromJson(json, cls);
	}

	/**
	 * Replaces the object saved for the class of obj.
	 */
	public void save(Object obj) {
		prefs.edit().putString(obj.getClass().getName(), GsonHelper.toJson(obj)).commit();
	}

	public void remove(Class<?> cls) {
		prefs.edit().remove(cls.getName()).commit();
	}

	public void save(String key, String value) {
		prefs.edit().putString(VALUE + key, value).commit();
	}

	/**
	 * Returns null when nothing was saved under key.
	 */
	public String GetValue(String key) {
		return prefs.getString(VALUE + key, null);
	}
}
