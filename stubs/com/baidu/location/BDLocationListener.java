package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (it needs Baidu's server and the device's radios): takes each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
