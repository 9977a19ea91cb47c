// Plain stand-in for the AdView ad SDK's video manager (not the vendor's code): the project only
// sets it up; it shows nothing.
package com.kyview.manager;

import android.content.Context;

import com.kyview.InitConfiguration;

public class AdViewVideoManager {
	public static AdViewVideoManager getInstance(Context context) {
		return new AdViewVideoManager();
	}

	public void init(InitConfiguration config, String[] appIds) {
	}
}
