/*
 * Plain mutable holder with no checks or defaults: the ints start at 0 and the strings at null
 * until they are set.
 */
package com.talrenor.lbs;

/**
 * One fix as LocationHelper sends it to JS: degrees scaled by 1E6, and the place's names.
 */
public class LocationEntity {
	/**
	 * Degrees times 1E6 fit an int with room to spare: 180 degrees becomes 180000000, below the
	 * int limit of 2147483647.
	 */
	private int latitude;
	/**
	 * The spelling lontitude is kept; LocationHelperTest expects the same key, "lontitude", in the
	 * JSON that reaches JS.
	 */
	private int lontitude;
	private String country;
	private String city;
	private String address;
	private String locationdescribe;

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLontitude() {
		return lontitude;
	}

	public void setLontitude(int lontitude) {
		this.lontitude = lontitude;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLocationdescribe() {
		return locationdescribe;
	}

	public void setLocationdescribe(String locationdescribe) {
		this.locationdescribe = locationdescribe;
	}
}
