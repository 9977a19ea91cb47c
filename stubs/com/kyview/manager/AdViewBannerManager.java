// Plain stand-in for the AdView ad SDK's banner manager (not the vendor's code): the project only
// sets it up; it shows nothing.
package com.kyview.manager;

import android.content.Context;

import com.kyview.InitConfiguration;

public class AdViewBannerManager {
	public static AdViewBannerManager getInstance(Context context) {
		return new AdViewBannerManager();
	}

	public void init(InitConfiguration config, String[] appIds) {
	}
}
