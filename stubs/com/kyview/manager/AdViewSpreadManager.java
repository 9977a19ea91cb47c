// Plain stand-in for the AdView ad SDK's splash manager (not the vendor's code): a request shows
// a placeholder in the container (see standin.PlaceholderAd). Nothing is fetched.
package com.kyview.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewSpreadListener;

import standin.PlaceholderAd;

public class AdViewSpreadManager {
	public static AdViewSpreadManager getInstance(Context context) {
		return new AdViewSpreadManager();
	}

	public void init(InitConfiguration config, String[] appIds) {
	}

	public void setSpreadLogo(int resId) {
	}

	public void setSpreadBackgroudColor(int color) {
	}

	/** The project passes null as the last argument. */
	public void request(Context context, final String appId, final AdViewSpreadListener listener,
			ViewGroup container, Object extra) {
		PlaceholderAd.show(context, container, new PlaceholderAd.Events() {
			@Override
			public void onShown() {
				listener.onAdRecieved(appId);
				listener.onAdDisplay(appId);
			}

			@Override
			public void onClick() {
				listener.onAdClick(appId);
			}

			@Override
			public void onClosed() {
				listener.onAdClose(appId);
			}
		});
	}
}
