// Stand-in for the Baidu map/location/search SDK: a marker icon, kept as its resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
