/*
 * Shows one status tab of a store's goods as a paged, pull-to-refresh list, where the user can
 * open an item or take goods down or put them up, singly or in batch. inflaterView reads the
 * status set by getIntance and builds one adapter over goodsBeanList; every later step changes
 * that list and then calls notifyDataSetChanged. internet asks for a page using filters read from
 * the host GoodsManageActivity_new, and onSuccess parses the reply into JsonObj rows. A status
 * change goes through UrlConfig.UpdataGoodsStatus, and when it succeeds the host activity is asked
 * to refresh.
 */
package com.brivalio.ydjys.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.GoodsDetailActivity;
import com.brivalio.ydjys.activity.GoodsManageActivity_new;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class GoodsListFragment_new extends ListRefershFragment implements RefershListView.OnScrollPositionListener {
    /**
     * Backing list handed to the adapter in getAdapter, so the adapter and this fragment share the
     * same instance. Clearing or filling it changes what the list shows after the next
     * notifyDataSetChanged.
     */
    public List<JsonObj.DataListBean> goodsBeanList = new ArrayList<>();
    /**
     * Tab status, compared against GoodsManageActivity_new.status entries to pick take-down or
     * put-up. It keeps "0" when the fragment has no arguments.
     */
    private String status = "0";
    /**
     * True while batch mode is on. Taps then toggle selection instead of opening details, the
     * adapter shows the select image, and long-press does nothing.
     */
    private boolean isBatchDo;

    /**
     * Factory that keeps the status in the arguments Bundle, so inflaterView can read it back when
     * the view is built.
     */
    public static GoodsListFragment_new getIntance(String status) {
        GoodsListFragment_new goodsListFragment = new GoodsListFragment_new();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Without arguments the default "0" from the field stays in place.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }

        // The adapter must exist before super.inflaterView runs, and this fragment registers as
        // scroll listener so paging and pull-to-refresh reach onScrollBotton and onRefersh.
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, bundle);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Positions at or past goodsBeanList.size() are ignored, so a click on a row without data
        // never indexes out of range.
        if (i < goodsBeanList.size()) {
            if (isBatchDo) {
                // Flips this row's check state. The redraw after it updates the select image that
                // convert picks from isSelection.
                if (goodsBeanList.get(i).isSelection())
                    goodsBeanList.get(i).setSelection(false);
                else
                    goodsBeanList.get(i).setSelection(true);
                adapter.notifyDataSetChanged();
            } else {
                // The row position doubles as the request code, and onActivityResult uses it to
                // remove this same row.
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goodsBeanList.get(i).getMgoods_id());
                startActivityForResult(intent, i);
            }
        }
    }

    @Override
    protected void onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
        // Long-press acts only outside batch mode and only on a position that has data.
        if (isBatchDo || goodsBeanList.size() <= i) return;
        // Tabs at status[0] or status[2] offer taking the item down (value "0"), and the tab at
        // status[1] offers putting it up (value "1"). Any other status shows no dialog.
        if (status.equals(GoodsManageActivity_new.status[0]) || status.equals(GoodsManageActivity_new.status[2])) {
            context.showAlertDialog("下架提示！", "是否下架该商品？", "取消", null, "下架", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row at i is read when the user confirms, not at the long-press. Its id
                    // is sent with the target status "0", and onSuccess sees the reply under
                    // UpdataGoodsStatusUrl.
                    UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(), goodsBeanList.get(i).getMgoods_id(), "0", kJHttp, GoodsListFragment_new.this);
                }
            });
        } else if (status.equals(GoodsManageActivity_new.status[1])) {
            context.showAlertDialog("上架提示！", "是否上架该商品？", "取消", null, "上架", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same request as the take-down path, but with the target status "1".
                    UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(), goodsBeanList.get(i).getMgoods_id(), "1", kJHttp, GoodsListFragment_new.this);
                }
            });
        }
    }

    /**
     * Sends one status change for all checked rows, using the same take-down or put-up choice by
     * tab as onItemLongClick.
     */
    public void batchRequest() {
        // Declared final so the dialog listener can read it once the user confirms.
        final StringBuilder sb = new StringBuilder();
        for (JsonObj.DataListBean dataListBean : goodsBeanList) {
            // Builds a comma-joined id list with a trailing comma. For example, checked ids 12 and
            // 34 give "12,34,".
            if (dataListBean.isSelection()) sb.append(dataListBean.getMgoods_id()).append(",");
        }
        // With nothing checked, sb is empty, so there is no dialog and no request.
        if (sb.length() > 0) {
            if (status.equals(GoodsManageActivity_new.status[0]) || status.equals(GoodsManageActivity_new.status[2])) {
                context.showAlertDialog("下架提示！", "是否下架该商品？", "取消", null, "下架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // substring drops the trailing comma, so "12,34," is sent as "12,34".
                        UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(), sb.substring(0, sb.length() - 1), "0", kJHttp, GoodsListFragment_new.this);
                    }
                });
            } else if (status.equals(GoodsManageActivity_new.status[1])) {
                context.showAlertDialog("上架提示！", "是否上架该商品？", "取消", null, "上架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(), sb.substring(0, sb.length() - 1), "1", kJHttp, GoodsListFragment_new.this);
                    }
                });
            }
        }
    }

    @Override
    protected void initData() {
        // Draws a one-pixel divider in the line colour between rows.
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        // loadPending means a reload was asked for before the view existed, so initData fetches now.
        // Otherwise it only shows the list or the empty-goods placeholder for the current size.
        if (loadPending)
            internet();
        else
            cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
    }

    /**
     * Resets paging to the first page and drops loaded rows. If the view is not built yet, it only
     * sets loadPending so initData does the request later.
     */
    public void refershData() {
        // Also resets paging to the first page and turns off next-page loading, so a scroll to the
        // bottom cannot fetch a stale page before the new first page arrives.
        goodsBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        if (listview == null)
            loadPending = true;
        else {
            goodsBeanList.clear();
            // Sets the adapter on the list again before the fetch, so the cleared list is what the
            // view shows.
            listview.setAdapter(adapter);
            internet();
        }
    }

    /**
     * Creates the adapter only once. A rebuilt view reuses the same adapter and the same
     * goodsBeanList.
     */
    private void getAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<JsonObj.DataListBean>(context, goodsBeanList, R.layout.item_goods) {
                @Override
                public void convert(ViewHolder helper, JsonObj.DataListBean item) {
                    helper.setText(R.id.goods_name_tv, item.getGoods_name());
                    // The price is shown with a ￥ prefix. For example, "9.90" shows as "￥9.90".
                    helper.setText(R.id.goods_price_tv, "￥" + item.getMgoods_price());
                    helper.setText(R.id.goods_stand_tv, item.getGoods_standard());
                    helper.setText(R.id.goods_salesVolume_tv, item.getMgoods_saleAmount());
                    helper.setText(R.id.goods_stock_tv, item.getMgoods_stock());
                    // Loads the thumbnail from its URL, with defaultp as the fallback image.
                    helper.setImageByUrl(R.id.goods_photo_ima, item.getGoods_smallMainPicture(), R.drawable.defaultp);
                    // The select image is visible only in batch mode, and it shows selected or
                    // select according to the row's isSelection.
                    if (isBatchDo) {
                        helper.setVisibility(R.id.goods_select_ima, true);
                        if (item.isSelection()) {
                            helper.setImageResource(R.id.goods_select_ima, R.mipmap.selected);
                        } else {
                            helper.setImageResource(R.id.goods_select_ima, R.mipmap.select);
                        }

                    } else {
                        helper.setVisibility(R.id.goods_select_ima, false);
                    }
                }
            };
        }
    }

    public void internet() {
        // Casts context to GoodsManageActivity_new to read classificationId and orderBy, so the
        // host must be that activity. The search key is passed as null, and this fragment is the
        // callback for the reply.
        UrlConfig.GetGoodsList_new(context.userBean.getToken(), context.userBean.getStoreId(), ((GoodsManageActivity_new) context).classificationId, status, pageBean.getRequestPageIndex(), null, ((GoodsManageActivity_new) context).orderBy, kJHttp, this);
    }

    @Override
    public void onScrollBotton(ListView v) {
        // Fetches the next page only when pageBean reports that one exists.
        if (pageBean.getNextPage())
            internet();
    }

    @Override
    public void onRefersh(ListView v) {
        // Pull-to-refresh resets the page index to 0 before asking again.
        pageBean.setPageIndex(0);
        internet();
    }

    @Override
    public void onSuccess(String url, String t) {
        // super.onSuccess runs first, and the check below reads outJsonObj.
        super.onSuccess(url, t);
        if (outJsonObj.isSuccess()) {
            if (url.equals(UrlConfig.GoodsListUrl_new)) {
                JsonObj jsonobj = GsonUtil.parseJsonWithGson(t, JsonObj.class);
                List<JsonObj.DataListBean> datalist = jsonobj.getDataList();
                // Page 1 of the reply replaces the rows, and any later page is appended. For
                // example, a refresh that returns page 1 with 20 rows leaves exactly those 20.
                if (outJsonObj.getPageIndex() == 1)
                    goodsBeanList.clear();
                goodsBeanList.addAll(datalist);
                // The data has arrived, so initData must not fetch again for an earlier deferred
                // reload.
                loadPending = false;
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (url.equals(UrlConfig.UpdataGoodsStatusUrl)) {
                // A status change succeeded, so the host activity reloads. The changed item leaves
                // this tab.
                if (context instanceof GoodsManageActivity_new)
                    ((GoodsManageActivity_new) context).refershData();
            }
        }
        // Runs whether or not the reply succeeded, and shows the no_goods placeholder or the rows
        // according to the list size.
        cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // errorNo -1 with nothing loaded shows the no_network image. Any other failure, or -1 when
        // rows are already shown, keeps the data view with the rows that are there.
        if (errorNo == -1 && goodsBeanList.isEmpty())
            cutLyout(NO_NETWORK_STATUS, goodsBeanList.size(), R.drawable.no_network);
        else
            cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the request code is the position of the opened item
        if (resultCode == Activity.RESULT_OK) {
            // Removes the row at the position that opened the detail screen. For example, opening
            // row 3 and getting RESULT_OK back removes goodsBeanList[3].
            goodsBeanList.remove(requestCode);
            adapter.notifyDataSetChanged();
        }
    }

    public void batchDo(boolean isBatchDo) {
        // Before the view exists, the call is dropped and isBatchDo keeps its value.
        if (listview == null) return;
        this.isBatchDo = isBatchDo;
        // Redraws the rows so convert shows or hides the select image.
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every loaded row at once. batchRequest then reads these flags.
     */
    public void allSelectDo(boolean isAllSelect) {
        for (JsonObj.DataListBean goodsBean : goodsBeanList) {
            goodsBean.setSelection(isAllSelect);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Gson target for the goods-list reply. The fields mirror the reply's keys, and onSuccess
     * reads only getDataList.
     */
    public class JsonObj {

        private boolean success;
        private String msg;
        private int code;
        private String message;
        private boolean nextPage;
        private String queryString;
        private int pageIndex;
        private int totalCount;
        private int pageSize;
        private int limitIndex;
        private int pageCount;
        private boolean hasCondition;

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
         * One goods row as parsed from the reply. Besides the server fields, it carries
         * isSelection as the batch-mode check state.
         */
        public class DataListBean {
            private String mgoods_productCode;
            private String mgoods_delTime;
            private String mgoods_productId;
            private String mgoods_saleAmount;
            private String goods_name;
            private String mgoods_stock;
            private int drug_type;
            private String goods_manufacturingEnterprise;
            private int mgoods_status;
            private String mgoods_clickAmount;
            private String mgoods_price;
            private String mgoods_id;
            private String mgoods_productMaiDian;
            private String storeName;
            private String barcode;
            private String goods_smallMainPicture;
            private String mgoods_saleHeat;
            private int ephedrine_type;
            private String unit;
            private String goods_platformGoodsCode;
            private String mgoods_lastModifyTime;
            private String s_functional;
            private int is_drug;
            private String goods_bwcode;
            private String goods_standard;
            private String storeId;
            private String storeCode;
            /**
             * Written by onItemClick and allSelectDo, and read by convert and batchRequest.
             */
            private boolean isSelection;

            public String getMgoods_productCode() {
                return mgoods_productCode;
            }

            public void setMgoods_productCode(String mgoods_productCode) {
                this.mgoods_productCode = mgoods_productCode;
            }

            public String getMgoods_delTime() {
                return mgoods_delTime;
            }

            public void setMgoods_delTime(String mgoods_delTime) {
                this.mgoods_delTime = mgoods_delTime;
            }

            public String getMgoods_productId() {
                return mgoods_productId;
            }

            public void setMgoods_productId(String mgoods_productId) {
                this.mgoods_productId = mgoods_productId;
            }

            public String getMgoods_saleAmount() {
                return mgoods_saleAmount;
            }

            public void setMgoods_saleAmount(String mgoods_saleAmount) {
                this.mgoods_saleAmount = mgoods_saleAmount;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getMgoods_stock() {
                return mgoods_stock;
            }

            public void setMgoods_stock(String mgoods_stock) {
                this.mgoods_stock = mgoods_stock;
            }

            public int getDrug_type() {
                return drug_type;
            }

            public void setDrug_type(int drug_type) {
                this.drug_type = drug_type;
            }

            public String getGoods_manufacturingEnterprise() {
                return goods_manufacturingEnterprise;
            }

            public void setGoods_manufacturingEnterprise(String goods_manufacturingEnterprise) {
                this.goods_manufacturingEnterprise = goods_manufacturingEnterprise;
            }

            public int getMgoods_status() {
                return mgoods_status;
            }

            public void setMgoods_status(int mgoods_status) {
                this.mgoods_status = mgoods_status;
            }

            public String getMgoods_clickAmount() {
                return mgoods_clickAmount;
            }

            public void setMgoods_clickAmount(String mgoods_clickAmount) {
                this.mgoods_clickAmount = mgoods_clickAmount;
            }

            public String getMgoods_price() {
                return mgoods_price;
            }

            public void setMgoods_price(String mgoods_price) {
                this.mgoods_price = mgoods_price;
            }

            public String getMgoods_id() {
                return mgoods_id;
            }

            public void setMgoods_id(String mgoods_id) {
                this.mgoods_id = mgoods_id;
            }

            public String getMgoods_productMaiDian() {
                return mgoods_productMaiDian;
            }

            public void setMgoods_productMaiDian(String mgoods_productMaiDian) {
                this.mgoods_productMaiDian = mgoods_productMaiDian;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getGoods_smallMainPicture() {
                return goods_smallMainPicture;
            }

            public void setGoods_smallMainPicture(String goods_smallMainPicture) {
                this.goods_smallMainPicture = goods_smallMainPicture;
            }

            public String getMgoods_saleHeat() {
                return mgoods_saleHeat;
            }

            public void setMgoods_saleHeat(String mgoods_saleHeat) {
                this.mgoods_saleHeat = mgoods_saleHeat;
            }

            public int getEphedrine_type() {
                return ephedrine_type;
            }

            public void setEphedrine_type(int ephedrine_type) {
                this.ephedrine_type = ephedrine_type;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getGoods_platformGoodsCode() {
                return goods_platformGoodsCode;
            }

            public void setGoods_platformGoodsCode(String goods_platformGoodsCode) {
                this.goods_platformGoodsCode = goods_platformGoodsCode;
            }

            public String getMgoods_lastModifyTime() {
                return mgoods_lastModifyTime;
            }

            public void setMgoods_lastModifyTime(String mgoods_lastModifyTime) {
                this.mgoods_lastModifyTime = mgoods_lastModifyTime;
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

            public String getGoods_bwcode() {
                return goods_bwcode;
            }

            public void setGoods_bwcode(String goods_bwcode) {
                this.goods_bwcode = goods_bwcode;
            }

            public String getGoods_standard() {
                return goods_standard;
            }

            public void setGoods_standard(String goods_standard) {
                this.goods_standard = goods_standard;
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

            public boolean isSelection() {
                return isSelection;
            }

            public void setSelection(boolean selection) {
                isSelection = selection;
            }
        }
    }
}
