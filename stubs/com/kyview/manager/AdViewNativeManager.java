// Plain stand-in for the AdView ad SDK's native manager (not the vendor's code): the project only
// sets it up; it shows nothing.
package com.kyview.manager;

import android.content.Context;

import com.kyview.InitConfiguration;

public class AdViewNativeManager {
	public static AdViewNativeManager getInstance(Context context) {
		return new AdViewNativeManager();
	}

	public void init(InitConfiguration config, String[] appIds) {
	}
}
