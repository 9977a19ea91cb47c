package com.minetro.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.minetro.utils.APPUtils;

/**
 * The app's settings, kept in one SharedPreferences file of APPUtils.mContext.
 */
public class SharedPreferencesTools {
	private static final String NAME = "minetro_app";
	private static SharedPreferencesTools mAppInstance;
	private SharedPreferences mPreferences;
	private Context mContext;

	/**
	 * Rebinds to the preferences of the current APPUtils.mContext when it has changed.
	 */
	public static SharedPreferencesTools getAPPInstance() {
		if (mAppInstance == null) {
			mAppInstance = new SharedPreferencesTools();
		}
		if (mAppInstance.mContext != APPUtils.mContext) {
			mAppInstance.mContext = APPUtils.mContext;
			mAppInstance.mPreferences = APPUtils.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return mAppInstance;
	}

	public String getValues(String key, String def) {
		return mPreferences.getString(key, def);
	}

	public int getIntValues(String key, int def) {
		return mPreferences.getInt(key, def);
	}

	public boolean getBooleanValues(String key, boolean def) {
		return mPreferences.getBoolean(key, def);
	}

	public void saveIntValues(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}

	public void saveBooleanValues(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * Written at once (commit), as the favourites are saved just before the process ends.
	 */
	public void saveValues(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
