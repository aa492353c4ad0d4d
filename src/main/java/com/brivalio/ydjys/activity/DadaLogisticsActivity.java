/*
 * Sets up an order-tracking screen. It initializes the Baidu map SDK, inflates a layout with a
 * map, two titles, a list and a cancel control, and reads the order id from the intent. initData
 * only calls the base class, so nothing fills these views here.
 */
package com.brivalio.ydjys.activity;

import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;

import org.kymjs.kjframe.ui.BindView;

public class DadaLogisticsActivity extends LXActivity {

    @BindView(id = R.id.root)
    FrameLayout root;
    @BindView(id = R.id.logisticsmap_mv)
    MapView logisticsmapMv;
    @BindView(id = R.id.title1_txt)
    TextView title1Txt;
    @BindView(id = R.id.title2_txt)
    TextView title2Txt;
    @BindView(id = R.id.listView)
    ListView listView;
    @BindView(id = R.id.cancel_dada_but)
    TextView cancelDadaBut;
    private String orderId;

    @Override
    public void setRootView() {
        // Runs before setContentView because the layout contains a Baidu MapView, which needs the
        // SDK initialized before it is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_dada_logistics);
        setActionTitle("订单跟踪");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle event forwarded to it.
        logisticsmapMv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        logisticsmapMv.onPause();
    }

    @Override
    protected void onDestroy() {
        logisticsmapMv.onDestroy();
        super.onDestroy();
    }
}
