// Plain stand-in for the iFlytek update SDK (not the vendor's code): forceUpdate answers
// onResult(0, NoNeed) at once, on the caller's thread.
package com.iflytek.autoupdate;

import android.content.Context;

public class IFlytekUpdate {
	public static IFlytekUpdate getInstance(Context context) {
		return new IFlytekUpdate();
	}

	public void setDebugMode(boolean debug) {
	}

	public void setParameter(String key, String value) {
	}

	public void forceUpdate(Context context, IFlytekUpdateListener listener) {
		listener.onResult(0, new UpdateInfo(UpdateType.NoNeed));
	}
}
