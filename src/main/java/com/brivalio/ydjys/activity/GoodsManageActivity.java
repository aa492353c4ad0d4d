/*
 * Shows a product list split across three pager tabs, one GoodsListFragment per status code, with
 * a tab strip bound to the pager. A drop-down popup picks a category: the chosen row sets the
 * public type field and the label, then every fragment reloads. The category request is sent in
 * initData, and its reply comes back through this activity's onPreStart and onSuccess callbacks.
 * The search menu item opens GoodsSearchActivity.
 */
package com.brivalio.ydjys.activity;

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
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.MyPopupWindow;
import com.brivalio.ydjys.fragment.GoodsListFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.CategoryTabStrip;

/**
 * The host owns the fragment list, and both the pager adapter and the popup listener read it.
 */
public class GoodsManageActivity extends LXActivity {
    private ViewPager pager;
    private CategoryTabStrip tabs;
    private List<GoodsListFragment> fragments = new ArrayList<>();
    private MyPagerAdapter adapter;
    /**
     * Position i in this array gives fragment i and tab title i, so the order here must stay the
     * same as the order of titles in MyPagerAdapter.
     */
    public static final String[] status = {"1", "2", "0"};
    @BindView(id = R.id.order_type_tv)
    TextView order_type_tv;
    @BindView(id = R.id.order_type_ll, click = true)
    View order_type_ll;
    /**
     * The name list and the id list are parallel: the popup shows the names, and a tapped row's
     * position is used to read the id at the same index.
     */
    private List<String> typeNameList = new ArrayList<>();
    private List<String> typeIdList = new ArrayList<>();
    private MyPopupWindow popupMeun;
    /**
     * Starts at "-1" and is replaced by the id of the popup row the user picks.
     */
    public String type = "-1";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_manage);
        setActionTitle("商品管理");
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        pager = (ViewPager) findViewById(R.id.view_pager);
        // One fragment per status code, in array order, so the pager index matches the index into
        // status. After a restore the manager already holds the pager's fragments under its own
        // tags, and those are the ones shown, so they are listed instead of new ones.
        for (int i = 0; i < status.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            fragments.add(restored != null ? (GoodsListFragment) restored : GoodsListFragment.getIntance(status[i]));
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The strip is bound only after the pager has its adapter.
        tabs.setViewPager(pager);

    }

    @Override
    public void initData() {
        interent();
    }

    /**
     * 获取商品大类信息
     * ProductClassification
     */
    private void interent() {
        // The token comes from the logged-in user, and the reply is delivered to this activity's
        // callbacks.
        UrlConfig.ProductClassification(userBean.getToken(), kJHttp, this);
    }

    public void refershUI() {
        for (GoodsListFragment fragment : fragments) {
            fragment.refershData();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.order_type_ll:
                // The popup and its adapter are built on the first tap only and reused after that,
                // so the listener below is attached once.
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
                            // The position indexes both lists, so they must have the same length
                            // and order, or the id and label will not match.
                            type = typeIdList.get(position);
                            order_type_tv.setText(typeNameList.get(position));
                            for (GoodsListFragment fragment : fragments) {
                                fragment.refershData();
                            }
                        }
                    });
                }
                // Tapping the header again closes the popup if it is open, so the header works as
                // a toggle.
                if (popupMeun.isShowing()) {
                    popupMeun.dismiss();
                } else {
                    popupMeun.showAsDropDown(order_type_ll, 0, 2);
                }
                break;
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
                startActivity(GoodsSearchActivity.class);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPreStart(String url) {

    }

    /**
     * Only delegates, so the response body is not read here.
     */
    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<String> catalogs = new ArrayList<>();

        /**
         * Titles are added in the same order as the status array, so title i labels the fragment
         * for status[i].
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            catalogs.add("在售商品");
            catalogs.add("售馨商品");
            catalogs.add("仓库商品");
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
            // Returns the fragment made in setRootView rather than a new one. FragmentPagerAdapter
            // calls this only when that page is not yet in the fragment manager.
            return fragments.get(position);
        }
    }
}
