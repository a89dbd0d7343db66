/*
 * Gets one device position from the Baidu location client and reports it through an
 * OnGetBaiDuPositon callback. getPosition either answers at once with 0,0 when the application has
 * Baidu location turned off, or passes to getLocation. getLocation builds and configures a fresh
 * client, registers a listener, then starts the client and requests a fix. When a location
 * arrives, the listener saves the city to shared preferences, reports the coordinates and stops
 * its own client.
 */
package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/**
 * 百度定位
 */
public class BaiduLocationUtil {

    private static final double ERR = Double.MIN_VALUE;
    private static final double DEFAULT_NUM = 0.0;
    private static final int UPDATE_TIME = 900;
    private static LocationClient locationClient = null;

    public interface OnGetBaiDuPositon {
        public void onGetPositoinSuccess(double longitude, double latitude);

        public void onGetPositoinFail(BDLocation bdLocation);
    }

    public static void getPosition(OnGetBaiDuPositon lis) {
        // With location switched off, no client is created and the caller still gets the success
        // callback, with longitude and latitude both 0.0.
        if (!BaseApplication.INSTANCE.openBaiduLocation()) {
            lis.onGetPositoinSuccess(DEFAULT_NUM, DEFAULT_NUM);
            return;
        }
        getLocation(lis);
    }

    /**
     * Each call replaces the shared static client; each listener stops its own client, so two
     * overlapping requests each answer once.
     */
    public static void getLocation(final OnGetBaiDuPositon lis) {
        locationClient = new LocationClient(BaseApplication.INSTANCE);
        final LocationClient client = locationClient;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开GPS
        option.setIsNeedAddress(true);// 返回地址信息
        option.setCoorType("bd09ll"); // 设置返回坐标类型为百度坐标系bd09ll
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精准模式
        // UPDATE_TIME is passed as the scan span.
        option.setScanSpan(UPDATE_TIME);
        locationClient.setLocOption(option);

        // The listener is registered before start() so that the first result reaches it.
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    if (lis != null) {
                        lis.onGetPositoinFail(location);
                    }
                    return;
                }

                double lon = location.getLongitude();
                double lat = location.getLatitude();


                // The empty-string check is null-safe, and the null check guards the substring
                // calls, so substring always runs on a name of at least one character.
                if (!"".equals(location.getCity()) && location.getCity() != null) {
                    // The last character of the city name is dropped, so a five-character name is
                    // stored as its first four; both the current city and the chosen city get the
                    // same value.
                    BaseApplication.BASE_SHAREPREFERENCE.saveCity(location.getCity().substring(0, location.getCity().length() - 1));
                    BaseApplication.BASE_SHAREPREFERENCE.saveChooseCity(location.getCity().substring(0, location.getCity().length() - 1));
                }
                // A coordinate exactly equal to ERR counts as a failure and triggers
                // onGetPositoinFail. Execution then continues: that coordinate is replaced by 0
                // and onGetPositoinSuccess is still called.
                if (lon == ERR || lat == ERR) {
                    if (lis != null) {
                        lis.onGetPositoinFail(location);
                    }
                }
                lon = lon == ERR ? 0 : lon;
                lat = lat == ERR ? 0 : lat;
                lis.onGetPositoinSuccess(lon, lat);
                if (client.isStarted()) {
                    client.stop();
                    locationClient = null;
                }
            }
        });

        locationClient.start();
        locationClient.requestLocation();
    }

}
