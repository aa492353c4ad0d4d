/*
 * Shows a given address on a Baidu map next to the device's own position, and offers to open it in
 * the Baidu Maps app or a browser. The target's latitude, longitude and address come from the
 * launching intent, and a MapClient location request supplies the own position through
 * mapListenerCall. setOverlayOptions redraws everything from these fields. It runs once in
 * initWidget, while the own position is still 0, and again after each delivered fix. A coordinate
 * of exactly 0 counts as absent, so that marker is skipped.
 */
package com.brivalio.ydjys.map;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 展示地址信息
 */
public class ShowAddressActivity extends LXActivity implements BaiduMap.OnMapLoadedCallback, MapClient.MapListenerCall {
    private Intent intent;
    /**
     * Target coordinates from the intent; 0 when the extra is missing, which setOverlayOptions
     * reads as no target.
     */
    private double latitude;
    private double longitude;
    /**
     * Shown on the info window button and encoded into both menu queries; null when the extra is
     * missing.
     */
    private String address;
    /**
     * Own position, 0 until mapListenerCall stores a fix.
     */
    private double myLatitude;
    private double myLongitude;

    private BaiduMap mBaiduMap;
    private MapView mMapView;

    /**
     * icon_my marks the own position, icon_him the target.
     */
    private BitmapDescriptor icon_my, icon_him;

    /**
     * Its getOverlayOptions returns optionsList itself, not a copy, so it sees the markers
     * setOverlayOptions adds.
     */
    public OverlayManager overlayManager;
    private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
    private MapClient mapClient;
    private String myAddress = "我的位置";

    @Override
    public void setRootView() {
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.map_view);
        setActionTitle("地图定位");
        intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        address = intent.getStringExtra("address");
    }

    @Override
    public void initWidget() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        overlayManager = new OverlayManager(mBaiduMap) {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Both click handlers only return false.
                return false;
            }

            @Override
            public List<OverlayOptions> getOverlayOptions() {

                return optionsList;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };

        icon_him = BitmapDescriptorFactory.fromResource(R.mipmap.icon_position);
        icon_my = BitmapDescriptorFactory.fromResource(R.mipmap.icon_address);
        // The returned client reports to this activity, so the fix arrives in mapListenerCall and
        // the markers are redrawn.
        mapClient = MapClient.getInstancs(this, this);
        mapClient.getlocation();
        // Draws at once with what the intent gave, before any fix.
        setOverlayOptions();

    }

    @Override
    public void initEvent() {
    }

    /**
     * 设置marker 代理的marker
     */
    private void setOverlayOptions() {
        LatLng ll = null;
        // Drawing only happens while the inherited isActive flag is set. onDestroy clears it.
        if (isActive) {
            // The map, the list and the manager are all cleared first, so each call redraws from
            // the fields without leaving earlier markers.
            mBaiduMap.clear();
            optionsList.clear();
            overlayManager.removeFromMap();
            // A fix at latitude exactly 0 is treated as no fix.
            if (myLatitude != 0) {
                ll = new LatLng(myLatitude, myLongitude);
                OverlayOptions option = new MarkerOptions().position(ll).icon(icon_my);
                optionsList.add(option);
                mBaiduMap.addOverlay(option);
            }
            // Example: an intent without a "latitude" extra gives 0 here, so neither the target
            // marker nor the info window is drawn.
            if (latitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                OverlayOptions option = new MarkerOptions().position(latLng).icon(icon_him);
                optionsList.add(option);
                mBaiduMap.addOverlay(option);
                //创建InfoWindow展示的view
                Button button = new Button(getApplicationContext());
                button.setText(address);
                button.setBackground(getResources().getDrawable(R.drawable.round_bg_ffffff));
                button.setTextColor(getResources().getColor(R.color.textcolor_main));
                //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                InfoWindow mInfoWindow = new InfoWindow(button, latLng, -DisplayUitl.dip2px(ShowAddressActivity.this, 45));
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                if (ll != null) {
                    ll = new LatLng((ll.latitude + latitude) / 2, (ll.longitude + longitude) / 2);
                }
            }
            overlayManager.addToMap();
            overlayManager.zoomToSpan(mScreenWidth / 2, mScreenHeight / 2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Both entries open the address elsewhere and return true to mark the click handled.
        MenuItem appMenuItem = menu.add("使用地图应用");
        MenuItem webmenuItem = menu.add("使用浏览器");
        appMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The app is started only if its package is installed; otherwise a toast is shown.
                if (isAvilible(ShowAddressActivity.this, "com.baidu.BaiduMap")) {
                    try {
                        // The address is URI-encoded so spaces and non-ASCII characters survive in
                        // the intent URI. Intent.getIntent parses the string into an intent and
                        // throws URISyntaxException if it is malformed; that exception is only
                        // printed.
                        Intent intent = Intent.getIntent("intent://map/geocoder?address=" + Uri.encode(address) + "&src=药店加#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    showShortToast("未安装百度地图APP");
                }
                return true;
            }
        });
        webmenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the web geocoder page with ACTION_VIEW, handled by whatever app takes the
                // link.
                String url = "http://api.map.baidu.com/geocoder?address=" + Uri.encode(address) + "&output=html&src=药店加";
                Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                it.setData(content_url);
                startActivity(it);
                return true;
            }
        });
        return true;
    }

    /**
     * Collects the names of the installed packages and checks whether packageName is among them; a
     * null package list gives false.
     */
    private boolean isAvilible(ShowAddressActivity context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }


    @Override
    public void onMapLoaded() {

    }

    /**
     * MapListenerCall requires this callback and reverseGeoCodeCall; in this class only
     * mapListenerCall acts on its argument.
     */
    @Override
    public void poiListenerCall(List<PoiInfo> poiInfos) {

    }

    @Override
    public void reverseGeoCodeCall(ReverseGeoCodeResult result) {

    }

    @Override
    public void mapListenerCall(BDLocation location) {
        // A null fix leaves the markers as they are.
        if (location != null) {
            myLatitude = location.getLatitude();
            myLongitude = location.getLongitude();
            setOverlayOptions();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the map view is destroyed, so a fix that arrives later makes
        // setOverlayOptions skip drawing.
        isActive = false;
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's resume and pause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

}
