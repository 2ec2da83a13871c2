package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for Baidu's location SDK (it needs Baidu's server and the device's radios): one fix, with
 * the address Android's Geocoder gave for it.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private final Location location;
    private final Address address;
    private final String locationDescribe;

    BDLocation(Location location, Address address, String locationDescribe) {
        this.location = location;
        this.address = address;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return location == null ? TypeServerError : TypeGpsLocation;
    }

    /**
     * With no fix this stub throws NullPointerException here and in getLongitude, where Baidu's
     * BDLocation returns a number instead.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
