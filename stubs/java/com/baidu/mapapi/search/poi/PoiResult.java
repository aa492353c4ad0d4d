// Stand-in for the Baidu map/location/search SDK: one page of found places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** Places found as addresses: the place list holds none. */
    public List<PoiInfo> getAllAddr() {
        return null;
    }
}
