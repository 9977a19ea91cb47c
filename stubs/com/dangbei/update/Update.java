// Plain stand-in for the Dangbei app store's update SDK (not the vendor's code): it always
// answers "no update". Once started, the update listener hears whetherUpdate(false) at once, on
// the caller's thread, whether it is set before or after startUpdate.
package com.dangbei.update;

import android.app.Activity;

public class Update {
	private boolean mStarted;
	private UpdateCallback mUpdateCallback;

	public interface UpdateCallback {
		void whetherUpdate(boolean shouldUpdate);
	}

	public interface InstallCallback {
		void installSucess();

		void installFail();
	}

	public Update(Activity activity, String key) {
	}

	public void showLog(boolean show) {
	}

	public void startUpdate(boolean showDialog) {
		mStarted = true;
		answer();
	}

	public void setUpdateLisener(UpdateCallback callback) {
		mUpdateCallback = callback;
		answer();
	}

	public void setInstallLinsener(InstallCallback callback) {
	}

	private void answer() {
		if (mStarted && mUpdateCallback != null) {
			mUpdateCallback.whetherUpdate(false);
		}
	}
}
