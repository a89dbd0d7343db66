/*
 * Gets the device position from the Baidu location SDK and caches the last fix and its address in
 * static fields, so later calls can answer at once. When a refresh is asked for or nothing is
 * cached, a call starts a new LocationClient whose listener fills the cache, saves the city to
 * shared preferences and reports to the callback. Otherwise it hands back the cached values
 * synchronously, before returning.
 */
package com.obveria.zhongshengpreferred.utils.utils;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

/**
 * 定位
 */

public class LocationUtil {
    public static final double ERR = 0.0;
    private static double LNG = 0;
    private static double LAT = 0;
    private static String ADDRESS = "";
    /**
     * Holds the city name with its last character removed; it is public and static, so other code
     * reads the latest value directly.
     */
    public static String now_city = "";

    public interface OnGetLocationLis {

        void OnSuccess(double lng, double lat, String address, String city);

        void OnFail();
    }

    public static void getLocation(final OnGetLocationLis lis, boolean refresh) {
        // A zero longitude or latitude counts as no cached fix, so the first call always runs the
        // SDK even when refresh is false.
        if (refresh || LNG == 0.0 || LAT == 0.0) {
            final LocationClient locationClient;
            locationClient = new LocationClient(BaseApplication.INSTANCE);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setScanSpan(300);// 设置发起定位请求的间隔时间为300ms
            option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null) {
                        if (lis != null) {
                            lis.OnFail();
                        }
                    } else {
                        double lng = location.getLongitude();//>0 -- 东经; <0 -- 西经
                        double lat = location.getLatitude();//>0 -- 北纬; <0 -- 南纬

                        if (location.getCity() != null) {
                            LNG = lng;
                            LAT = lat;
                            ADDRESS = location.getAddrStr();
                            // Drops the final character of the city name, e.g. a five-character
                            // name is stored as its first four.
                            now_city = location.getCity().substring(0, location.getCity().length() - 1);
                            Log.e("SelectCityActivity", "onReceiveLocation: now_city" + now_city);
                            BaseApplication.BASE_SHAREPREFERENCE.saveCity(now_city);
                            // OnSuccess is only called when a city is present; a fix without one
                            // (locating failed) is not cached and reports OnFail.
                            if (lis != null) {
                                lis.OnSuccess(LNG, LAT, ADDRESS, now_city);
                            }
                        } else if (lis != null) {
                            lis.OnFail();
                        }
                        // Stops the client after the first non-null result, with or without a
                        // city, so the 300 ms scan span set above does not keep reporting.
                        if (locationClient != null && locationClient.isStarted()) {
                            locationClient.stop();
                        }
                    }
                }
            });
            locationClient.start();
            locationClient.requestLocation();
        } else {
            if (lis != null) {
                lis.OnSuccess(LNG, LAT, ADDRESS, now_city);
            }
        }
    }
}
