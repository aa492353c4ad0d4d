// Stand-in for the Baidu map/location/search SDK: reverse geocoding from the place list (Places); the answer comes on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class GeoCoder {
    /** Places within this many metres are listed around a point. */
    static final double RADIUS = 1000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    /** The nearest place gives city and district; the places within RADIUS, nearest first, are the POI list. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        List<PoiInfo> near = Places.byDistance(option.location);
        if (near.isEmpty()) {
            r.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.addressDetail.city = near.get(0).city;
            r.addressDetail.district = Places.district(near.get(0));
            int n = 0;
            while (n < near.size() && Places.distance(option.location, near.get(n).location) <= RADIUS) n++;
            r.poiList = n == 0 ? null : near.subList(0, n);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(r);
            }
        });
        return true;
    }
}
