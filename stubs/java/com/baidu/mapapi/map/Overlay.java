// Stand-in for the Baidu map/location/search SDK: something drawn on a BaiduMap, shown by a view at its point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public abstract class Overlay {
    BaiduMap map;
    View view;
    LatLng position;

    public void remove() {
        map.remove(this);
    }
}
