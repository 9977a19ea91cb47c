// Plain stand-in for the GDT ad SDK's splash ad (not the vendor's code): building it shows a
// placeholder in the container at once (see standin.PlaceholderAd). Nothing is fetched.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import standin.PlaceholderAd;

public class SplashAD {

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
			final SplashADListener listener) {
		PlaceholderAd.show(activity, container, new PlaceholderAd.Events() {
			@Override
			public void onShown() {
				listener.onADPresent();
			}

			@Override
			public void onClick() {
				listener.onADClicked();
			}

			@Override
			public void onClosed() {
				listener.onADDismissed();
			}
		});
	}
}
