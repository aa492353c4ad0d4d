/*
 * Wraps Baidu location, reverse geocoding and city POI search, and hands each result to one
 * MapListenerCall. getlocation starts a LocationClient whose listener delivers one fix, retrying
 * while the fix lacks coordinates or an address. getReceiveGeoCode rounds a point to six decimals
 * and reverse-geocodes it, and getpoisearch runs a keyword search in a city. The GeoCoder and
 * PoiSearch are created on first use and then reused. When the static instance is set, getInstancs
 * swaps its listener and activity, so results reach whichever listener is set when they arrive.
 */
package com.brivalio.ydjys.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brivalio.ydjys.LXActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MapClient {
    /**
     * Created on the first reverse geocode and reused, so its listener is attached only once.
     */
    private GeoCoder mmSearch;
    /**
     * Created on the first keyword search and reused in the same way.
     */
    private PoiSearch mPoiSearch;
    static MapClient mapClient;
    /**
     * Receives all three kinds of result; replaced by setmapListenerCall and getInstancs.
     */
    MapListenerCall mapListenerCall;
    /**
     * Context for the LocationClient built in getlocation.
     */
    LXActivity baseActivity;
    private DecimalFormat df;
    private LocationClientOption option;
    /**
     * True from getlocation until one fix has been delivered; location callbacks while it is false
     * are ignored.
     */
    public boolean isNeed;
    /**
     * Location attempt counter. It starts at 1 and is never reset, so all getlocation calls on
     * this instance share the retry budget.
     */
    int time = 1;
    /**
     * Replaced by a new client on each getlocation call, including retries.
     */
    private LocationClient mLocationClient;
    private MyLocationListener locationListener;

    private MapClient(LXActivity activity, MapListenerCall mapListenerCall) {
        this.baseActivity = activity;
        SDKInitializer.initialize(activity.getApplicationContext());
        setmapListenerCall(mapListenerCall);
        // Coordinates are rounded to six decimals before geocoding, for example 31.2304166 becomes
        // 31.230417. The point is always a dot, whatever the device's locale, so it parses back.
        df = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    /**
     * If the static instance is set, its listener and activity are replaced and it is returned;
     * otherwise a new client is built with them.
     */
    public static MapClient getInstancs(LXActivity activity, MapListenerCall mapListenerCall) {
        MapClient client;
        if (mapClient == null) {
            client = new MapClient(activity, mapListenerCall);
        } else {
            mapClient.setmapListenerCall(mapListenerCall);
            mapClient.baseActivity = activity;
            client = mapClient;
        }
        return client;
    }


    public void setmapListenerCall(MapListenerCall mapListenerCall) {
        this.mapListenerCall = mapListenerCall;
    }


    /**
     * Forwards getAllPoi of each result, which may be null, and forwards null when the result
     * itself is null; the address list is only printed.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {

            if (result != null) {
                List<PoiInfo> poiList = result.getAllPoi();
                if (result.getAllAddr() != null) {
                    System.out.println(result.getAllAddr().get(0));
                }
                mapListenerCall.poiListenerCall(poiList);
            } else {
                mapListenerCall.poiListenerCall(null);
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult arg0) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Only reverse-geocode results are passed on; forward geocode results reach no listener.
     */
    OnGetGeoCoderResultListener geocoderlistener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed result may carry no address detail; it is forwarded all the same.
            if (result != null && result.getAddressDetail() != null) {
                System.out.println(result.getAddressDetail().district);
            }
            mapListenerCall.reverseGeoCodeCall(result);
        }
    };

    /**
     * 百度搜索周边服务
     *
     * @param keyword
     */
    public void getpoisearch(String city, String keyword) {
        // A null or empty keyword starts no search and produces no callback. Otherwise the first
        // page (pageNum 0) of up to 20 results in the given city is requested.
        if (keyword != null && !keyword.equals("")) {
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch.newInstance();
                mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            }
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(0).pageCapacity(20));
        }
    }

    /**
     * 经纬度反编译
     */
    public void getReceiveGeoCode(LatLng latlng) {
        // The rounded point is what gets geocoded, so two positions that round to the same six
        // decimals send the same query.
        LatLng bd0911 = formatLatLng(latlng);
        if (bd0911 != null) {
            if (mmSearch == null) {
                mmSearch = GeoCoder.newInstance();
                mmSearch.setOnGetGeoCodeResultListener(geocoderlistener);
            }
            mmSearch.reverseGeoCode(new ReverseGeoCodeOption().location(bd0911));
        }
    }


    /**
     * 定位
     */
    public void getlocation() {
        // Each call makes a new client and listener, so a retry starts from a fresh client.
        mLocationClient = new LocationClient(baseActivity);
        locationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(locationListener);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);// 打开gps
        // bd09ll is Baidu's latitude/longitude system, the one the map's LatLng uses by default,
        // so a fix can go to the map and the geocoder unchanged.
        mOption.setCoorType("bd09ll"); // 设置坐标类型
        mOption.setScanSpan(500);
        // The address is requested because the listener treats a fix without an address string as
        // a failure.
        mOption.setIsNeedAddress(true);
        mOption.setIsNeedLocationPoiList(true);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(mOption);
        mLocationClient.start();
        isNeed = true;

    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Callbacks after delivery, while isNeed is false, are ignored.
            if (isNeed) {

                // A fix counts as valid only with a latitude other than Double.MIN_VALUE and a
                // non-null address string.
                if (location != null && location.getLatitude() != Double.MIN_VALUE && location.getAddrStr() != null) {
                    mLocationClient.stop();
                    mapListenerCall.mapListenerCall(location);
                    isNeed = false;
                } else {
                    // 定位失败时最多重试三次
                    if (time < 4) {
                        time++;
                        // The failed client is stopped before the retry starts a new one.
                        mLocationClient.stop();
                        getlocation();
                    } else {
                        mLocationClient.stop();
                        mapListenerCall.mapListenerCall(location);
                        isNeed = false;
                    }
                }
            }
        }
    }

    /**
     * 接收定位回调
     */
    public interface MapListenerCall {
        /**
         * Called with the located fix, or with the last failed one, which may be null.
         */
        public void mapListenerCall(BDLocation location);

        /**
         * Receives getAllPoi of a search, possibly null.
         */
        public void poiListenerCall(List<PoiInfo> poiInfos);

        /**
         * Receives every reverse-geocode result, failed ones included.
         */
        public void reverseGeoCodeCall(ReverseGeoCodeResult result);
    }

    /**
     * DecimalFormat rounds half-even by default, and a null argument throws NullPointerException.
     */
    private LatLng formatLatLng(LatLng sourcelatlng) {
        return new LatLng(Double.valueOf(df.format(sourcelatlng.latitude)), Double.valueOf(df.format(sourcelatlng.longitude)));
    }

}
