/*
 * Shows orders in seven tabs, one OrderListFragment_new per order status, paged by a ViewPager with a
 * CategoryTabStrip on top. A drop-down popup picks an order type. Choosing one stores its id in
 * the public type field, updates the label and asks every fragment to refresh. The search action
 * opens OrderSearch.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.dialog.MyPopupWindow;
import com.brivalio.ydjys.fragment.OrderListFragment_new;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.CategoryTabStrip;

public class OrderManageActivity extends LXActivity {
    private MyPagerAdapter adapter;
    private CategoryTabStrip tabs;
    private ViewPager pager;
    private List<OrderListFragment_new> fragments = new ArrayList<>();
    @BindView(id = R.id.order_type_tv)
    TextView order_type_tv;
    @BindView(id = R.id.order_type_ll, click = true)
    View order_type_ll;
    private MyPopupWindow popupMeun;
    /**
     * Filled from typeNames in initData; the popup adapter shows this list, so popup positions
     * match the indexes of typeNames and typeId.
     */
    public List<String> typeNameList = new ArrayList<>();

    String[] typeNames, status;
    public String[] typeId;
    /**
     * Selected type id, starting at the first entry of typeId; only the popup changes it.
     */
    public String type = "0";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_manage);
        setActionTitle("订单管理");
        // typeId and typeNames pair by index: picking position 2 in the popup sets type to "2" and
        // the label to the third name.
        typeId = new String[]{"0", "1", "2", "3", "4"};
        typeNames = new String[]{"所有订单", "到店自提", "送货上门", "在线支付", "货到付款"};
        // status[i] goes to fragment i, which appears under page title i of MyPagerAdapter, so
        // these lists must stay in the same order.
        status = new String[]{"1", "2", "3", "20", "4", "5", "8"};
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        pager = (ViewPager) findViewById(R.id.view_pager);
        // The bound 7 equals the length of status and the number of page titles; adding a tab
        // means changing all three. After a restore the manager already holds the pager's
        // fragments under its own tags, and those are the ones shown, so they are listed instead.
        for (int i = 0; i < 7; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            fragments.add(restored != null ? (OrderListFragment_new) restored : OrderListFragment_new.getIntance(status[i]));
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    @Override
    public void initData() {
        for (String typeName : typeNames) {
            typeNameList.add(typeName);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.order_type_ll:
                // The popup, its adapter and its item listener are built once, on the first tap.
                if (popupMeun == null) {
                    popupMeun = new MyPopupWindow(context);
                    popupMeun.setAdapter(new CommonAdapter<String>(context, typeNameList, R.layout.item_order_popupmenu_layout) {
                        @Override
                        public void convert(ViewHolder helper, String item) {
                            helper.setText(R.id.name_tv, item);
                        }
                    });
                    popupMeun.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupMeun.dismiss();
                            // The new type is stored before the fragments refresh, so each refresh
                            // sees it.
                            type = typeId[position];
                            order_type_tv.setText(typeNames[position]);
                            for (OrderListFragment_new fragment : fragments) {
                                fragment.refershData();
                            }
                        }
                    });
                }
                // A second tap while the popup is open closes it.
                if (popupMeun.isShowing()) {
                    popupMeun.dismiss();
                } else {
                    popupMeun.showAsDropDown(order_type_ll, 0, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            for (OrderListFragment_new fragment : fragments) {
                fragment.refershData();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                // Opens the order search screen; the event still passes on to super.
                startActivity(OrderSearch.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages come from the prebuilt fragments list while getCount follows catalogs, so fragments
     * must hold at least as many entries.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<String> catalogs = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            catalogs.add("待付款");
            catalogs.add("待发货");
            catalogs.add("已发货");
            catalogs.add("待提货");
            catalogs.add("已完成");
            catalogs.add("已关闭");
            catalogs.add("退款中");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return catalogs.get(position);
        }

        @Override
        public int getCount() {
            return catalogs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from fragments rather than creating a new one.
            return fragments.get(position);
        }
    }

}
