// Stand-in for the Baidu map/location/search SDK: converts between view pixels and points of its map as it stands now (256 px of world width at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double degPerPx(float zoom) {
        return 360 / (256 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point p) {
        double d = degPerPx(map.zoom);
        return new LatLng(map.target.latitude - (p.y - map.view.getHeight() / 2) * d, map.target.longitude + (p.x - map.view.getWidth() / 2) * d);
    }

    public Point toScreenLocation(LatLng l) {
        double d = degPerPx(map.zoom);
        return new Point((int) Math.round(map.view.getWidth() / 2 + (l.longitude - map.target.longitude) / d),
                (int) Math.round(map.view.getHeight() / 2 - (l.latitude - map.target.latitude) / d));
    }
}
