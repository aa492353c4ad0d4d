/*
 * Searches orders either by keyword or by member id and shows the results as a paged list.
 * doSearch or doSearchByUserId stores the query, cancels requests in flight on kJHttp and calls
 * refershData, which clears the rows and resets paging; if the list view does not exist yet it
 * only sets loadPending, and initData sends the query later. internet picks the member-id query
 * whenever vipId is set, otherwise the keyword. onSuccess fills orderBeanList for the order-list
 * URL, and after a cancel or send reply it requests the current query again from the first page.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.OrderBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.OrderListFragment_new.JsonObj.DataListBean;
import com.brivalio.ydjys.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class OrderSearchFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener {


    /**
     * The adapter built in getAdapter is created over this same list, so clearing or filling it
     * changes the rows once the adapter is reset or notified.
     */
    public List<DataListBean> orderBeanList = new ArrayList<>();
    private String status = null;
    private String searchKey = "";
    /**
     * Once non-null, it takes precedence over searchKey in every request; doSearch never clears
     * it.
     */
    private String vipId;   //会员id


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The adapter and the scroll listener are in place before super.inflaterView builds the
        // list, so both exist when the view is first set up.
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, bundle);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Ignores positions beyond the loaded orders, so a tap on any extra row opens nothing.
        if (orderBeanList.size() > position){
            Intent intent = new Intent(context, OrderDetailActivity_new.class);
            intent.putExtra("orderId", orderBeanList.get(position).getId());
            context.showActivity(context, intent);
        }
    }

    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
        // Pull-to-refresh is off, so loading is driven by the search methods and by scrolling to
        // the bottom.
        refershListView.setPullToRefreshEnabled(false);
        // loadPending is set by refershData when a search arrives before the list view exists, so
        // the deferred query runs here once a keyword or member id is present.
        if (loadPending && (TextUtils.notEmpty(searchKey) || TextUtils.notEmpty(vipId))) {
            internet();
        }
    }

    /**
     * Resets rows and paging first; the adapter is set again so the emptied list shows before the
     * reply arrives.
     */
    public void refershData() {
        orderBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        if (listview == null) {
            loadPending=true;
        } else {
            setNextPage(false);
            listview.setAdapter(adapter);
            internet();
        }
    }

    /**
     * Creates the adapter only once, so a later inflation reuses it together with orderBeanList.
     */
    private void getAdapter() {
        if (adapter == null){
            adapter = new CommonAdapter<DataListBean>(context, orderBeanList, R.layout.item_order_new) {
                @Override
                public void convert(ViewHolder helper, final DataListBean item) {
                    helper.setText(R.id.status_code_txt, "订单号："+ item.getId());
                    helper.setText(R.id.name_time_txt, item.getTradeStatusName());
                    helper.setVisibility(R.id.name_time_txt, true);
                    helper.setVisibility(R.id.send_txt, false);
                    helper.setText(R.id.order_price_txt, "¥" + item.getPaymoney());
                    final WarpLinearLayout wll = helper.getView(R.id.imalist_wll);
                    // Rows are recycled, so old thumbnails are removed before one 80dp square
                    // image is added per goods entry; an empty or null list leaves the strip
                    // blank.
                    wll.removeAllViews();
                    if (item.getDetailMapList() != null && !item.getDetailMapList().isEmpty()){
                        for(DataListBean.DetailMapListBean goodsBean : item.getDetailMapList()){
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUitl.dip2px(context, 80f), DisplayUitl.dip2px(context, 80f));
                            ImageView im = new ImageView(context);
                            im.setScaleType(ImageView.ScaleType.FIT_XY);
                            im.setLayoutParams(lp);
                            PhotoUtils.displayImage(context, goodsBean.getGoodsPic(), im, R.drawable.defaultp);
                            wll.addView(im);
                        }
                    }

                    helper.setText(R.id.goods_count_tv, "共" + item.getGoodsTotalAmount() + "件商品");
                    Button dobut = helper.getView(R.id.do_but);
                    // Whatever the order's operations are, a click ends in doOperate, which opens
                    // a chat.
                    dobut.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            OrderBean.OrderOperate.getTypeById(item.getOrderOperate().split(",")[0]);
                            doOperate(item);

                        }
                    });
                }
            };
        }
    }

    /**
     * 通过关键字搜索
     * @param keyStr 搜索关键字
     */
    public void doSearch(String keyStr) {
        this.searchKey = keyStr;
        // While kJHttp is null the keyword is only stored and loadPending is not set, so no
        // request follows from this call.
        if(kJHttp != null){
            kJHttp.cancelAll();
            pageBean.setPageIndex(0);
            pageBean.setNextPage(false);
            refershData();
        }
    }

    /**
     * 通过会员id搜索订单
     * @param id 会员ID
     */
    public void doSearchByUserId(String id){
        // Follows the same steps as doSearch, storing the member id instead of the keyword.
        this.vipId=id;
        if(kJHttp !=null){
            kJHttp.cancelAll();
            pageBean.setPageIndex(0);
            pageBean.setNextPage(false);
            refershData();
        }
    }

    public void internet() {
        // Only one of the two filters is sent: the id with a null keyword, or the keyword with a
        // null id.
        if(vipId!=null) {
            UrlConfig.GetOrderList_new(context.userBean.getToken(),
                    context.userBean.getStoreSelectIds(), null, "0", null, vipId, pageBean.getRequestPageIndex(), kJHttp, this);
        }else{
            UrlConfig.GetOrderList_new(context.userBean.getToken(),
                    context.userBean.getStoreSelectIds(), null, "0", searchKey, null, pageBean.getRequestPageIndex(), kJHttp, this);
        }

    }

    @Override
    public void onScrollBotton(ListView v) {
        // Asks for another page only while the page state says more exist.
        if (pageBean.getNextPage()) {
            internet();
        }
    }

    @Override
    public void onRefersh(ListView v) {
        pageBean.setPageIndex(0);
        internet();
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // loadPending is cleared on any reply for this URL, successful or not, so initData will
        // not resend a deferred search.
        if (url.equals(UrlConfig.OrderListUrl_new)){
            loadPending = false;
            if (outJsonObj != null && outJsonObj.isSuccess()) {
                OrderListFragment_new.JsonObj jsonObjData = GsonUtil.parseJsonWithGson(t, OrderListFragment_new.JsonObj.class);
                if (jsonObjData != null) {
                    List<DataListBean> objList =jsonObjData.getDataList();
                    // The page index comes from the reply: page 1 replaces the rows, and later
                    // pages append, so page 2 adds its rows after those of page 1.
                    if (outJsonObj.getPageIndex() == 1)
                        orderBeanList.clear();
                    if (objList != null && !objList.isEmpty()) {
                        orderBeanList.addAll(objList);
                    }
                    setAdapter(adapter);
                } else {
                    // A reply that fails to parse shows the server message and leaves the rows as
                    // they were.
                    context.showShortToast(outJsonObj.getMsg());
                }
            }
            // Runs for every reply on this URL, switching between the list and the no-order image
            // by item count, so zero rows shows the image.
            cutLyout(DATA_STATUS, orderBeanList.size(), R.mipmap.no_order);
        } else if (url.equals(UrlConfig.CancelOrderUrl) || url.equals(UrlConfig.SendOrderUrl)) {
            // After a successful cancel or send, the current query is reloaded from the first page
            // so the changed order shows its new state.
            if (outJsonObj != null && outJsonObj.isSuccess()) {
                pageBean.setPageIndex(0);
                internet();
            }
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Error code -1 with no orders loaded shows the no-network view; any other failure, or -1
        // with orders already on screen, keeps the data view.
        if (errorNo == -1 && orderBeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, orderBeanList.size(), R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, orderBeanList.size(), R.mipmap.no_order);
        }
    }

    @Override
    public void onFinish(String url) {
        super.onFinish(url);
    }

    /**
     * Opens a chat with the order's user, passing that user's id and name and the signed-in
     * account's id; an order with no user id does nothing.
     */
    public void doOperate(DataListBean order) {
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
