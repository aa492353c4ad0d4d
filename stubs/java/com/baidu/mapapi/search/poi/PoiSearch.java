// Stand-in for the Baidu map/location/search SDK: searches the place list (Places) by keyword in name or address within a city; the answer comes on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : Places.ALL) {
            // A plain substring match on name or address and a prefix match on city stand in for
            // the SDK's server-side search.
            if (p.city.startsWith(o.city) && (p.name.contains(o.keyword) || p.address.contains(o.keyword))) found.add(p);
        }
        int from = Math.min(found.size(), o.pageNum * o.pageCapacity);
        final PoiResult r = new PoiResult();
        r.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + o.pageCapacity)));
        if (r.pois.isEmpty()) {
            r.pois = null;
            r.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetPoiResult(r);
            }
        });
        return true;
    }
}
