// Stand-in for the Baidu map/location/search SDK: what lies at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    AddressComponent addressDetail = new AddressComponent();
    List<PoiInfo> poiList;

    /**
     * Only city and district here; the SDK's also has province and street.
     */
    public static class AddressComponent {
        public String city;
        public String district;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
