package com.talrenor.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.sdk.WecatHandler;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocationHelperTest extends AppTestBase {
    /** Every fix is at one known place. */
    @Implements(Geocoder.class)
    public static class KnownPlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // Non-ASCII text and punctuation test the encoding: names go out URL form-encoded in
            // UTF-8, so Xi'an becomes Xi%27an and spaces become +.
            address.setCountryName("中国");
            address.setLocality("Xi'an");
            address.setAddressLine(0, "1 Bell Tower Rd");
            address.setFeatureName("Near Bell Tower");
            return Collections.singletonList(address);
        }
    }

    private void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    @Config(shadows = KnownPlaceGeocoder.class)
    public void fixReachesJsEncoded() throws Exception {
        // Scaling by 1E6 truncates: 34.1234567 becomes 34123456, not the rounded 34123457, and
        // 108.9876543 becomes 108987654.
        fixAt(34.1234567, 108.9876543);
        WecatHandler.startLocation();
        assertEquals(Collections.singletonList("onJavaToJsCallBack({\"code\":100,\"latitude\":34123456,"
                + "\"lontitude\":108987654,\"country\":\"%E4%B8%AD%E5%9B%BD\",\"city\":\"Xi%27an\","
                + "\"address\":\"1+Bell+Tower+Rd\",\"locationdescribe\":\"Near+Bell+Tower\"})"), js(1));
    }

    @Test
    public void fixWithoutAddressStillReachesJs() throws Exception {
        // 34.5 and 108.5 scale exactly to 34500000 and 108500000; the missing names arrive as
        // empty strings, not null.
        fixAt(34.5, 108.5);
        WecatHandler.startLocation();
        assertEquals(Collections.singletonList("onJavaToJsCallBack({\"code\":100,\"latitude\":34500000,"
                + "\"lontitude\":108500000,\"country\":\"\",\"city\":\"\",\"address\":\"\",\"locationdescribe\":\"\"})"),
                js(1));
    }

    @Test
    public void noFixSendsNothing() throws Exception {
        WecatHandler.startLocation();
        assertTrue(js(0).isEmpty());
    }
}
