/*
 * Lets the user pick stores, either one (RADIO_CODE) or several (MULTISELECT_CODE), chosen by the
 * "chooseType" intent extra. The comma-separated saved selection on userBean is read at setup. The
 * store list is then requested, and the response is stored through PostStoreDao and marked against
 * that selection. Taps, the select-all row and results from the search screen (request code 1)
 * flip flags on shared store beans, while the activity keeps selectCount, the menu title and the
 * select-all icon in step by hand. On confirm, multi mode saves the ids and names locally and
 * finishes with RESULT_OK. Single mode first sends the choice to the server and only saves it once
 * onSuccess sees a successful reply.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dao.PostStoreDao;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

/**
 * 选择门店Activity
 */
public class ChooseStoresActivity extends LXActivity {
    /**
     * These values are passed as the "chooseType" extra; any other value is treated as neither
     * mode by the branches below.
     */
    public static final int RADIO_CODE = 100;    //单选
    public static final int MULTISELECT_CODE = 101;    //多选

    private ListLXFragment fragment;

    @BindView(id = R.id.searchview)
    private SearchView sv;
    @BindView(id = R.id.all_selection_ima)
    private ImageView all_selection_ima;
    @BindView(id = R.id.all_store_ll, click = true)
    private LinearLayout all_store_ll;
    @BindView(id = R.id.search_layout_ll, click = true)
    private LinearLayout search_layout_ll;

