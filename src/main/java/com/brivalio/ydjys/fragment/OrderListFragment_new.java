/*
 * Loads and shows a paged order list for one status from the server. getIntance stores the status
 * and an optional from value, and inflaterView reads them, builds the adapter over orderBeanList
 * and registers the scroll listener. internet requests a page through UrlConfig.GetOrderList_new,
 * passing the host activity's type when hosted by OrderManageActivity_new and "0" otherwise.
 * onSuccess parses the response with Gson into the nested JsonObj beans, either replacing or
 * appending rows depending on the returned page index, and reloads after a successful cancel or
 * send. Paging state lives in pageBean, and loadPending links refershData, initData and onSuccess.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.activity.OrderDetailActivity_new;
import com.brivalio.ydjys.activity.OrderManageActivity_new;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.OrderBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class OrderListFragment_new extends ListRefershFragment implements RefershListView.OnScrollPositionListener {

    /**
     * Holds the parsed order rows; the same instance is given to the adapter, and onSuccess clears
     * and appends to it in place instead of reassigning it.
     */
    public List<JsonObj.DataListBean> orderBeanList = new ArrayList<>();
    private String status = "0";
    /**
     * Only whether this is null matters: when it is set, rows whose orderType is not 2 show the
     * send action instead of the status text.
     */
    private String from;

    public static OrderListFragment_new getIntance(String status) {
        OrderListFragment_new tab = new OrderListFragment_new();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        tab.setArguments(bundle);
        return tab;
    }

    /**
     * Same as the one-argument factory but also stores from, which switches rows to the send
     * action.
     */
    public static OrderListFragment_new getIntance(String status,String from) {
        OrderListFragment_new tab = new OrderListFragment_new();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("from",from);
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            status = getArguments().getString("status");
            from = getArguments().getString("from");
        }
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Ignores clicks at positions beyond the loaded rows, such as position 3 when only 3
        // orders (indices 0 to 2) are loaded.
        if (orderBeanList.size() > position) {
            Intent intent = new Intent(context, OrderDetailActivity_new.class);
            intent.putExtra("orderId", orderBeanList.get(position).getId());
            // The detail screen is started from the host context with request code 2, which the
            // host must match when it handles the result.
            context.startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void initData() {
        // Divider and background use the same color, so the 6dp divider, converted to pixels for
        // the screen density, shows as a background gap between rows.
        listview.setDivider(context.getResources().getDrawable(R.color.facebackground));
        listview.setDividerHeight(DisplayUitl.dip2px(context,6));
        listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
        if (loadPending) {
            Log.i("OrderListFragment", loadPending + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()" + "initData()");
            internet();
        } else {
            cutLyout(DATA_STATUS, orderBeanList.size(), R.mipmap.no_order);
        }
    }

    /**
     * 刷新数据
     */
    public void refershData() {
        // Clears rows and paging flags first, so a later page-index-1 response starts a fresh list
        // and onScrollBotton stays idle until the server reports a next page.
        orderBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        // Without a list view the load is only flagged; initData sees loadPending and calls
        // internet once the view exists.
        if (listview == null) {
            loadPending = true;
        } else {
            listview.setAdapter(adapter);
            internet();
        }
    }

    private void getAdapter() {
        if (adapter == null) {
            // Builds the row renderer once over orderBeanList using the item_order_new layout.
            adapter = new CommonAdapter<JsonObj.DataListBean>(context, orderBeanList, R.layout.item_order_new) {
                @Override
                public void convert(ViewHolder helper, final JsonObj.DataListBean item) {
                    helper.setText(R.id.status_code_txt, "订单号："+item.getId());
                    helper.setText(R.id.name_time_txt, item.getTradeStatusName());
                    // orderType 2 hides both the status text and the send action. Otherwise a
                    // non-null from shows the send action and any other case shows the status
                    // text. Both visibilities are set in every branch because rows may be reused.
                    if(item.getOrderType()==2){
                        helper.setVisibility(R.id.name_time_txt,false);
                        helper.setVisibility(R.id.send_txt,false);
                    }else if(from!=null){
                        helper.setVisibility(R.id.name_time_txt,false);
                        helper.setVisibility(R.id.send_txt,true);
                        helper.getView(R.id.send_txt).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the order with this fragment as the callback; a successful
                                // SendOrderUrl response makes onSuccess reload from page 0.
                                UrlConfig.SendOrder(context.userBean.getToken(), item.getId(), kJHttp, OrderListFragment_new.this);
                            }
                        });
                    }else {
                        helper.setVisibility(R.id.name_time_txt,true);
                        helper.setVisibility(R.id.send_txt,false);
                    }
                    helper.setText(R.id.order_price_txt, "¥" + item.getPaymoney());
                    WarpLinearLayout wll = helper.getView(R.id.imalist_wll);
                    // Images are added on every bind, so the reused container is emptied first;
                    // without this each rebind would add more images.
                    wll.removeAllViews();
                    if (item.getDetailMapList() != null && !item.getDetailMapList().isEmpty()) {

                        // at most three goods pictures per order
                        for(int i=0;i<item.getDetailMapList().size()&&i< 3;i++){
                            JsonObj.DataListBean.DetailMapListBean goodsBean = item.getDetailMapList().get(i);
                            // Each goods picture is an 80dp square converted to pixels, stretched
                            // to fill with FIT_XY.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUitl.dip2px(context,80),DisplayUitl.dip2px(context,80));
                            ImageView im = new ImageView(context);
                            im.setScaleType(ImageView.ScaleType.FIT_XY);
                            im.setLayoutParams(lp);
                            // Loads the goods picture into the view, with defaultp as the fallback
                            // drawable.
                            PhotoUtils.displayImage(context,goodsBean.getGoodsPic(),im,R.drawable.defaultp);
                           wll.addView(im);
                        }
                    }
                    helper.setText(R.id.goods_count_tv, "共" + item.getGoodsTotalAmount() + "件商品");
                    final Button dobut = helper.getView(R.id.do_but);

                        // The button always opens chat through doOperate, whatever orderOperate
                        // holds. The parsed operate is not used.
                        dobut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderBean.OrderOperate operate = OrderBean.OrderOperate.getTypeById(item.getOrderOperate().split(",")[0]);
                                doOperate(item);
                            }
                        });
                }
            };
        }
    }

    /**
     * The request uses the host activity's type field when the host is OrderManageActivity_new and
     * "0" otherwise. The search key and the following parameter are null, and the page comes from
     * pageBean.getRequestPageIndex().
     */
    public void internet() {
        if (context instanceof OrderManageActivity_new) {
            UrlConfig.GetOrderList_new(context.userBean.getToken(), context.userBean.getStoreSelectIds(), ((OrderManageActivity_new) context).type, status, null, null,pageBean.getRequestPageIndex(), kJHttp, this);

        } else {
            UrlConfig.GetOrderList_new(context.userBean.getToken(), context.userBean.getStoreSelectIds(), "0", status, null,null,pageBean.getRequestPageIndex(), kJHttp, this);
        }
    }

    /**
     * Resets to page index 0 and sends the same request with the search key filled in, always
     * using type "0" whatever the host activity is.
     */
    public void searchInternet(String searchkey) {
        pageBean.setPageIndex(0);
        UrlConfig.GetOrderList_new(context.userBean.getToken(), context.userBean.getStoreSelectIds(), "0", status, searchkey,null, pageBean.getRequestPageIndex(), kJHttp, this);

    }


    @Override
    public void onScrollBotton(ListView v) {
        // Loads the next page only when the last response reported one.
        if (pageBean.getNextPage()) {
            internet();
        }
    }
    @Override
    public void onPreStart(String url) {
        // Drops requests still pending on kJHttp before a new one starts, so an older list
        // response does not arrive after the newer request.
        kJHttp.cancelAll();
        super.onPreStart(url);

    }
    /**
     * Pull-to-refresh restarts at page index 0; the page-1 response then replaces the old rows in
     * onSuccess.
     */
    @Override
    public void onRefersh(ListView v) {
        pageBean.setPageIndex(0);
        internet();
    }

    /**
     * Gson target for the order-list response; field names act as the JSON keys, so renaming a
     * field breaks parsing of that value.
     */
    class JsonObj {

        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One order row. The adapter reads id, tradeStatusName, orderType, paymoney,
         * goodsTotalAmount and detailMapList, doOperate uses userId and userName, and the click
         * listener reads orderOperate.
         */
        public class DataListBean {

            private int tradeStatus;
            private String tradeStatusName;
            private int goodsTotalAmount;
            private String ordertime;
            private String storeId;
            private String paymoney;
            private String id;
            private String orderOperate;
            private String storeNumber;
            private int operating;
            private String userId;
            private String userName;
            private String referrerId;
            private String storeName;
            private int orderType;
            /**
             * Goods lines of the order; only the first three are drawn as pictures.
             */
            private List<DetailMapListBean> detailMapList;

            public int getTradeStatus() {
                return tradeStatus;
            }

            public void setTradeStatus(int tradeStatus) {
                this.tradeStatus = tradeStatus;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public String getTradeStatusName() {
                return tradeStatusName;
            }

            public void setTradeStatusName(String tradeStatusName) {
                this.tradeStatusName = tradeStatusName;
            }

            public int getGoodsTotalAmount() {
                return goodsTotalAmount;
            }

            public void setGoodsTotalAmount(int goodsTotalAmount) {
                this.goodsTotalAmount = goodsTotalAmount;
            }

            public String getOrdertime() {
                return ordertime;
            }

            public void setOrdertime(String ordertime) {
                this.ordertime = ordertime;
            }

            public String getPaymoney() {
                return paymoney;
            }

            public void setPaymoney(String paymoney) {
                this.paymoney = paymoney;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderOperate() {
                return orderOperate;
            }

            public void setOrderOperate(String orderOperate) {
                this.orderOperate = orderOperate;
            }

            public String getStoreNumber() {
                return storeNumber;
            }

            public void setStoreNumber(String storeNumber) {
                this.storeNumber = storeNumber;
            }

            public int getOperating() {
                return operating;
            }

            public void setOperating(int operating) {
                this.operating = operating;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getReferrerId() {
                return referrerId;
            }

            public void setReferrerId(String referrerId) {
                this.referrerId = referrerId;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public List<DetailMapListBean> getDetailMapList() {
                return detailMapList;
            }

            public void setDetailMapList(List<DetailMapListBean> detailMapList) {
                this.detailMapList = detailMapList;
            }

            /**
             * One goods line of an order; the list rows use only goodsPic from it.
             */
            public class DetailMapListBean {

                private int goodsAmount;
                private String platformGoodsCode;
                private String goodsPic;
                private String goodsId;
                private String goodsName;

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public int getGoodsAmount() {
                    return goodsAmount;
                }

                public void setGoodsAmount(int goodsAmount) {
                    this.goodsAmount = goodsAmount;
                }

                public String getGoodsPic() {
                    return goodsPic;
                }

                public void setGoodsPic(String goodsPic) {
                    this.goodsPic = goodsPic;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getPlatformGoodsCode() {
                    return platformGoodsCode;
                }

                public void setPlatformGoodsCode(String platformGoodsCode) {
                    this.platformGoodsCode = platformGoodsCode;
                }
            }
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        // super.onSuccess runs first, and the checks below read outJsonObj from the base class.
        super.onSuccess(url, t);
        // Clearing loadPending stops initData from reloading after a response has already arrived. A
        // server page index of 1 means fresh data, so earlier rows are dropped before appending.
        if (url.equals(UrlConfig.OrderListUrl_new)) {
            loadPending = false;
            if (outJsonObj != null && outJsonObj.isSuccess()) {
                // A null parse result leaves the list unchanged and shows the server message as a
                // toast.
                JsonObj jsonObjData = GsonUtil.parseJsonWithGson(t, JsonObj.class);
                if(jsonObjData!=null){
                    List<JsonObj.DataListBean> objList = jsonObjData.getDataList();
                    // Example: a refresh returns page 1 with 20 rows, so the list is cleared and
                    // holds 20. The next page appends 20 more for 40. An empty page adds nothing.
                    if(outJsonObj.getPageIndex()==1){
                        orderBeanList.clear();
                    }
                    if(objList!=null&&!objList.isEmpty()){
                        orderBeanList.addAll(objList);
                    }
                    // Re-sets the adapter so the list redraws from the updated orderBeanList.
                    setAdapter(adapter);
                }else {
                    context.showShortToast(outJsonObj.getMsg());
                }

            }
            // Runs for every order-list response, including unsuccessful ones, so the layout
            // always leaves the loading state.
            cutLyout(DATA_STATUS, orderBeanList.size(), R.mipmap.no_order);
        }else if (url.equals(UrlConfig.CancelOrderUrl)|| url.equals(UrlConfig.SendOrderUrl)) {
            // After a successful cancel or send the list reloads from page 0, so the changed order
            // shows its new state.
            if (outJsonObj != null && outJsonObj.isSuccess()) {
                pageBean.setPageIndex(0);
                internet();
            }
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Error -1 with no rows shows the no-network screen; every other failure keeps the data
        // layout and any rows already shown.
        if (errorNo == -1 && orderBeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, orderBeanList.size(), R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, orderBeanList.size(), R.mipmap.no_order);
        }

    }

    /**
     * Opens chat with the order's user, with the logged-in user's id as the app user. An empty
     * user id does nothing, and no photo is passed.
     */
    public void doOperate(JsonObj.DataListBean order ) {
        if (TextUtils.notEmpty(order.getUserId())) {
            ChatObjBase chatObjBase = new ChatObjBase();
            chatObjBase.setId(order.getUserId());
            chatObjBase.setAppUserId(context.userBean.getId());
            chatObjBase.setName(order.getUserName());
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("ChatObjBase", chatObjBase);
            startActivity(intent);
        }
    }
}
