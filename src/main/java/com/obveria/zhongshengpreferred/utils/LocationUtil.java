/*
 * Gets the device position from the Baidu location SDK and caches the last good fix in static
 * fields. getLocation either answers at once from that cache or builds a one-off LocationClient
 * using GPS, high-accuracy mode, bd09ll coordinates and address lookup. It reports the first
 * callback through OnGetLocationLis. A successful fix also saves the trimmed city name to shared
 * preferences through BaseApplication.
 */
package com.obveria.zhongshengpreferred.utils;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class LocationUtil {

    public static final double ERR = 0;

    private static double LNG = 0;

    private static double LAT = 0;

    private static String ADDRESS = "";

    public static String now_city = "";

    public static void getLocation(final OnGetLocationLis lis, boolean refresh) {

        // The cache is used only when refresh is false and both stored coordinates are non-zero.
        // Because 0 stands for "no fix yet", a real coordinate of exactly 0 also triggers a new
        // request.
        if (refresh || LNG == 0 || LAT == 0) {

            final LocationClient locationClient = new LocationClient(BaseApplication.INSTANCE);

            LocationClientOption locationClientOption = new LocationClientOption();

            locationClientOption.setOpenGps(true);

            locationClientOption.setCoorType("bd09ll");
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // With a 300 ms scan span the client would keep reporting, so the listener stops it
            // after handling a result.
            locationClientOption.setScanSpan(300);

            locationClientOption.setIsNeedAddress(true);

            locationClient.setLocOption(locationClientOption);

            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A null result reports OnFail and returns early, which skips the stop step
                    // below.
                    if (bdLocation == null) {
                        if (lis != null) {
                            lis.OnFail();
                        }
                        return;
                    }
                    double lng = bdLocation.getLongitude();
                    double lat = bdLocation.getLatitude();

                    // Only a fix with a city is cached and reported as success; a fix without one
                    // (locating failed) reports OnFail and keeps the cache as it was.
                    if (bdLocation.getCity() != null) {
                        LNG = lng;
                        LAT = lat;
                        ADDRESS = bdLocation.getAddrStr();
                        // drop the trailing character (e.g. "市") from the city name
                        now_city = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                        Log.e("SelectCityActivity", "onReceiveLocation: now_city" + now_city);
                        BaseApplication.BASE_SHAREPREFERENCE.saveCity(now_city);

                        if (lis != null) {
                            lis.OnSuccess(LNG, LAT, ADDRESS,now_city);
                        }
                    } else if (lis != null) {
                        lis.OnFail();
                    }

                    // Stopping here makes each getLocation call yield one result.
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.stop();
                    }
                }
            });

            // Results arrive asynchronously on the registered listener, so getLocation returns
            // before OnSuccess or OnFail runs.
            locationClient.start();
            locationClient.requestLocation();

        } else {
            // On the cached path the callback runs synchronously on the caller's thread with the
            // stored values.
            if (lis != null) {
                lis.OnSuccess(LNG, LAT, ADDRESS,now_city);
            }

        }
    }

    /**
     * Result callback for getLocation; lis may be null, in which case a fix is only cached.
     */
    public interface OnGetLocationLis {
        /**
         * @param lng
         * @param lat
         * @param address
         * @param city  城市
         */
        void OnSuccess(double lng, double lat, String address, String city);

        void OnFail();
    }

}
