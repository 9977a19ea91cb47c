package com.minetro.mobapi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.minetro.tools.ADLog;
import com.minetro.utils.APPUtils;

import java.util.List;
import java.util.Locale;

/**
 * The device's location: the newest last known location of any provider, named in Chinese by
 * Geocoder (the app compares it with Chinese area names).
 * Once known it is kept; while unknown every call asks again.
 */
public class CityAPI {
	private static CityAPI mCityAPI;
	private CityInfo mCityInfo;

	public static CityAPI getCityAPI() {
		if (mCityAPI == null) {
			mCityAPI = new CityAPI();
		}
		return mCityAPI;
	}

	/**
	 * Never null: city and province are "" while the location is unknown.
	 */
	public CityInfo getCityInfo() {
		if (mCityInfo == null) {
			mCityInfo = locate();
		}
		return mCityInfo != null ? mCityInfo : new CityInfo("", "");
	}

	private CityInfo locate() {
		try {
			LocationManager lm = (LocationManager) APPUtils.mContext.getSystemService(Context.LOCATION_SERVICE);
			Location last = null;
			for (String provider : lm.getProviders(false)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last == null) {
				return null;
			}
			List<Address> list = new Geocoder(APPUtils.mContext, Locale.SIMPLIFIED_CHINESE).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			if (address.getLocality() == null && address.getAdminArea() == null) {
				return null;
			}
			ADLog.i("location: " + address.getAdminArea() + " " + address.getLocality());
			return new CityInfo(shortName(address.getLocality()), shortName(address.getAdminArea()));
		} catch (Exception e) {
			// SecurityException while ACCESS_FINE_LOCATION is not granted, IOException from Geocoder
			ADLog.e(e.getMessage());
		}
		return null;
	}

	/**
	 * The app's area lists hold bare names: 上海市 → 上海, 浙江省 → 浙江.
	 */
	private static String shortName(String name) {
		if (name == null) {
			return null;
		}
		return name.replaceAll("(省|市|特别行政区|壮族自治区|回族自治区|维吾尔自治区|自治区)$", "");
	}
}
