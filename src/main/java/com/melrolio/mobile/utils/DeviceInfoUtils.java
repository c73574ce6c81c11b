/*
 * Collects a login-time snapshot of the device as a string map: the telephony device id,
 * manufacturer and model, the app's version name, and a readable address. The address starts in
 * getLocationString, which reads the last passive location fix. That fix is sent as
 * "latitude,longitude" to the reverse geocoder at geocoderUrl, and the reply is unwrapped and
 * parsed with Gson. Each failure along the way (missing permission, no fix, network or parse
 * error) turns into an empty string for that key, so the returned map always holds the same four
 * keys.
 */
package com.melrolio.mobile.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrolio.mobile.base.App;
import com.melrolio.mobile.model.BaiduAddressData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtils {

    /**
     * Where the reverse geocoder is; the system property baidu.geocoder points it at another
     * server, such as the stand-in on this machine.
     */
    public static String geocoderUrl = System.getProperty("baidu.geocoder", "https://api.map.baidu.com");

    /**
     * 获取当前设备信息
     */
    public static Map<String,String> getDeviceInfo(Context context){
        // The keys device_code, device_name, version and login_location are each put
        // unconditionally below, with "" as the fallback value.
        Map<String,String> loginMap = new HashMap<>();
        //设备id
        String device_code = "";
        try {
            // Reads the id through the App instance rather than the context argument, which is
            // used only for location.
            device_code = ((TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // No phone state permission (or a platform that keeps the id from apps).
            e.printStackTrace();
        }
        loginMap.put("device_code", device_code);
        //移动app版本
        String version = "";
        PackageManager pm = App.getInstance().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(App.getInstance().getPackageName(), 0);
            // If the package lookup throws, version keeps its "" default.
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        loginMap.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        loginMap.put("version", version);
        //地理位置信息
        String locationStr = getLocationString(context);
        String location = "";
        if(TextUtils.isEmpty(locationStr)) {
            location = "";
        }else {
            // getLocationString returns "latitude,longitude", so arr[0] is the latitude and arr[1]
            // the longitude; with fewer than two parts location stays "".
            String arr[] = locationStr.split(",");
            if(arr.length > 1){
                try {
                    // Example: a fix of "31.2,121.4" sends location=31.2,121.4 with pois=1 and the
                    // renderReverse callback name, so the reply comes back wrapped in that
                    // callback.
                    String result = HttpUtils.post(geocoderUrl + "/geocoder/v2/?ak=YOUR_BAIDU_AK&" +
                            "mcode=YOUR_BAIDU_MCODE&callback=renderReverse&location="+arr[0]+","+arr[1]+"&output=json&pois=1", "application/json; charset=utf-8");
                    if(!TextUtils.isEmpty(result)) {
                        // Strips the callback prefix and the parentheses so Gson receives a bare
                        // JSON object.
                        result = result.replace("renderReverse&&renderReverse(", "").replace(")", "");
                        Gson gson = new Gson();
                        BaiduAddressData addressData = gson.fromJson(result, BaiduAddressData.class);
                        location = addressData.getResult().getFormatted_address();
                    }else{
                        location = "";
                    }
                }catch (Exception e){
                    location = "";
                }
            }

        }
        loginMap.put("login_location", location);
        return loginMap;
    }

    /**
     * Returns the last known passive location as "latitude,longitude", or null when neither
     * location permission is granted or no usable fix exists.
     */
    private static String getLocationString(Context context){
        double longitude;
        double latitude;
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);// 获取定位服务
        // gpsEnabled only chooses which branch runs; both branches ask PASSIVE_PROVIDER for its
        // last known location through the passed context.
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Both branches read the last location, so the permission is checked before either.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //定位权限未申请
            return null;
        }
        if(gpsEnabled){
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String locationProvider = LocationManager.PASSIVE_PROVIDER;
            locationManager.getProvider(locationProvider).getName();
            Location location =  locationManager.getLastKnownLocation(locationProvider);
            if(null != location){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }else{
                latitude = 0.0;
                longitude = 0.0;
            }
        }else{
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location =  locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if(null != location){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }else{
                latitude = 0.0;
                longitude = 0.0;
            }
        }
        // Zero on either axis counts as no fix, so a coordinate of exactly 0.0 is also reported as
        // null; otherwise 31.2 and 121.4 give "31.2,121.4".
        if(latitude == 0.0 || longitude == 0.0){
            //无法定位
            return null;
        }else{
            return latitude+","+longitude;
        }
    }
}
