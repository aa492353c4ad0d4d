/*
 * Lists the stores the current user works at. setRootView splits the user's comma-separated store
 * ids and names. initData mounts a ListLXFragment and requests the work-store list for the user
 * id. onSuccess then copies the returned stores into sbList, which the adapter renders as one name
 * row per store.
 */
package com.brivalio.ydjys.activity;

import android.view.MenuItem;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficeStoresActivity extends LXActivity {
    private ListLXFragment fragment;
    private CommonAdapter<JsonObj.ObjBean> ada;
    /**
     * Backing list shared with ada; onSuccess changes it in place so the adapter keeps pointing at
     * the same list object.
     */
    private List<JsonObj.ObjBean> sbList = new ArrayList<>();
    private MenuItem submenu;
    /**
     * Number of entries in the split selected id list.
     */
    private int selectCount;
    /**
     * Set when the selected ids equal all operable ids element by element.
     */
    boolean isAllStore;
    private String[] storeIds;               //当前用户可以操作的门店id列表
    private String[] storeNames;             //当前用户可以操作的门店名称列表
    private String[] storeSelectIds;         //当前用户选中的的门店id列表
    private String[] storeSelectNames;       //当前用户选中的的门店名称列表

    @Override
    public void setRootView() {
        setContentView(R.layout.empty_layout);
        setActionTitle("任职门店");
        fragment = new ListLXFragment();
        // String.split drops trailing empty entries, so "3,7," gives [3, 7], while an empty string
        // gives a single empty element.
        storeIds = userBean.getStoreIds().split(",");
        storeNames = userBean.getStoreNames().split(",");
        storeSelectIds = userBean.getStoreSelectIds().split(",");
        storeSelectNames = userBean.getStoreSelectNames().split(",");
        // selectCount counts the split parts, e.g. "3,7" gives 2 and an empty string gives 1.
        if (storeSelectIds != null)
            selectCount = storeSelectIds.length;
        // Arrays.equals also compares order: "1,2" against "2,1" leaves isAllStore false.
        if (Arrays.equals(storeIds, storeSelectIds))
            isAllStore = true;
    }

    @Override
    public void initWidget() {
        // Each row hides the selection and photo images and shows only the store name.
        ada = new CommonAdapter<JsonObj.ObjBean>(context, sbList, R.layout.item_store_simple) {
            @Override
            public void convert(ViewHolder helper, JsonObj.ObjBean item) {
                helper.setVisibility(R.id.selection_ima, false);
                helper.setVisibility(R.id.photo_ima, false);
                helper.setText(R.id.name_tv, item.getStoreName());
            }
        };
        if (ada != null) {
            fragment.setAdapter(ada);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void initData() {
        super.initData();
        // The fragment is placed into R.id.root before the adapter is handed to it and before the
        // request starts.
        changeFragment(R.id.root, fragment);
        fragment.setAdapter(ada);
        // Asks for the stores linked to this user's id; the reply arrives in onSuccess.
        UrlConfig.WorkStore(userBean.getId(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Every successful response is parsed as the store list, since WorkStore is the only
        // request started here.
        if (job.isSuccess()) {
            List<JsonObj.ObjBean> objList = GsonUtil.parseJsonWithGson(t, JsonObj.class).getObj();
            // Clearing first replaces the rows instead of appending, so a repeated response does
            // not duplicate stores.
            sbList.clear();
            sbList.addAll(objList);
            refershUI();
        }
    }

    /**
     * Hands the same adapter to the fragment again so it shows the updated sbList.
     */
    public void refershUI() {
        fragment.setAdapter(ada);
    }

    /**
     * Shape of the work-store response; obj is the list of stores.
     */
    class JsonObj {

        private String errorMessage;

        private List<ObjBean> obj;

        private String entityId;

        private String message;

        private int code;

        private boolean success;

        private int ios;

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }


        public int getIos() {
            return ios;
        }

        public void setIos(int ios) {
            this.ios = ios;
        }

        public List<ObjBean> getObj() {
            return obj;
        }

        public void setObj(List<ObjBean> obj) {
            this.obj = obj;
        }

        /**
         * One store entry; the adapter reads only storeName.
         */
        public class ObjBean {
            private String storeName;

            private String mercode;

            private String storePicture;

            private String storeId;

            private String storeCode;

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
