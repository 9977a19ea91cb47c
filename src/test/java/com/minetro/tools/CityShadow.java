/*
 * Robolectric shadow of Geocoder together with a static setter that fakes where the device is.
 * locate() grants fine location, sets or clears the GPS last-known fix and stores one Address.
 * getFromLocation ignores its coordinates and returns that Address or an empty list, so a null
 * province makes both the fix and the geocoding come back empty.
 */
package com.minetro.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Geocoder of the tests: names every place as locate() last said (none before). */
@Implements(Geocoder.class)
public class CityShadow {
	/**
	 * Static, so one Address is shared by every Geocoder and lasts across tests until locate is
	 * called again.
	 */
	private static Address sAddress;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int max) {
		return sAddress == null ? Collections.<Address>emptyList() : Collections.singletonList(sAddress);
	}

	/** The device stands in this province and city, as Geocoder names them; null clears it. */
	public static void locate(String province, String city) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = null;
		sAddress = null;
		if (province != null) {
			fix = new Location(LocationManager.GPS_PROVIDER);
			// Only the fix's time is set; its coordinates stay at 0, which the shadowed geocoder
			// ignores anyway.
			fix.setTime(System.currentTimeMillis());
			sAddress = new Address(Locale.SIMPLIFIED_CHINESE);
			sAddress.setAdminArea(province);
			sAddress.setLocality(city);
		}
		// Passing a null fix clears the last-known GPS location.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}
