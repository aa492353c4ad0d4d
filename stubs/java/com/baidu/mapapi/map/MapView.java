// Stand-in for the Baidu map/location/search SDK: a plain view group that places markers and info windows at their points and pans on drag.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
    private final BaiduMap map = new BaiduMap(this);
    private float lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, whereas the SDK's onResume and onPause resume and pause map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    static class Pin extends LayoutParams {
        final LatLng at;
        final int dy;

        Pin(LatLng at, int dy) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.at = at;
            this.dy = dy;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            public void run() {
                if (map.loaded != null) map.loaded.onMapLoaded();
            }
        });
    }

    @Override
    protected void onMeasure(int w, int h) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        super.onMeasure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            Pin pin = (Pin) v.getLayoutParams();
            Point p = map.getProjection().toScreenLocation(pin.at);
            int x = p.x - v.getMeasuredWidth() / 2, y = p.y + pin.dy - v.getMeasuredHeight();
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Drags only pan here; the SDK's map also zooms on pinch.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            Projection pr = map.getProjection();
            LatLng c = pr.fromScreenLocation(new Point((int) (getWidth() / 2 + lastX - e.getX()), (int) (getHeight() / 2 + lastY - e.getY())));
            map.setMapStatus(new MapStatusUpdate(c, map.zoom));
        }
        lastX = e.getX();
        lastY = e.getY();
        if (map.touch != null) map.touch.onTouch(e);
        return true;
    }
}
