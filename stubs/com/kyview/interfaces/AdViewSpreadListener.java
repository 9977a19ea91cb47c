// Plain stand-in for the AdView ad SDK's splash listener (not the vendor's code): the callbacks
// the project implements.
package com.kyview.interfaces;

import android.view.ViewGroup;

public interface AdViewSpreadListener {
	void onAdDisplay(String key);

	void onAdClose(String key);

	void onAdRecieved(String key);

	void onAdClick(String key);

	void onAdFailed(String key);

	void onAdSpreadNotifyCallback(String key, ViewGroup view, int a, int b);
}
