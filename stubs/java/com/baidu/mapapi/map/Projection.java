// Stand-in for the Baidu map/location/search SDK: converts between view pixels and points (256 px of world width at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng center;
    private final double degPerPx;
    private final int w, h;

    Projection(LatLng center, float zoom, int w, int h) {
        this.center = center;
        this.degPerPx = degPerPx(zoom);
        this.w = w;
        this.h = h;
    }

    static double degPerPx(float zoom) {
        return 360 / (256 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(center.latitude - (p.y - h / 2) * degPerPx, center.longitude + (p.x - w / 2) * degPerPx);
    }

    public Point toScreenLocation(LatLng l) {
        return new Point((int) Math.round(w / 2 + (l.longitude - center.longitude) / degPerPx),
                (int) Math.round(h / 2 - (l.latitude - center.latitude) / degPerPx));
    }
}
