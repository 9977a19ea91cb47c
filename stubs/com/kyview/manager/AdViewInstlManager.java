// Plain stand-in for the AdView ad SDK's interstitial manager (not the vendor's code): the
// project only sets it up; it shows nothing.
package com.kyview.manager;

import android.content.Context;

import com.kyview.InitConfiguration;

public class AdViewInstlManager {
	public static AdViewInstlManager getInstance(Context context) {
		return new AdViewInstlManager();
	}

	public void init(InitConfiguration config, String[] appIds) {
	}
}
