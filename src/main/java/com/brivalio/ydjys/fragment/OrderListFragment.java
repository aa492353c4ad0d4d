/*
 * Shows one order status as a pull-to-refresh list with paging state in pageBean. getIntance
 * stores the status in the arguments, and inflaterView reads it back, builds the adapter over
 * orderBeanList and registers the fragment as its own scroll listener before delegating to the
 * base view. Each row shows status, id, user nickname, time, price and the first goods item. Its
 * action button is chosen from the first entry of the comma-separated orderOperate field. A click
 * goes through doOperate, which opens chat or sends a cancel or send request with this fragment as
 * the callback, and the callbacks switch the layout between loading, no-network and data states
 * through cutLyout.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.activity.OrderDetailActivity_new;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.GoodsBean;
import com.brivalio.ydjys.bean.OrderBean;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class OrderListFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener {

    /**
     * The list instance is handed to the adapter when it is built, and the code here only changes
     * its contents in place, never reassigning the field, so the adapter keeps working on this
     * same instance.
     */
    public List<OrderBean> orderBeanList = new ArrayList<>();
    /**
     * Default used when the fragment was created without arguments; getIntance always supplies
     * one.
     */
    private String status = "0";

    /**
     * Keeps the status in the arguments Bundle rather than a field, so the value is still there
     * when the framework recreates the fragment with its saved arguments.
     */
    public static OrderListFragment getIntance(String status) {
        OrderListFragment tab = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        tab.setArguments(bundle);
        return tab;
    }

    /**
     * getAdapter builds the adapter only when none exists, so inflating the view again reuses the
     * same adapter and list.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Guards positions with no backing order: with 5 orders the valid indices are 0 to 4, so a
        // click reported at position 5 is ignored instead of throwing from get.
        if (orderBeanList.size() > position) {
            Intent intent = new Intent(context, OrderDetailActivity_new.class);
            intent.putExtra("orderId", orderBeanList.get(position).getId());
            context.showActivity(context, intent);
        }
    }

    @Override
    protected void initData() {
        // Divider and background come from color resources; the divider is 1 pixel high.
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources().getDrawable(R.color.white));
        // loadPending is set by refershData when it ran before the view existed. In that case the
        // deferred load starts now. Otherwise the current data, possibly empty, is shown with the
        // no-order image.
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
        // Resets every paging flag before loading, so onScrollBotton cannot request a next page
        // until a new response sets it again.
        orderBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        // Before the view exists there is no list to attach to, so the load is only flagged and
        // initData performs it later.
        if (listview == null) {
            loadPending = true;
        } else {
            // Re-attaching the adapter makes the list redraw from the now-empty orderBeanList
            // before new data arrives.
            listview.setAdapter(adapter);
            internet();
        }
    }

    /**
     * Builds the row renderer once; it reads each OrderBean and fills the item_order layout,
     * including the action button.
     */
    private void getAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<OrderBean>(context, orderBeanList, R.layout.item_order) {
                @Override
                public void convert(ViewHolder helper, final OrderBean item) {
                    // Status name and order id share one text view, joined by two spaces.
                    helper.setText(R.id.status_code_txt, item.getTradeStatusName() + "  " + item.getId());
                    helper.setText(R.id.name_time_txt, item.getUsernickName() + "  " + item.getOrdertime());
                    helper.setText(R.id.order_price_txt, "¥" + item.getPaymoney());
                    // Only the first goods item is shown; with no goods the name and image are
                    // reset so a reused row does not keep the previous order's goods.
                    if (item.getGoodsList() != null && !item.getGoodsList().isEmpty()) {
                        GoodsBean goods = item.getGoodsList().get(0);
                        helper.setText(R.id.goods_name_tv, goods.getName());
                        helper.setImageByUrl(R.id.goods_photo_ima, goods.getPhoto(), goods.getDefaultPhoto());
                    } else {
                        helper.setText(R.id.goods_name_tv, "");
                        helper.setImageByUrl(R.id.goods_photo_ima, "", R.drawable.defaultp);
                    }
                    helper.setText(R.id.goods_count_tv, "共" + item.getGoodsTotalAmount() + "件商品");
                    final Button dobut = helper.getView(R.id.do_but);
                    // orderOperate is a comma-separated list of operation ids, and only the first
                    // one decides the button's text, style and action; with two ids the second is
                    // never shown.
                    if (TextUtils.notEmpty(item.getOrderOperate())) {
                        final String[] orderOperate = item.getOrderOperate().split(",");
                        dobut.setVisibility(View.VISIBLE);
                        // The button text is set from this lookup before the style branch runs;
                        // refund and send-out share one background and text color.
                        OrderBean.OrderOperate operate = OrderBean.OrderOperate.getTypeById(orderOperate[0]);
                        dobut.setText(operate.getName());
                        if (OrderBean.OrderOperate.CHAT.getId().equals(orderOperate[0])) {//聊天
                            dobut.setTextColor(context.getResources().getColor(R.color.main_color));
                            dobut.setBackground(context.getResources().getDrawable(R.drawable.but_order_chat_bg));
                        } else if (OrderBean.OrderOperate.CANCELORDER.getId().equals(orderOperate[0])) {//取消订单
                            dobut.setTextColor(context.getResources().getColor(R.color.textcolor_hint));
                            dobut.setBackground(context.getResources().getDrawable(R.drawable.but_order_cancel_bg));
                        } else if (OrderBean.OrderOperate.REfUND.getId().equals(orderOperate[0])) {//退款
                            dobut.setTextColor(Color.parseColor("#FF6565"));
                            dobut.setBackground(context.getResources().getDrawable(R.drawable.but_order_send_bg));
                        } else if (OrderBean.OrderOperate.SENDOUT.getId().equals(orderOperate[0])) {//发货
                            dobut.setTextColor(Color.parseColor("#FF6565"));
                            dobut.setBackground(context.getResources().getDrawable(R.drawable.but_order_send_bg));
                        } else {
                            // A first id that matches none of the four handled operations hides
                            // the button, though its click listener is still set below.
                            dobut.setVisibility(View.GONE);
                        }
                        dobut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The operation is parsed again from the item at click time rather
                                // than taken from the array split during binding.
                                OrderBean.OrderOperate operate = OrderBean.OrderOperate.getTypeById(item.getOrderOperate().split(",")[0]);
                                doOperate(operate, item);
                            }
                        });
                    } else {
                        dobut.setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    public void internet() {
    }


    /**
     * Fetches the next page only when pageBean reports one; refershData and onRefersh leave it
     * false until a response changes it.
     */
    @Override
    public void onScrollBotton(ListView v) {
        if (pageBean.getNextPage()) {
            internet();
        }
    }

    /**
     * Pull-to-refresh restarts from page index 0 before loading.
     */
    @Override
    public void onRefersh(ListView v) {
        pageBean.setPageIndex(0);
        internet();
    }

    /**
     * Shows the loading layout, passing the current row count so cutLyout knows whether rows
     * already exist.
     */
    @Override
    public void onPreStart(String url) {
        cutLyout(LOADING_STATUS, orderBeanList.size(), 0);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
    }

    /**
     * Error -1 with no rows gives the no-network screen; any other failure, or -1 while rows exist
     * (say 10 rows shown), keeps the data layout so those rows stay visible.
     */
    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        if (errorNo == -1 && orderBeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, orderBeanList.size(), R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, orderBeanList.size(), R.mipmap.no_order);
        }

    }

    /**
     * Chat needs a non-empty user id and carries the peer's id, nickname and photo plus the
     * logged-in user's id. Cancel and refund both call CancelOrder, and send-out calls SendOrder.
     * All of them pass this fragment as the callback, so results come back through onSuccess and
     * onFailure. Any other operation does nothing.
     */
    public void doOperate(OrderBean.OrderOperate operate, OrderBean order) {
        if (operate == OrderBean.OrderOperate.CHAT) {//聊天
            if (TextUtils.notEmpty(order.getUserId())) {
                ChatObjBase chatObjBase = new ChatObjBase();
                chatObjBase.setId(order.getUserId());
                chatObjBase.setAppUserId(context.userBean.getId());
                chatObjBase.setName(order.getUsernickName());
                chatObjBase.setPhoto(order.getUserheadPicture());
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("ChatObjBase", chatObjBase);
                startActivity(intent);
            }
        } else if (operate == OrderBean.OrderOperate.CANCELORDER || operate == OrderBean.OrderOperate.REfUND) {//取消订单、退款
            UrlConfig.CancelOrder(context.userBean.getToken(), order.getId(), kJHttp, this);
        } else if (operate == OrderBean.OrderOperate.SENDOUT) {//发货
            UrlConfig.SendOrder(context.userBean.getToken(), order.getId(), kJHttp, this);
        }
    }
}
