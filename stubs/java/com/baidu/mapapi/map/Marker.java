// Stand-in for the Baidu map/location/search SDK: a marker, an icon standing on its point.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        this.map = map;
        this.position = position;
        ImageView v = new ImageView(map.view.getContext());
        v.setImageResource(icon.resId);
        view = v;
    }

    public LatLng getPosition() {
        return position;
    }
}
