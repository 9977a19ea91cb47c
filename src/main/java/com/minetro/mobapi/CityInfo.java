/*
 * Immutable pair of city and province. The constructor turns a null name into "", so neither
 * getter ever returns null.
 */
package com.minetro.mobapi;

/**
 * The device's city and province; "" when unknown.
 */
public class CityInfo {
	private final String city;
	private final String province;

	public CityInfo(String city, String province) {
		this.city = city == null ? "" : city;
		this.province = province == null ? "" : province;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
