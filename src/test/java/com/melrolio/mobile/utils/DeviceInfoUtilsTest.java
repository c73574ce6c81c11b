/*
 * Checks the map DeviceInfoUtils.getDeviceInfo builds for a login. The map holds the device name
 * from Build, the app version, a device code that needs phone-state permission, and
 * login_location. login_location is filled by sending the last known location fix to a reverse
 * geocoder and keeping the returned address. Both tests point the geocoder at the test shop's
 * server, whose places list answers the lookups, and set the fix through the LocationManager
 * shadow.
 */
package com.melrolio.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melrolio.mobile.network.ApiConfig;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The device map a login sends: the device, the app version and the address the reverse geocoder
 * (the stand-in, through the baidu.geocoder setting) gives for the last location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void loginLocationIsTheAddressOfTheLastFix() {
        Store store = TestShop.start();
        store.places.add(place(39.983, 116.307, "北京市海淀区中关村大街27号"));
        store.places.add(place(31.230, 121.473, "上海市黄浦区人民大道200号"));
        // The geocoder URL is a static field, so it stays set for later tests in the same process.
        DeviceInfoUtils.geocoderUrl = ApiConfig.serviceUrl;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);

        // No fix yet: no address, the rest is there.
        Map<String, String> info = DeviceInfoUtils.getDeviceInfo(app);
        // The key is present with an empty value, not absent.
        assertEquals("", info.get("login_location"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, info.get("device_name"));
        assertEquals("1.0", info.get("version"));

        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(31.228);
        fix.setLongitude(121.475);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
        // The fix at 31.228,121.475 sits beside the second place (31.230,121.473) and far from the
        // first, and the second place's address is the one expected.
        assertEquals("上海市黄浦区人民大道200号", DeviceInfoUtils.getDeviceInfo(app).get("login_location"));
    }

    @Test
    public void withoutPhoneOrLocationPermissionThoseEntriesStayEmpty() {
        Store store = TestShop.start();
        store.places.add(place(31.230, 121.473, "上海市黄浦区人民大道200号"));
        DeviceInfoUtils.geocoderUrl = ApiConfig.serviceUrl;
        Application app = RuntimeEnvironment.getApplication();
        // Without phone-state permission, device_code is expected to stay empty.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
        // Location permission is never granted in this test and GPS is off, so the passive fix set
        // below must not be read.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(31.228);
        fix.setLongitude(121.475);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);

        Map<String, String> info = DeviceInfoUtils.getDeviceInfo(app);
        assertEquals("", info.get("device_code"));
        // A fix exists, but without location permission no address comes back; the version is
        // still filled.
        assertEquals("", info.get("login_location"));
        assertEquals("1.0", info.get("version"));
    }

    private static Store.Place place(double lat, double lng, String address) {
        Store.Place place = new Store.Place();
        place.lat = lat;
        place.lng = lng;
        place.formatted_address = address;
        return place;
    }
}
