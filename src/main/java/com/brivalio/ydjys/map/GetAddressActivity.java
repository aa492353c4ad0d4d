/*
 * Lets the user pick a place on a Baidu map and returns it as a ChatAddress with a map snapshot.
 * At start a MapClient location request centres the map on the device's fix. Each time a drag
 * ends, the point under the screen centre is recentred and reverse-geocoded, and the nearby POIs
 * in the result fill the list. Tapping a row copies that POI into chatAddress, snapshots the area
 * around the map centre and saves it as a PNG, then finishes with the address as the "AddressBase"
 * result. The inherited sign1false flag records whether the list last came from a POI search
 * (true) or a reverse geocode (false), which decides where the city is taken from.
 */
package com.brivalio.ydjys.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.ChatAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p/>
 * 获取地址信息
 */
public class GetAddressActivity extends LXActivity implements View.OnClickListener, MapClient.MapListenerCall,
        BaiduMap.OnMapLoadedCallback {
    /**
     * Shows the POIs in poiList through myAdapter; a tap on a row picks that place.
     */
    private ListView address_listv;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Built once in setRootView and filled in step by step: city and district by the location and
     * geocode callbacks, then coordinates, name, address and photo on a row tap. It is the object
     * handed back to the caller.
     */
    private ChatAddress chatAddress;
    /**
     * Backing list of myAdapter. The callbacks replace this reference with the list from the
     * search result rather than copying into it.
     */
    protected List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private myAdapter adapter;
    /**
     * Read once in initWidget; the touch listener fetches it again if it was still null then.
     */
    private Projection projection;
    public boolean isfirst = true;
    /**
     * Snapshot area, rebuilt on each row tap.
     */
    private Rect rect;

    @Override
    public void setRootView() {
        // The SDK is initialised before setContentView because the layout holds the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_chat_address);
        setActionTitle("选择地址");
        chatAddress = new ChatAddress();
    }

    @Override
    public void initWidget() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
         projection=mBaiduMap.getProjection();
        // Only ACTION_UP, when the finger lifts after a pan or tap, takes the centre point as the
        // new pick; every other action is ignored.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (projection == null) {
                            projection = mBaiduMap.getProjection();
                        }
                        if (projection != null) {
                            // 取地图中心点对应的经纬度
                            // The point is in the map view's own coordinates: half the screen
                            // width across and half the view's height down. For example, a width
                            // of 1080 and height of 800 give (540, 400).
                            LatLng target =projection.fromScreenLocation(new Point(
                                    mScreenWidth / 2, mMapView.getHeight()/ 2));
                                // Recentres at zoom 16 and starts a reverse geocode whose result
                                // arrives in reverseGeoCodeCall.
                                moveMap2Point(target);
                        }
                        break;

                    default:
                        break;
                }

            }
        });
        address_listv = (ListView) findViewById(R.id.address_listv);
        adapter = new myAdapter();
        address_listv.setAdapter(adapter);
        mBaiduMap.setOnMapLoadedCallback(this);
            // Starts the location request. The first usable fix, or the last failed one after the
            // retries, comes back in mapListenerCall.
            MapClient.getInstancs(this, this).getlocation();
    }

    @Override
    public void initEvent() {
        address_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a POI search the POI's city is copied into both city name and district;
                // after a reverse geocode they keep the values set there.
                if (sign1false) {
                    chatAddress.setCityName(poiList.get(position).city);
                    chatAddress.setDistrict(poiList.get(position).city);
                }
                // position indexes poiList directly, so the list must not be replaced between the
                // tap and these reads.
                PoiInfo poi = poiList.get(position);
                chatAddress.setLatitude(poi.location.latitude);
                chatAddress.setLongitude(poi.location.longitude);
                chatAddress.setAddress(poi.address);
                chatAddress.setName(poi.name);
                //截图
                int height = DisplayUitl.dip2px(GetAddressActivity.this, 60);
                int width = height * 3 / 2;
                // The centre in the map view's own coordinates. With height 800 it is 400.
                int centryy = mMapView.getHeight() / 2;
                int centryx = mMapView.getWidth() / 2;
                rect = new Rect(centryx - width, centryy - height, centryx + width, centryy + height);
                mBaiduMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {

                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // A random UUID name gives each snapshot its own file.
                        String path = PhotoUtils.MESSAGEIMA_PATH + UUID.randomUUID().toString() + ".png";
                        // With a null bitmap nothing is saved and the activity stays open, so the
                        // user can tap again.
                        if (bitmap != null && chatAddress != null) {
                            PhotoUtils.savePhotoToSDCard(bitmap,path);
                            chatAddress.setPhoto(path);
                            setResult(RESULT_OK, getIntent().putExtra("AddressBase", chatAddress));
                            isActive = false;
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // The MapView is given the activity's lifecycle calls here and in onResume and onPause.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity again as listener and context of the returned MapClient.
        MapClient.getInstancs(this,this);
        System.out.println("mMapView" + mMapView);
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void mapListenerCall(BDLocation location) {
        // City and district are taken only when the fix has a city. The map is recentred for any
        // non-null fix, which also starts a reverse geocode.
        if (location != null) {
            if (location.getCity() != null) {
                chatAddress.setCityName(location.getCity());
                chatAddress.setDistrict(location.getDistrict());
            }
            moveMap2Point(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void poiListenerCall(List<PoiInfo> poiList) {
        // Marks the list as coming from a POI search, so onItemClick takes the city from the POI.
        sign1false = true;
        // The list is accepted only when it is non-empty and its first entry has an address;
        // otherwise it is emptied and a toast is shown.
        if (poiList != null && !poiList.isEmpty() && TextUtils.notEmpty(poiList.get(0).address)) {
            this.poiList = poiList;
        } else {
            this.poiList.clear();
            showShortToast("暂无搜索结果");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 地图加载完毕回调
     */
    @Override
    public void onMapLoaded() {
    }
    /**
     * Shared by the location callback and the touch listener, so every recentring is followed by a
     * fresh POI list.
     */
    private void moveMap2Point(LatLng latlng) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 16));
        MapClient.getInstancs(this, this).getReceiveGeoCode(latlng);
    }

    @Override
    public void reverseGeoCodeCall(ReverseGeoCodeResult result) {

        // Failed or null results are dropped, leaving the list and the address as they were.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            sign1false = false;
            chatAddress.setCityName(result.getAddressDetail().city);
            chatAddress.setDistrict(result.getAddressDetail().district);
            // A null POI list empties the list and shows the toast instead.
            if (result.getPoiList() != null) {
                this.poiList = result.getPoiList();
            } else {
                showShortToast("暂无搜索结果");
                poiList.clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads poiList through the outer field on every call, so a replaced list shows after
     * notifyDataSetChanged.
     */
    private class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return poiList.size();
        }

        @Override
        public Object getItem(int position) {
            return poiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only the two text views are refreshed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_address, null);
            }
            TextView address_name = (TextView) convertView.findViewById(R.id.address_name);
            address_name.setText(poiList.get(position).name);
            TextView address_content = (TextView) convertView.findViewById(R.id.address_content);
            address_content.setText(poiList.get(position).address);
            return convertView;
        }
    }
}
