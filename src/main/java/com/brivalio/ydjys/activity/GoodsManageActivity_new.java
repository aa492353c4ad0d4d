/*
 * Product management screen with three pages, one GoodsListFragment_new per status code, switched
 * by a radio group placed in the action bar. A left drawer shows a two-level category tree, loaded
 * by a classification request and kept as one flat list in which a parent's children are inserted
 * right after it when it is expanded. Taps in the drawer update classificationId, and the
 * sales-volume button flips orderBy. Confirming the drawer, or changing the sort, refreshes every
 * page. A batch bar acts on the current page's fragment, and its state is reset by batchDo
 * whenever the page changes.
 */
package com.brivalio.ydjys.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.GoodsListFragment_new;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class GoodsManageActivity_new extends LXActivity {
    /**
     * Flat list backing the drawer. Top-level entries are always present, and the children of an
     * expanded parent sit directly after it.
     */
    private List<JsonObj.ClassificationBean> goodsClass = new ArrayList<>();
    /**
     * The order differs from the older screen. Index i gives page i, radio button i, statusName[i]
     * and statusDoName[i].
     */
    public static final String[] status = {"1", "0", "2"};
    private List<GoodsListFragment_new> fragments = new ArrayList<>();
    @BindView(id = R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(id = R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(id = R.id.container)
    LinearLayout container;
    @BindView(id = R.id.view_pager)
    ViewPager viewPager;
    @BindView(id = R.id.lv_drawer)
    ListView lvDrawer;
    @BindView(click = true, id = R.id.class_choose_but)
    TextView classChooseBut;
    @BindView(click = true, id = R.id.sales_volume_but)
    TextView salesVolumeBut;
    @BindView(id = R.id.menu)
    LinearLayout menu;
    @BindView(click = true, id = R.id.class_confirm_but)
    Button classConfirmBut;
    @BindView(click = true, id = R.id.class_cancel_but)
    Button classCancelBut;
    @BindView(click = true, id = R.id.batch_but)
    TextView batchBut;
    @BindView(id = R.id.batch_ll)
    View batchLl;
    @BindView(click = true, id = R.id.batch_conform)
    TextView batch_conform;
    @BindView(click = true, id = R.id.batch_cancel)
    TextView batch_cancel;
    @BindView(id = R.id.isAllSelect_cb)
    CheckBox isAllSelectCb;

    /**
     * Both arrays are indexed by pager position, so they follow the order of status.
     */
    public static final String[] statusName = {"在售", "下架", "售馨"};
    public static final String[] statusDoName = {"下架", "上架", "下架"};

    private DrawerLayout drawer;
    private MyAdapter ada;
    private MyPagerAdapter adapter;

    /**
     * 排序方式
     */
    public String orderBy = "11";
    /**
     * Set by taps on leaf categories in the drawer. The starting "-1" matches the category marked
     * as selected by default in onSuccess.
     */
    public String classificationId = "-1";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_manage_new);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // A view may have only one parent, so the radio group has to leave its layout before it
        // can become the action bar's custom view.
        container.removeView(radioGroup);
        // The height of 30dp is converted to pixels for this device, and the group is centred in
        // the bar.
        actionBar.setCustomView(radioGroup, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, DisplayUitl.dip2px(context, 30.0F), Gravity.CENTER));
        radioGroup.check(R.id.rb1);

        // After a restore the manager already holds the pager's fragments under its own tags, and
        // those are the ones shown, so they are listed instead of new ones.
        for (int i = 0; i < status.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            fragments.add(restored != null ? (GoodsListFragment_new) restored : GoodsListFragment_new.getIntance(status[i]));
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into the flat list, so it includes any expanded
                // children shown above it.
                JsonObj.ClassificationBean itemClass = goodsClass.get(position);
                List<JsonObj.ClassificationBean> subClassList = itemClass.getMgoods_classificationChildren();
                // Leaf branch, for a top-level entry with no children or any child row: only one
                // leaf can be selected across the whole tree.
                if (subClassList == null || subClassList.isEmpty()) {//无二级分类
                    // Tapping the leaf that is already selected clears its mark and the filter
                    // goes back to the starting "-1"; otherwise the filter takes this item's id.
                    if (itemClass.isSelection) {
                        itemClass.isSelection = false;
                        classificationId = "-1";
                    } else {
                        // Before marking the new leaf, all leaf flags are cleared. Parents with
                        // children keep their flag, because for them the flag means expanded, and
                        // resetting it would leave the drawer out of step with the list.
                        for (JsonObj.ClassificationBean goodsClas : goodsClass) {
                            if (goodsClas.getMgoods_classificationChildren() != null && !goodsClas.getMgoods_classificationChildren().isEmpty()) {//二级分类
                                for (JsonObj.ClassificationBean classificationBean : goodsClas.getMgoods_classificationChildren()) {
                                    classificationBean.setSelection(false);
                                }
                            } else {//一级分类
                                goodsClas.setSelection(false);
                            }

                        }
                        itemClass.isSelection = true;
                        classificationId = itemClass.getMgoods_classificationId();
                    }
                } else {//有二级分类
                    // For a parent, isSelection means expanded. For example, with [A, B(b1, b2),
                    // C], tapping B at position 1 inserts at 2 to give [A, B, b1, b2, C]. Tapping
                    // it again removes b1 and b2.
                    if (itemClass.isSelection) {
                        goodsClass.removeAll(subClassList);
                        itemClass.isSelection = false;
                    } else {
                        goodsClass.addAll(position + 1, subClassList);
                        itemClass.isSelection = true;
                    }
                }
                ada.notifyDataSetChanged();
            }
        });
        isAllSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all applies only to the fragment on the visible page.
                fragments.get(viewPager.getCurrentItem()).allSelectDo(isChecked);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step with swipes. The isChecked guard stops this
                // listener and the radio listener from calling each other again.
                if (!((RadioButton) radioGroup.getChildAt(position)).isChecked())
                    ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
                // Passing true closes any open batch bar and clears select-all on every page
                // change.
                batchDo(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // The guard avoids setting the page the pager is already on when the radio
                        // change was caused by a swipe.
                        if (viewPager.getCurrentItem() != 0)
                            viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb2:
                        if (viewPager.getCurrentItem() != 1)
                            viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb3:
                        if (viewPager.getCurrentItem() != 2)
                            viewPager.setCurrentItem(2);
                        break;
                }
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.class_choose_but:
                // The drawer opens only if it is closed, so repeated taps do nothing while it is
                // open.
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.sales_volume_but:
                if (orderBy.equals("-11")) {
                    orderBy = "11";
                } else if (orderBy.equals("11")) {
                    orderBy = "-11";
                }
                // Every page reloads, not just the visible one, so all of them pick up the new
                // orderBy.
                for (GoodsListFragment_new goodsListFragment_new : fragments) {
                    goodsListFragment_new.refershData();
                }
                break;
            // The open button and the cancel button share one path: batchDo(false) toggles the bar
            // closed or open.
            case R.id.batch_but:
            case R.id.batch_cancel:
                batchDo(false);
                break;
            case R.id.batch_conform:
                // Only the fragment on the visible page sends the batch request.
                fragments.get(viewPager.getCurrentItem()).batchRequest();
                break;
            case R.id.class_cancel_but:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.class_confirm_but:
                // classificationId has already been set by drawer taps. Confirming closes the
                // drawer and reloads every page, while cancelling only closes it.
                drawerLayout.closeDrawer(Gravity.LEFT);

                for (GoodsListFragment_new goodsListFragment_new : fragments) {
                    goodsListFragment_new.refershData();
                }
                break;

        }
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is attached before the request goes out, so that refershUI in onSuccess has
        // an adapter to notify.
        lvDrawer.setAdapter(ada = new MyAdapter());
        internet();
    }

    /**
     * 获取商品大类信息
     * ProductClassification
     */
    private void internet() {
        UrlConfig.ProductClassification(userBean.getToken(), kJHttp, this);
    }

    public void refershData() {
        for (GoodsListFragment_new fragment : fragments) {
            fragment.refershData();
        }
    }

    @Override
    public void onPreStart(String url) {

    }

    /**
     * When isClose is true, or the current page has no goods, the bar is hidden and batch mode is
     * turned off in all fragments. Otherwise the bar toggles: it opens in the current fragment
     * only, or closes for all of them. For example, batchDo(false) on an empty page still closes
     * the bar.
     */
    public void batchDo(boolean isClose) {
        if (fragments.get(viewPager.getCurrentItem()).goodsBeanList.isEmpty()) {
            isClose = true;
        }
        // This sets the confirm label to statusDoName at the current page index, for pages 0 to 2.
        if (viewPager.getCurrentItem() == 0) {
            batch_conform.setText(statusDoName[0]);
        } else if (viewPager.getCurrentItem() == 1) {
            batch_conform.setText(statusDoName[1]);
        } else if (viewPager.getCurrentItem() == 2) {
            batch_conform.setText(statusDoName[2]);
        }
        // The checkbox listener fires only when the state changes. The explicit call below clears
        // the selection even when the box was already unchecked.
        isAllSelectCb.setChecked(false);
        fragments.get(viewPager.getCurrentItem()).allSelectDo(false);
        if (isClose) {
            if (batchLl.isShown()) {
                batchLl.setVisibility(View.GONE);
                for (GoodsListFragment_new goodsListFragment_new : fragments) {
                    goodsListFragment_new.batchDo(false);
                }
            }
        } else {
            if (!batchLl.isShown()) {
                batchLl.setVisibility(View.VISIBLE);
                fragments.get(viewPager.getCurrentItem()).batchDo(true);
            } else {
                batchLl.setVisibility(View.GONE);
                for (GoodsListFragment_new goodsListFragment_new : fragments) {
                    goodsListFragment_new.batchDo(false);
                }
            }
        }

    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            // The body is parsed with Gson into JsonObj, and its data list holds the top-level
            // categories with their children nested inside.
            List<JsonObj.ClassificationBean> classf = GsonUtil.parseJsonWithGson(t, JsonObj.class).getData();
            if (classf != null && !classf.isEmpty()) {
                for (JsonObj.ClassificationBean classificationBean : classf) {
                    //默认选中 id 为 -1 的分类
                    if (classificationBean.getMgoods_classificationId().equals("-1")) {
                        classificationBean.setSelection(true);
                    }
                    // Top-level entries get level 1 and their children level 2. getItemViewType
                    // reads this level to choose the row layout.
                    classificationBean.setLevel(1);
                    if (classificationBean.getMgoods_classificationChildren() != null) {
                        for (JsonObj.ClassificationBean bean : classificationBean.getMgoods_classificationChildren()) {
                            bean.setLevel(2);
                        }
                    }
                }
                // The list is cleared before the new data is added, so a repeated load replaces
                // the entries instead of adding duplicates.
                goodsClass.clear();
                goodsClass.addAll(classf);
                refershUI();
            }
        }
    }

    private void refershUI() {
        ada.notifyDataSetChanged();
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

    /**
     * Gson target for the classification reply. The field names must match the keys in the
     * response JSON.
     */
    class JsonObj {
        private List<ClassificationBean> data;

        public List<ClassificationBean> getData() {
            return data;
        }

        public void setData(List<ClassificationBean> data) {
            this.data = data;
        }

        /**
         * isSelection has two meanings: on a parent with children it means expanded, and on a leaf
         * it means chosen.
         */
        public class ClassificationBean {
            private int level;
            private String mgoods_classificationId;
            private String mgoods_classificationCode;
            private String mgoods_classificationName;
            private List<ClassificationBean> mgoods_classificationChildren;
            private boolean isSelection;

            public String getMgoods_classificationId() {
                return mgoods_classificationId;
            }

            public void setMgoods_classificationId(String mgoods_classificationId) {
                this.mgoods_classificationId = mgoods_classificationId;
            }

            public String getMgoods_classificationCode() {
                return mgoods_classificationCode;
            }

            public void setMgoods_classificationCode(String mgoods_classificationCode) {
                this.mgoods_classificationCode = mgoods_classificationCode;
            }

            public String getMgoods_classificationName() {
                return mgoods_classificationName;
            }

            public void setMgoods_classificationName(String mgoods_classificationName) {
                this.mgoods_classificationName = mgoods_classificationName;
            }

            public List<ClassificationBean> getMgoods_classificationChildren() {
                return mgoods_classificationChildren;
            }

            public void setMgoods_classificationChildren(List<ClassificationBean> mgoods_classificationChildren) {
                this.mgoods_classificationChildren = mgoods_classificationChildren;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public boolean isSelection() {
                return isSelection;
            }

            public void setSelection(boolean selection) {
                isSelection = selection;
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return goodsClass.size();
        }

        @Override
        public Object getItem(int position) {

            return goodsClass.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public int getItemViewType(int position) {
            JsonObj.ClassificationBean itemClass = goodsClass.get(position);
            // Type 0 is an expandable top-level entry. Type 1 covers children and top-level
            // entries without children, so those share the sub-row layout.
            return itemClass.getLevel() == 1 && itemClass.getMgoods_classificationChildren() != null && !itemClass.getMgoods_classificationChildren().isEmpty() ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {

            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JsonObj.ClassificationBean itemClass = goodsClass.get(position);
            ViewHolder viewHolder;
            if (getItemViewType(position) == 0) {
                viewHolder = ViewHolder.getInstance(context, parent,
                        R.layout.item_goods_classification, convertView, position);
                viewHolder.setText(R.id.content_tv, itemClass.getMgoods_classificationName());
                // The arrow is rotated on every bind with zero duration, so a recycled row shows
                // the current expanded state at once, at 90 degrees when open and 0 when closed.
                if (itemClass.isSelection) {
                    ObjectAnimator.ofFloat(viewHolder
                            .getView(R.id.indicate_imv), "rotation", new float[]{0, 90})
                            .setDuration(0).start();
                } else {
                    ObjectAnimator.ofFloat(viewHolder
                            .getView(R.id.indicate_imv), "rotation", new float[]{0, 0})
                            .setDuration(0).start();
                }

            } else {
                viewHolder = ViewHolder.getInstance(context, parent,
                        R.layout.item_goods_subclassification, convertView, position);
                viewHolder.setText(R.id.content_tv, itemClass.getMgoods_classificationName());
                TextView content_tv = viewHolder.getView(R.id.content_tv);
                // Both branches set the colour and the indicator, so a recycled row never keeps
                // the highlight from the item it showed before.
                if (itemClass.isSelection) {//选中的二级分类

                    content_tv.setTextColor(Color.parseColor("#18C5B2"));
                    viewHolder.setVisibility(R.id.indicate_imv, true);
                } else {
                    viewHolder.setVisibility(R.id.indicate_imv, false);
                    content_tv.setTextColor(Color.parseColor("#666666"));
                }
            }
            return viewHolder.getConvertView();
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment made in initWidget, so each pager index always maps to the same
            // instance for status[i].
            return fragments.get(position);
        }

    }
}
