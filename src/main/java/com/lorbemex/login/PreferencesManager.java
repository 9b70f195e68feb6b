/*
 * Wraps one SharedPreferences file, opened once per instance; getters supply a fixed or given
 * default, and each setter opens an editor, writes one key and commits synchronously before
 * returning.
 */
package com.lorbemex.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's shared preferences ("ujet_login_sdk"). A missing string reads as "",
 * a missing int as -1.
 */
public class PreferencesManager
{
	private SharedPreferences prefs;

	public PreferencesManager(Context context)
	{
		prefs = context.getSharedPreferences(CONST.PREFS_NAME, CONST.PREFS_MODE);
	}

	public String getStringValue(String key)
	{
		return prefs.getString(key, "");
	}

	public void setStringValue(String key, String value)
	{
		prefs.edit().putString(key, value).commit();
	}

	public int getIntValue(String key)
	{
		// A stored -1 reads the same as a missing key, so callers cannot tell the two apart.
		return prefs.getInt(key, -1);
	}

	public void setIntValue(String key, int value)
	{
		prefs.edit().putInt(key, value).commit();
	}

	public boolean getBooleanValue(String key, boolean defValue)
	{
		return prefs.getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value)
	{
		prefs.edit().putBoolean(key, value).commit();
	}
}
