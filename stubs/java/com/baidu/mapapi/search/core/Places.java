// Stand-in for the Baidu map/location/search SDK's map server: the places of stubs/places.json (-Dbaidu.places=<file> to change).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Places {
    public static final List<PoiInfo> ALL = new ArrayList<PoiInfo>();
    /**
     * This map is keyed by identity, so district gives null for any PoiInfo not created here.
     */
    private static final Map<PoiInfo, String> DISTRICTS = new IdentityHashMap<PoiInfo, String>();

    static {
        try {
            // A missing or malformed file is only printed, so ALL keeps the places read before the
            // error, possibly none.
            JSONArray a = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("baidu.places", "stubs/places.json"))), "UTF-8"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                PoiInfo p = new PoiInfo();
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.city = o.getString("city");
                p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                ALL.add(p);
                DISTRICTS.put(p, o.getString("district"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String district(PoiInfo p) {
        return DISTRICTS.get(p);
    }

    /** Distance in metres (flat-earth approximation, good within a city). */
    public static double distance(LatLng a, LatLng b) {
        double dy = (a.latitude - b.latitude) * 110540;
        double dx = (a.longitude - b.longitude) * 111320 * Math.cos(Math.toRadians(a.latitude));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** All places, nearest to the point first. */
    public static List<PoiInfo> byDistance(final LatLng at) {
        List<PoiInfo> l = new ArrayList<PoiInfo>(ALL);
        Collections.sort(l, new Comparator<PoiInfo>() {
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(at, a.location), distance(at, b.location));
            }
        });
        return l;
    }
}