    private CommonAdapter<JsonObj.ObjBean> ada;
    private String[] storeIds;
    private String[] storeNames;
    private String[] storeSelectIds;
    private String[] storeSelectNames;
    /**
     * Keyed by storeId, so a store repeated in the response keeps only its last bean.
     */
    private Map<String, JsonObj.ObjBean> sbmap = new HashMap<String, JsonObj.ObjBean>();
    /**
     * Backing list of the adapter, rebuilt from sbmap values, so it holds the very same bean
     * objects and shows them in the map's iteration order.
     */
    private List<JsonObj.ObjBean> sbListshow = new ArrayList<JsonObj.ObjBean>();
    private JsonObj.ObjBean selectStoreBean;
    /**
     * Counted up and down alongside the selection flags rather than recomputed from them.
     */
    private int selectCount;
    private String menuText = "确定";
    boolean isAllStore;
    private int chooseType = MULTISELECT_CODE;    //选择门店类型 RADIO_CODE：单选 MULTISELECT_CODE：多选
    private MenuItem submenu;
    private PostStoreDao postStoreDao;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_choose_store);
        chooseType = getIntent().getIntExtra("chooseType", MULTISELECT_CODE);
        fragment = new ListLXFragment();
        storeIds = userBean.getStoreIds().split(",");
        storeNames = userBean.getStoreNames().split(",");
        storeSelectIds = userBean.getStoreSelectIds().split(",");
        storeSelectNames = userBean.getStoreSelectNames().split(",");
        if (storeSelectIds != null) {
            // An empty saved string splits to one empty element, which is no store.
            selectCount = userBean.getStoreSelectIds().isEmpty() ? 0 : storeSelectIds.length;
        }
        // Arrays.equals needs the same length and the same order, so saved ids "a,b" against
        // selected "b,a" do not count as all stores.
        if (Arrays.equals(storeIds, storeSelectIds)) {
            isAllStore = true;
        }
        setActionTitle("选择门店");
        postStoreDao = new PostStoreDao(context);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout_ll:
                Intent intent = new Intent(context, SearchChooseStoresActivity.class);
                startActivityForResult(intent, 1);
                break;
            // Toggles every store at once. For example, with 5 stores listed, turning it on sets
            // all flags and the title to "确定(5)". Re-setting the adapter redraws the rows.
            case R.id.all_store_ll:
                if (isAllStore) {//已经是全选状态
                    isAllStore = false;
                    all_selection_ima.setImageResource(R.mipmap.select);
                    for (JsonObj.ObjBean storeBean : sbmap.values()) {
                        storeBean.setSelect(false);
                    }
                    this.menuText = "确定(0)";
                    selectCount = 0;
                    submenu.setTitle(menuText);
                } else {
                    isAllStore = true;
                    all_selection_ima.setImageResource(R.mipmap.selected);
                    for (JsonObj.ObjBean storeBean : sbmap.values()) {
                        storeBean.setSelect(true);
                    }
                    menuText = "确定(" + sbListshow.size() + ")";
                    selectCount = sbListshow.size();
                    submenu.setTitle(menuText);
                }
                fragment.setAdapter(ada);
                break;
        }
    }

    @Override
    public void initWidget() {
        sv.setVisibility(View.GONE);
        if (chooseType == RADIO_CODE) {
            all_store_ll.setVisibility(View.GONE);
        }
        // 门店Adapter
        ada = new CommonAdapter<JsonObj.ObjBean>(context, sbListshow, R.layout.item_store_simple) {
            @Override
            public void convert(ViewHolder helper, JsonObj.ObjBean item) {
                if (item.isSelect()) {
                    ((ImageView) helper.getView(R.id.selection_ima)).setImageResource(R.mipmap.selected);
                } else {
                    ((ImageView) helper.getView(R.id.selection_ima)).setImageResource(R.mipmap.select);

                }
                helper.setImageByUrl(R.id.photo_ima, item.getStorePicture(), item.defaultPhoto);
                helper.setText(R.id.name_tv, item.getStoreName());
            }
        };
        if (ada != null) {
            fragment.setAdapter(ada);
        }
        sv.clearFocus();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // In single mode every flag is cleared first, so after the toggle below only the tapped
        // store is selected.
        fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (ChooseStoresActivity.this.chooseType == RADIO_CODE) {
                    for (JsonObj.ObjBean objBean : sbmap.values()) {
                        objBean.setSelect(false);
                    }
                }
                //门店点击切换选中状态
                if (sbListshow.get(position).isSelect()) {
                    sbListshow.get(position).setSelect(false);
                    selectCount--;
                } else {
                    sbListshow.get(position).setSelect(true);
                    selectCount++;
                }
                if (ChooseStoresActivity.this.chooseType == MULTISELECT_CODE) {
                    menuText = "确定(" + selectCount + ")";
                    submenu.setTitle(menuText);
                }
                if (selectCount == sbListshow.size()) {
                    isAllStore = true;
                    all_selection_ima.setImageResource(R.mipmap.selected);
                } else {
                    isAllStore = false;
                    all_selection_ima.setImageResource(R.mipmap.select);
                }
                fragment.setAdapter(ada);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In single mode the title stays "确定" without a count.
        if (this.chooseType == MULTISELECT_CODE) {
            menuText = "确定(" + selectCount + ")";
        }
        submenu = menu.add(menuText);
        submenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        submenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                StringBuilder sb = new StringBuilder();
                StringBuilder nameSb = new StringBuilder();
                // Builds comma-joined ids and names in map order, each with a trailing comma.
                // selectStoreBean ends up as the last selected bean, which single mode relies on
                // as its only choice.
                for (JsonObj.ObjBean storeBean : sbmap.values()) {
                    if (storeBean.isSelect()) {
                        selectStoreBean = storeBean;
                        sb.append(storeBean.getStoreId()).append(",");
                        nameSb.append(storeBean.getStoreName()).append(",");
                    }
                }
                // An empty builder means no flag was set.
                if (sb.length() == 0 || selectStoreBean == null) {
                    showShortToast("门店数量不能为0");
                } else {
                    // Drops the trailing comma, for example "s1,s2," becomes "s1,s2".
                    if (sb.length() > 1 && ChooseStoresActivity.this.chooseType == MULTISELECT_CODE) {
                        userBean.setStoreSelectIds(sb.substring(0, sb.length() - 1));
                    }
                    if (nameSb.length() > 1 && ChooseStoresActivity.this.chooseType == MULTISELECT_CODE) {
                        userBean.setStoreSelectNames(nameSb.substring(0, nameSb.length() - 1));
                    }
                    // Multi mode saves and finishes at once. Single mode waits for the
                    // SetStaffStore reply handled in onSuccess.
                    if (ChooseStoresActivity.this.chooseType == MULTISELECT_CODE) {
                        userBean.saveUserInfo(context);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        UrlConfig.SetStaffStore(selectStoreBean.getStoreId(), userBean.getToken(), selectStoreBean.getStoreCode(), kJHttp, ChooseStoresActivity.this);
                    }
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void initData() {
        super.initData();
        // The fragment is attached and the list request sent; the adapter stays empty until
        // onSuccess fills sbListshow and notifies it.
        changeFragment(R.id.root, fragment);
        intenter();
        fragment.setAdapter(ada);
    }

    private void intenter() {
        UrlConfig.StaffStoreList(userBean.getId(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // A successful set-store reply copies the chosen bean's id, code, picture and name onto
        // userBean before saving and finishing.
        if (url.equals(UrlConfig.SetStaffStoreURL)) {
            if (job.isSuccess()) {
                userBean.setStoreId(selectStoreBean.getStoreId());
                userBean.setStoreCode(selectStoreBean.getStoreCode());
                userBean.setStorePhoto(selectStoreBean.getStorePicture());
                userBean.setStoreName(selectStoreBean.getStoreName());
                userBean.saveUserInfo(context);
                setResult(RESULT_OK);
                finish();
            } else {
                showShortToast(job.getMessage());
            }
        } else if (url.equals(UrlConfig.StaffStoreListURL)) {
            if (job.isSuccess()) {
                JsonObj jsonObj = GsonUtil.parseJsonWithGson(t, JsonObj.class);
                List<JsonObj.ObjBean> objList = jsonObj.getObj();
                postStoreDao.save(objList);
                sbmap.clear();
                sbListshow.clear();
                if (objList != null) {
                    for (JsonObj.ObjBean bean : objList) {
                        // Multi mode preselects stores whose id appears in the saved selection;
                        // single mode preselects only the user's current store.
                        if (chooseType == MULTISELECT_CODE) {
                            List<String> idSelectList = Arrays.asList(storeSelectIds);
                            if (idSelectList.contains(bean.getStoreId())) {
                                bean.setSelect(true);
                            }
                        } else {
                            if (bean.getStoreId().equals(userBean.getStoreId())) {
                                bean.setSelect(true);
                            }
                        }
                        sbmap.put(bean.getStoreId(), bean);
                    }
                    for (JsonObj.ObjBean bean : sbmap.values()) {
                        sbListshow.add(bean);
                    }
                    ada.notifyDataSetChanged();

                    if (sbListshow != null && !sbListshow.isEmpty()) {
                        // Shows the select-all icon when the count taken from the saved ids at
                        // setup matches the listed stores, for example 4 saved ids and 4 stores
                        // returned.
                        if (storeIds != null && sbListshow.size() == selectCount) {
                            all_selection_ima.setImageResource(R.mipmap.selected);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the search screen launched from the search row, which returns the
        // picked store under "id".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            if (ChooseStoresActivity.this.chooseType == RADIO_CODE) {
                for (JsonObj.ObjBean objBean : sbListshow) {
                    if (objBean.getStoreId().equals(id)) {
                        // If the picked store is already selected, the method returns before
                        // refershData, so nothing is redrawn.
                        if (objBean.isSelect) {
                            return;
                        }
                        objBean.setSelect(true);
                    } else {
                        objBean.setSelect(false);
                    }
                }
            } else if (ChooseStoresActivity.this.chooseType == MULTISELECT_CODE) {
                // Multi mode only ever adds the picked store; it never deselects one.
                for (JsonObj.ObjBean objBean : sbListshow) {
                    if (objBean.getStoreId().equals(id)) {
                        if (objBean.isSelect) {
                            return;
                        }
                        selectCount++;
                        objBean.setSelect(true);
                        break;
                    }
                }
            }
            refershData();
        }

    }

    /**
     * Redraws the rows and, in multi mode, updates the count in the title. The icon is only ever
     * set to selected here, never back.
     */
    private void refershData() {
        ada.notifyDataSetChanged();
        if (ChooseStoresActivity.this.chooseType == MULTISELECT_CODE) {
            menuText = "确定(" + selectCount + ")";
            submenu.setTitle(menuText);
            if (selectCount == sbListshow.size()) {
                ChooseStoresActivity.this.all_selection_ima.setImageResource(R.mipmap.selected);
            }
        }
    }

    /**
     * Gson target for the store list response; the stores arrive in obj.
     */
    public class JsonObj {

        private List<ObjBean> obj;

        public List<ObjBean> getObj() {
            return obj;
        }

        public void setObj(List<ObjBean> obj) {
            this.obj = obj;
        }

        public class ObjBean {
            String _id;
            private String storeName;

            private String mercode;
            private String storePicture;
            private String storeId;
            private String storeCode;
            /**
             * Selection lives on the bean itself, so a change made through sbmap or sbListshow is
             * seen by both and by the adapter.
             */
            private boolean isSelect;
            /**
             * Drawable passed to the adapter's image loading for each row alongside the store
             * picture.
             */
            private int defaultPhoto = R.drawable.defaultp;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getMercode() {
                return mercode;
            }

            public void setMercode(String mercode) {
                this.mercode = mercode;
            }

            public String getStorePicture() {
                return storePicture;
            }

            public void setStorePicture(String storePicture) {
                this.storePicture = storePicture;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getStoreCode() {
                return storeCode;
            }

            public void setStoreCode(String storeCode) {
                this.storeCode = storeCode;
            }
        }
    }
}
