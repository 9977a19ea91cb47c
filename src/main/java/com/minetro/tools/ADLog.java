package com.minetro.tools;

import android.util.Log;

/**
 * The project's logger. Messages may be null (callers pass e.getMessage()), so they are logged
 * through String.valueOf.
 */
public class ADLog {
	public static final String TAG = "minetro";
	/** Switches the SDKs to their debug or test modes. */
	public static boolean debuglog = false;

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
