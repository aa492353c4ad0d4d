// Stand-in for the Baidu map/location/search SDK: the device's position is the setting -Dbaidu.location=<lat>,<lng> (default DEFAULT); its address is that of the nearest place in the place list.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT = "30.2793,120.1371";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener l) {
        listeners.add(l);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private final Runnable fix = new Runnable() {
        public void run() {
            if (!started) return;
            BDLocation l = new BDLocation();
            try {
                String[] s = System.getProperty("baidu.location", DEFAULT).split(",");
                l.latitude = Double.parseDouble(s[0].trim());
                l.longitude = Double.parseDouble(s[1].trim());
                List<PoiInfo> near = Places.byDistance(new LatLng(l.latitude, l.longitude));
                if (option.needAddress && !near.isEmpty()) {
                    l.addrStr = near.get(0).address;
                    l.city = near.get(0).city;
                    l.district = Places.district(near.get(0));
                }
            } catch (RuntimeException e) {
                // Any runtime failure, such as a malformed baidu.location setting, leaves a blank
                // BDLocation; the SDK instead reports a failed fix through its location type.
                l = new BDLocation();
            }
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
            else started = false;
            for (BDLocationListener b : new ArrayList<BDLocationListener>(listeners)) b.onReceiveLocation(l);
        }
    };
}
