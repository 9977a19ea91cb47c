package com.minetro.mobapi;

/**
 * Entry to the device-information APIs the app uses.
 */
public class MobTools {
	private static MobTools mMobTools;

	public static MobTools getMobTools() {
		if (mMobTools == null) {
			mMobTools = new MobTools();
		}
		return mMobTools;
	}

	public CityAPI getCityAPI() {
		return CityAPI.getCityAPI();
	}
}
