/*
 * Searches products by keyword or by code and shows them as a paged list with a checkbox on each
 * row. doSearch stores the keyword, clears the code, cancels requests in flight and calls
 * refershData, which clears the rows and sends the query; internetCode instead sends a code query
 * directly. Each row's selection lives in its DataListBean isSelect flag, changed both by tapping
 * the row and by the checkbox, so it survives row recycling but is lost whenever the list is
 * cleared. onSuccess parses the reply into JsonObj and replaces or appends rows by page, and
 * JsonObj with its nested DataListBean give the shape GsonUtil parses the reply into.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.WebViewActivity;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class ProductSearchFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener {


    /**
     * The adapter is built over this list, and each element carries its own selection flag.
     */
    public List<JsonObj.DataListBean> productBeanList = new ArrayList<>();
    private String status = null;
    private String searchKey = "";
    /**
     * Null for keyword searches; set only by internetCode and cleared again by doSearch.
     */
    private String searchCode = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Cleared on every inflation, so results and selections from an earlier view are dropped.
        productBeanList.clear();
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, bundle);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position,
                               long id) {
        super.onItemClick(parent, view, position, id);
        // Flips the item's flag and the checkbox of the tapped row, because that row was already
        // drawn with the old state.
        if (productBeanList.size() > position) {
            if (productBeanList.get(position).isSelect()){
                productBeanList.get(position).setSelect(false);
                // The holder for the tapped row view gives access to its checkbox; setChecked also
                // fires the listener set in convert, which writes the same value back to the item.
                ViewHolder hd = ((CommonAdapter) adapter).getViewHolder(position, view, parent);
                CheckBox checkBox = hd.getView(R.id.checkBox);
                checkBox.setChecked(false);
            } else {
                productBeanList.get(position).setSelect(true);
                ViewHolder hd = ((CommonAdapter) adapter).getViewHolder(position, view, parent);
                CheckBox checkBox = hd.getView(R.id.checkBox);
                checkBox.setChecked(true);
            }
        }
    }

    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
        refershListView.setPullToRefreshEnabled(false);
    }

    /**
     * Clears rows and paging and notifies the adapter so the empty list shows, then requests with
     * the stored keyword and code.
     */
    public void refershData() {
        productBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        // Unlike the order search, initData here never checks loadPending, so a search made before
        // the view exists is not sent later.
        if (listview == null) {
            loadPending = true;
        } else {
            setNextPage(false);
            adapter.notifyDataSetChanged();
            internet();
        }
    }

    private void getAdapter() {
        // Built once and bound to productBeanList, so later inflations reuse it.
        if (adapter == null) {
            adapter = new CommonAdapter<JsonObj.DataListBean>(context, productBeanList, R.layout.item_product) {
                @Override
                public void convert(ViewHolder helper, final JsonObj.DataListBean item) {
                    helper.setText(R.id.name_tv, item.getGoods_name());
                    helper.setText(R.id.functional_tv, item.getS_functional());
                    helper.setText(R.id.manufacturer_tv, item.getGoods_manufacturingEnterprise());
                    helper.setImageByUrl(R.id.photo_ima, item.getGoods_smallMainPicture(), R.drawable.defaultp);
                    // The arrow opens the product page in a web view, built from
                    // UrlConfig.ProductUrl, the product id and the user's token.
                    helper.getView(R.id.go_ima).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", UrlConfig.ProductUrl + item.getMgoods_productId() + "&token=" + context.userBean.getToken());
                            context.showActivity(context, intent);
                        }
                    });

                    CheckBox checkBox = helper.getView(R.id.checkBox);

                    // The listener is set before setChecked on purpose: a recycled checkbox still
                    // holds the previous row's listener, so setting the state first would fire it
                    // and write this row's value into the previous item.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.setSelect(isChecked);
                        }
                    });
                    checkBox.setChecked(item.isSelect());
                }
            };
        }
    }

    public void doSearch(String keyStr) {
        // kJHttp must already exist here. The code is cleared so internet sends the keyword alone.
        kJHttp.cancelAll();
        pageBean.setPageIndex(0);
        this.searchKey = keyStr;
        this.searchCode = null;
        refershData();
    }

    public void internet() {
        // Sends both stored values; after doSearch the code is null, after internetCode the
        // keyword is null.
        UrlConfig.GetSearchProductList(context.userBean.getToken(), searchKey, searchCode, pageBean.getRequestPageIndex(), kJHttp, this);
    }

    /**
     * A code search sends the code with no keyword. Both are kept, so scrolling to the bottom or
     * refreshing asks for the next page of the same code query.
     */
    public void internetCode(String code){
        // Unlike doSearch this neither cancels requests in flight nor clears productBeanList; the
        // rows are replaced when onSuccess sees page 1.
        pageBean.setPageIndex(0);
        searchKey = null;
        searchCode = code;
        UrlConfig.GetSearchProductList(context.userBean.getToken(), null, code, pageBean.getRequestPageIndex(), kJHttp, this);
    }

    @Override
    public void onScrollBotton(ListView v) {
        // Asks for another page only while the page state says more exist, using whichever keyword
        // or code is stored.
        if (pageBean.getNextPage()) {
            internet();
        }
    }

    @Override
    public void onRefersh(ListView v) {
        // Restarts paging at zero and sends the stored query again.
        pageBean.setPageIndex(0);
        internet();
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Success is read from job, and rows are added only for the product search URL; the
        // empty-state switch below runs after every reply whatever its URL.
        if (job.isSuccess() && url.equals(UrlConfig.SearchProductListUrl)) {
            List<JsonObj.DataListBean> objList = GsonUtil.parseJsonWithGson(t, JsonObj.class).getDataList();

            // The first page replaces the list, even when it is empty, and later pages append.
            // The item count then drives the empty-state view.
            if (pageBean.getPageIndex() == 1) {
                productBeanList.clear();
            }
            if (objList != null && !objList.isEmpty()) {
                productBeanList.addAll(objList);
            }
            // Notifies only when the adapter exists; the rows are already stored either way.
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        // Chooses between the list and the no-goods image by row count, so a search with no
        // results shows the image.
        cutLyout(DATA_STATUS, productBeanList.size(), R.mipmap.no_goods);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Error code -1 with no rows loaded shows the no-network view; any other failure, or -1
        // with rows already on screen, keeps the data view.
        if (errorNo == -1 && productBeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, productBeanList.size(), R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, productBeanList.size(), R.mipmap.no_goods);
        }
    }

    /**
     * Reply envelope with status fields, paging counters and the rows in dataList. In this
     * fragment only dataList is read; success is taken from job and paging from pageBean.
     */
    public class JsonObj {

        private boolean success;
        private String msg;
        private int code;
        private String message;
        /**
         * nextPage, pageIndex and the counters below are filled from the reply but not read here.
         */
        private boolean nextPage;
        private String queryString;
        private int pageIndex;
        private int totalCount;
        private int pageSize;
        private int limitIndex;
        private int pageCount;
        private boolean hasCondition;

        /**
         * Null when the reply has no list; onSuccess treats null and empty the same way and adds
         * nothing.
         */
        private List<DataListBean> dataList;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isNextPage() {
            return nextPage;
        }

        public void setNextPage(boolean nextPage) {
            this.nextPage = nextPage;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setQueryString(String queryString) {
            this.queryString = queryString;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getLimitIndex() {
            return limitIndex;
        }

        public void setLimitIndex(int limitIndex) {
            this.limitIndex = limitIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public boolean isHasCondition() {
            return hasCondition;
        }

        public void setHasCondition(boolean hasCondition) {
            this.hasCondition = hasCondition;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One product row from the reply, plus isSelect, which this fragment sets from row taps
         * and from the checkbox.
         */
        public class DataListBean {
            /**
             * Put into the product page URL when the row's arrow is clicked.
             */
            private int mgoods_productId;
            private String mgoods_productCode;
            private int mgoods_productCaleHeat;
            private String mgoods_productMaiDian;
            private int mgoods_productClickAmount;
            private int mgoods_productSaleAmount;
            private String goods_platformGoodsCode;
            /**
             * goods_name, s_functional, goods_manufacturingEnterprise and goods_smallMainPicture
             * are the four fields each row displays.
             */
            private String goods_name;
            private String goods_mainPicture;
            private String goods_smallMainPicture;
            private String goods_manufacturingEnterprise;
            private String goods_standard;
            private String s_functional;
            private String barcode;
            private int ephedrine_type;
            private int drug_type;
            private String goods_bwcode;
            private int is_drug;
            /**
             * False unless the reply carries it, so new results start unchecked; a new search or
             * inflation clears the list, and the selections go with it.
             */
            boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Called both by the checkbox listener and by a row tap, so the two always agree after
             * either.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getMgoods_productCode() {
                return mgoods_productCode;
            }

            public void setMgoods_productCode(String mgoods_productCode) {
                this.mgoods_productCode = mgoods_productCode;
            }

            public int getMgoods_productId() {
                return mgoods_productId;
            }

            public void setMgoods_productId(int mgoods_productId) {
                this.mgoods_productId = mgoods_productId;
            }

            public String getMgoods_productMaiDian() {
                return mgoods_productMaiDian;
            }

            public void setMgoods_productMaiDian(String mgoods_productMaiDian) {
                this.mgoods_productMaiDian = mgoods_productMaiDian;
            }

            public int getMgoods_productSaleAmount() {
                return mgoods_productSaleAmount;
            }

            public void setMgoods_productSaleAmount(int mgoods_productSaleAmount) {
                this.mgoods_productSaleAmount = mgoods_productSaleAmount;
            }

            public String getGoods_smallMainPicture() {
                return goods_smallMainPicture;
            }

            public void setGoods_smallMainPicture(String goods_smallMainPicture) {
                this.goods_smallMainPicture = goods_smallMainPicture;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public int getEphedrine_type() {
                return ephedrine_type;
            }

            public void setEphedrine_type(int ephedrine_type) {
                this.ephedrine_type = ephedrine_type;
            }

            public int getMgoods_productCaleHeat() {
                return mgoods_productCaleHeat;
            }

            public void setMgoods_productCaleHeat(int mgoods_productCaleHeat) {
                this.mgoods_productCaleHeat = mgoods_productCaleHeat;
            }

            public int getDrug_type() {
                return drug_type;
            }

            public void setDrug_type(int drug_type) {
                this.drug_type = drug_type;
            }

            public String getGoods_platformGoodsCode() {
                return goods_platformGoodsCode;
            }

            public void setGoods_platformGoodsCode(String goods_platformGoodsCode) {
                this.goods_platformGoodsCode = goods_platformGoodsCode;
            }

            public String getGoods_manufacturingEnterprise() {
                return goods_manufacturingEnterprise;
            }

            public void setGoods_manufacturingEnterprise(String goods_manufacturingEnterprise) {
                this.goods_manufacturingEnterprise = goods_manufacturingEnterprise;
            }

            public int getMgoods_productClickAmount() {
                return mgoods_productClickAmount;
            }

            public void setMgoods_productClickAmount(int mgoods_productClickAmount) {
                this.mgoods_productClickAmount = mgoods_productClickAmount;
            }

            public String getS_functional() {
                return s_functional;
            }

            public void setS_functional(String s_functional) {
                this.s_functional = s_functional;
            }

            public int getIs_drug() {
                return is_drug;
            }

            public void setIs_drug(int is_drug) {
                this.is_drug = is_drug;
            }

            public String getGoods_mainPicture() {
                return goods_mainPicture;
            }

            public void setGoods_mainPicture(String goods_mainPicture) {
                this.goods_mainPicture = goods_mainPicture;
            }

            public String getGoods_standard() {
                return goods_standard;
            }

            public void setGoods_standard(String goods_standard) {
                this.goods_standard = goods_standard;
            }

            /**
             * Like barcode and the drug fields, it is parsed but not shown by the row binding.
             */
            public String getGoods_bwcode() {
                return goods_bwcode;
            }

            public void setGoods_bwcode(String goods_bwcode) {
                this.goods_bwcode = goods_bwcode;
            }
        }
    }

}
