/*
 * Wraps one private SharedPreferences file. Every put writes at once with commit, which blocks
 * until the write is done, so a read after a put sees the value.
 */
package com.brariria.android.sharedstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file; a null name means the library's one default file.
 */
public class SharedStore {

	/**
	 * Used whenever the name is null, so all default stores share this one file.
	 */
	private static final String DEFAULT_NAME = "uu_shared_store";

	private final SharedPreferences mPreferences;

	public SharedStore(Context context, String name) {
		mPreferences = context.getSharedPreferences(name == null ? DEFAULT_NAME : name,
				Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}
}
