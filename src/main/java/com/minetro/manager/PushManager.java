package com.minetro.manager;

/**
 * The app has no push feature: nothing is pushed, so nothing asks the app to finish, exit() always
 * lets the exit go on, and deinit() has nothing to release.
 */
public class PushManager {
	private static PushManager mPushManager;

	public static PushManager getAppManager() {
		if (mPushManager == null) {
			mPushManager = new PushManager();
		}
		return mPushManager;
	}

	public boolean getNeedFinish() {
		return false;
	}

	/**
	 * False would stop the exit UI.
	 */
	public boolean exit() {
		return true;
	}

	public void deinit() {
	}
}
