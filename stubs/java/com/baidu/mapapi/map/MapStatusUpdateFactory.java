// Stand-in for the Baidu map/location/search SDK: makes map status updates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom);
    }

    /** Centres the bounds and takes the largest zoom (3 to 21) at which they fit width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int width, int height) {
        double lat = b.northeast.latitude - b.southwest.latitude, lng = b.northeast.longitude - b.southwest.longitude;
        float zoom = 21;
        while (zoom > 3 && (lat / Projection.degPerPx(zoom) > height || lng / Projection.degPerPx(zoom) > width)) {
            zoom--;
        }
        return new MapStatusUpdate(new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
                (b.northeast.longitude + b.southwest.longitude) / 2), zoom);
    }
}
