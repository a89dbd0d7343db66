// Stand-in for the Baidu search SDK's geocoder: a reverse geocode answers, on the main thread, with an address made from the point.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: an answer still on its way is dropped. */
    public void destroy() {
        listener = null;
    }

    /**
     * The place at the device's fix is its address; any other point is named by the fix's city and
     * the point's coordinates.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        // Unlike the Baidu SDK, which asks its server, this builds the answer from a fresh
        // BDLocation, and its error stays NO_ERROR.
        LatLng p = option.location;
        BDLocation fix = new BDLocation();
        String address = Math.abs(p.latitude - fix.getLatitude()) < 1e-5 && Math.abs(p.longitude - fix.getLongitude()) < 1e-5
                ? fix.getAddrStr()
                : String.format(Locale.US, "%s(%.5f,%.5f)", fix.getCity(), p.latitude, p.longitude);
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        pois.add(new PoiInfo(address, address, fix.getCity(), p));
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
