// Stand-in for the Baidu search SDK's place search: a keyword answers, on the main thread, with one place of that name (none for an empty keyword).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: an answer still on its way is dropped. */
    public void destroy() {
        listener = null;
    }

    /** The place stands at the device's fix, in the city asked for. */
    public boolean searchInCity(PoiCitySearchOption option) {
        BDLocation fix = new BDLocation();
        return answer(option.keyword, option.city, new LatLng(fix.getLatitude(), fix.getLongitude()));
    }

    /** The place stands at the point asked for. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer(option.keyword, new BDLocation().getCity(), option.location);
    }

    private boolean answer(String keyword, String city, LatLng at) {
        // Unlike Baidu's server search, this ignores page, capacity and radius, and answers at
        // most one made-up place.
        List<PoiInfo> pois = null;
        if (keyword != null && keyword.trim().length() > 0) {
            pois = new ArrayList<PoiInfo>();
            pois.add(new PoiInfo(keyword.trim(), city + keyword.trim(), city, at));
        }
        final PoiResult result = new PoiResult(pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
