// Stand-in for the Baidu map/location/search SDK: the map of a MapView, keeping its status, overlays and info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final MapView view;
    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    View infoWindow;
    OnMapTouchListener touch;
    OnMapLoadedCallback loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touch = l;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        loaded = c;
    }

    public void setMapStatus(MapStatusUpdate u) {
        target = u.target;
        zoom = u.zoom;
        view.requestLayout();
    }

    public Overlay addOverlay(OverlayOptions o) {
        Overlay overlay = o.create(this);
        overlays.add(overlay);
        view.addView(overlay.view, new MapView.Pin(overlay.position, 0));
        return overlay;
    }

    void remove(Overlay o) {
        overlays.remove(o);
        view.removeView(o.view);
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.removeAllViews();
    }

    public void showInfoWindow(InfoWindow w) {
        view.removeView(infoWindow);
        infoWindow = w.view;
        view.addView(w.view, new MapView.Pin(w.position, w.yOffset));
    }

    public void snapshotScope(Rect rect, SnapshotReadyCallback callback) {
        // The snapshot holds only the view's background and its marker and info-window views,
        // since no map tiles exist here; the SDK captures the rendered map itself.
        Bitmap b = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-rect.left, -rect.top);
        view.draw(c);
        callback.onSnapshotReady(b);
    }
}
