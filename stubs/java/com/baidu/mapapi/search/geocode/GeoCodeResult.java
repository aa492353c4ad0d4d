// Stand-in for the Baidu map/location/search SDK: a geocode result (none is asked for here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
