// Plain stand-in for the GDT ad SDK's splash listener (not the vendor's code): the callbacks the
// project implements.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
	void onADDismissed();

	void onADPresent();

	void onADTick(long tick);

	void onNoAD(AdError error);

	void onADExposure();

	void onADClicked();
}
