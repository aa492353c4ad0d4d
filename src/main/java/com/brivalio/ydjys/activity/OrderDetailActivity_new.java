/*
 * Loads one order from the server, shows its details and offers actions on it. setRootView reads
 * the order id from the launching Intent, and initData calls internet(), which sends the detail
 * request. onSuccess parses the reply into orderBean through the nested JsonObj model, and
 * refershUI fills every view from it. Taps in widgetClick and the chat menu item read orderBean
 * and do nothing while it is null. A successful send, cancel, refund or confirm-receipt request
 * broadcasts an order change, sets RESULT_OK and reloads the details, so the screen is redrawn for
 * the new status; onFailure shows a network-failure layout or a toast instead.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbemex.OrderStatus;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.map.ShowAddressActivity;
import com.brivalio.ydjys.widget.WarpLinearLayout;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class OrderDetailActivity_new extends LXActivity {

    /**
     * Filled from OrderStatus.getNameByValue with the numeric tradeStatus, not from the
     * tradeStatusName string the server also sends.
     */
    @BindView(id = R.id.status_name_tv)
    TextView statusNameTv;
    /**
     * Paired with the offline view below: refershUI shows one of them, picked by paytype 1 or 2.
     */
    @BindView(id = R.id.order_type_online_pay_view)
    View orderTypeOnlinePayView;
    @BindView(id = R.id.order_type_offline_pay_view)
    View orderTypeOfflinePayView;
    /**
     * Paired with the send view below: refershUI shows one of them, picked by freighttypeValue (1
     * delivery, 2 pickup).
     */
    @BindView(id = R.id.order_type_take_view)
    View orderTypeTakeView;
    @BindView(id = R.id.order_type_send_view)
    View orderTypeSendView;
    /**
     * Recipient block, visible only for delivery orders; it is hidden when freighttypeValue is 2.
     */
    @BindView(id = R.id.receive_person_info_ll)
    LinearLayout receivePersonInfoLl;
    @BindView(id = R.id.receive_person_info_tv)
    TextView receivePersonInfoTv;
    /**
     * Shows the address joined with the house number; tapping it opens the map screen when the
     * order carries coordinates.
     */
    @BindView(id = R.id.receive_person_address_tv,click = true)
    TextView receivePersonAddressTv;
    /**
     * Row for orderCode; refershUI hides it whenever that code is empty.
     */
    @BindView(id = R.id.take_code_ll)
    LinearLayout takeCodeLl;
    @BindView(id = R.id.take_code_tv)
    TextView takeCodeTv;
    /**
     * Holds one tag TextView for each comma-separated entry in orderSupportNames; it is rebuilt
     * from scratch on every refresh.
     */
    @BindView(id = R.id.support_service_wll)
    WarpLinearLayout supportServiceWll;
    @BindView(id = R.id.order_username_tv)
    TextView orderUsernameTv;
    @BindView(id = R.id.order_invoice_title_tv)
    TextView orderInvoiceTitleTv;
    @BindView(id = R.id.order_remark_tv)
    TextView orderRemarkTv;
    /**
     * Goods rows; after each new adapter, DisplayUitl.setListViewHeight is called on this list.
     */
    @BindView(id = R.id.goods_list)
    ListView goodsList;
    @BindView(id = R.id.goods_moneyamount_tv)
    TextView goodsMoneyamountTv;
    @BindView(id = R.id.freight_moneyamount_tv)
    TextView freightMoneyamountTv;
    @BindView(id = R.id.discount_coupon_reduce_moneyamount_tv)
    TextView discountCouponReduceMoneyamountTv;
    @BindView(id = R.id.vip_discount_reduce_moneyamount_tv)
    TextView vipDiscountReduceMoneyamountTv;
    @BindView(id = R.id.integral_reduce_moneyamount_tv)
    TextView integralReduceMoneyamountTv;
    /**
     * Tags for coupons of couponType 1 or 2; hidden when it ends a refresh with no children.
     */
    @BindView(id = R.id.coupon1_wll)
    WarpLinearLayout coupon1Wll;
    /**
     * Tags for coupons of couponType 4; hidden when it ends a refresh with no children.
     */
    @BindView(id = R.id.coupon2_wll)
    WarpLinearLayout coupon2Wll;
    @BindView(id = R.id.cash_coupon_reduce_moneyamount_tv)
    TextView cashCouponReduceMoneyamountTv;
    @BindView(id = R.id.confirm_pay_moneyamount_tv)
    TextView confirmPayMoneyamountTv;
    @BindView(id = R.id.orderid_tv)
    TextView orderidTv;
    @BindView(id = R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(id = R.id.order_from_tv)
    TextView orderFromTv;
    @BindView(id = R.id.order_type_tv)
    TextView orderTypeTv;
    @BindView(id = R.id.confirm_order_storename_tv)
    TextView confirmOrderStorenameTv;
    @BindView(id = R.id.do_order_storename_tv)
    TextView doOrderStorenameTv;
    @BindView(id = R.id.distribution_info_tv)
    TextView distributionInfoTv;
    /**
     * The action buttons from here down are all set to GONE at the start of each refresh, then
     * shown again only by the tradeStatus and orderType rules in refershUI.
     */
    @BindView(id = R.id.cancel_order_but,click = true)
    Button cancelOrderBut;
    @BindView(id = R.id.send_but,click = true)
    Button sendBut;
    @BindView(id = R.id.chat_but,click = true)
    Button chatBut;
    @BindView(id = R.id.reture_money_but,click = true)
    Button retureMoneyBut;
    @BindView(id = R.id.conform_goods_receipt_but,click = true)
    Button conformGoodsReceiptBut;
    @BindView(id = R.id.logistics_but,click = true)
    Button logisticsBut;
    /**
     * Dial icon; it calls consigneeTel only when that number is non-empty.
     */
    @BindView(id = R.id.receive_person_call_phone_but,click = true)
    ImageView receivePersonCallPhoneBut;
    /**
     * Taken from the "orderId" Intent extra and used only for the detail request; the action
     * requests use orderBean.getId() instead.
     */
    private String orderId;
    /**
     * Null until a detail response parses. A later response that fails to parse leaves the
     * previous value in place, and the screen is redrawn from it.
     */
    private JsonObj.DataBean orderBean;
    /**
     * A new adapter is created on each refresh over the order's goods list.
     */
    private CommonAdapter<JsonObj.DataBean.DetailMapListBean> ada;

    /**
     * Runs before initData, so orderId is set by the time internet() builds the request. A missing
     * extra leaves orderId null.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_detail_layout_new);
        setActionTitle("订单详情");
        orderId = this.getIntent().getStringExtra("orderId");
    }

    @Override
    public void initData() {
        // The first detail load; its result comes back through onSuccess or onFailure.
        internet();
    }
    /**
     * Sends the detail request with this activity as callback. It is called once at start and
     * again after every successful action, so the shown status always follows the server.
     */
    public void internet(){
        UrlConfig.OrderDetail(userBean.getToken(),orderId,kJHttp,this);
    }

    /**
     * The whole switch sits inside the orderBean null check, so every tap before the first
     * successful load is ignored.
     */
    @Override
    public void widgetClick(View v) {
        if(orderBean != null){
            switch (v.getId()) {
                // Opens the member detail screen, passing the buyer's userId as "vipId".
                case R.id.user_ll:
                    Intent vipIntent = new Intent(context, VipDetailActivity_new.class);
                    vipIntent.putExtra("vipId",orderBean.getUserId());
                    context.showActivity(context,vipIntent);
                    break;
                case R.id.address_ll:
                    // Nothing happens for an empty address. If the map app's package is missing, a
                    // toast is shown and finish() closes this detail screen.
                    if (TextUtils.notEmpty(orderBean.getConsigneeDetailedAddress())) {
                        // isAvilible scans every installed package name for this exact package.
                        if (isAvilible("com.baidu.BaiduMap")) {
                            try {
                                // Intent.getIntent parses an intent: URI with the trimmed address
                                // inserted; a string it cannot parse throws URISyntaxException,
                                // which is only printed, so no app opens.
                                Intent intent = Intent.getIntent("intent://map/geocoder?address=" + orderBean.getConsigneeDetailedAddress().trim() + "&src=药店加#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                startActivity(intent);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(this, "未安装百度地图APP", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    break;
                case R.id.send_but:
                    // The four action requests use the same token and order id pattern; their
                    // replies share one branch in onSuccess.
                    UrlConfig.SendOrder(userBean.getToken(),orderBean.getId(),kJHttp,this);
                    break;
                case R.id.cancel_order_but:
                    UrlConfig.CancelOrder(userBean.getToken(),orderBean.getId(),kJHttp,this);
                    break;
                case R.id.reture_money_but:
                    UrlConfig.ConformRetrunMoney(userBean.getToken(),orderBean.getId(),kJHttp,this);
                    break;
                case R.id.receive_person_address_tv:
                    // Both coordinates must be non-empty; they are then parsed with Double.valueOf,
                    // so a non-numeric string throws NumberFormatException here.
                    if (TextUtils.notEmpty(orderBean.getLatitude()) && TextUtils.notEmpty(orderBean.getLongitude())) {
                        Intent addressIntent = new Intent(context, ShowAddressActivity.class);
                        addressIntent.putExtra("latitude", Double.valueOf(orderBean.getLatitude()));
                        addressIntent.putExtra("longitude", Double.valueOf(orderBean.getLongitude()));
                        addressIntent.putExtra("address", orderBean.getConsigneeDetailedAddress());
                        startActivity(addressIntent);
                    }
                    break;
                case R.id.receive_person_call_phone_but:
                    if (TextUtils.notEmpty(orderBean.getConsigneeTel())) {
                        SystemTool.Call(context,orderBean.getConsigneeTel());
                    }
                    break;
                case R.id.logistics_but:
                    // orderType 1 opens the delivery-track screen with only the order id;
                    // orderType 2 opens the logistics screen; other types do nothing.
                    if(orderBean.getOrderType() == 1){//达达配送轨迹
                        Intent logisticsIntent=new Intent(context,DadaLogisticsActivity.class);
                        logisticsIntent.putExtra("orderId", orderBean.getId());
                        startActivity(logisticsIntent);

                    }else if(orderBean.getOrderType() == 2){//物流轨迹
                        Intent logisticsIntent=new Intent(context,LogisticsActivity.class);
                        logisticsIntent.putExtra("orderId", orderBean.getId());
                        // Only the first goods item's picture is passed; with a null or empty
                        // goods list, the goodsPic extra is left out.
                        if(orderBean.getDetailMapList()!=null&&!orderBean.getDetailMapList().isEmpty()){
                        JsonObj.DataBean.DetailMapListBean goods=orderBean.getDetailMapList().get(0);
                            if(goods!=null){
                                logisticsIntent.putExtra("goodsPic",goods.getGoodsPic());
                            }
                        }
                        startActivity(logisticsIntent);
                    }
                    break;
                case R.id.conform_goods_receipt_but:
                    // Confirms receipt. The button is visible only for tradeStatus 3 or 20, and
                    // never for orderType 2.
                    UrlConfig.ConformOrder(userBean.getToken(),orderBean.getId(),kJHttp,this);
                    break;
            }
        }
    }

    /**
     * Adds one chat item that always shows as an action-bar icon, then returns whatever the
     * superclass returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem chatmenu = menu.add("交谈");
        chatmenu.setIcon(R.mipmap.menu_chat);
        chatmenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        chatmenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Chat is opened only once the order is loaded and has a non-empty buyer userId;
                // otherwise the tap is swallowed but still reported as handled.
                if(orderBean != null && TextUtils.notEmpty(orderBean.getUserId())){
                    ChatObjBase chatObjBase = new ChatObjBase();
                    // The chat target is the buyer; setAppUserId carries the logged-in user's id,
                    // so both sides are set.
                    chatObjBase.setId(orderBean.getUserId());
                    chatObjBase.setAppUserId(userBean.getId());
                    chatObjBase.setName(orderBean.getUsernickName());
                    chatObjBase.setPhoto(orderBean.getUserheadPicture());
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("ChatObjBase", chatObjBase);
                    startActivity(intent);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 刷新ui
     */
    private void refershUI(){
        if(orderBean == null){
            cutLayout(null, "点击刷新", R.mipmap.no_order);
        }else {
            statusNameTv.setText(OrderStatus.getNameByValue(orderBean.getTradeStatus()));
            // A paytype other than 1 or 2 (0 when the field is absent from the JSON) leaves both
            // pay views as they were.
            if(orderBean.getPaytype() == 1){//支付方式 1：线上支付 2：线下支付
                orderTypeOfflinePayView.setVisibility(View.GONE);
                orderTypeOnlinePayView.setVisibility(View.VISIBLE);
            }else if(orderBean.getPaytype() == 2){
                orderTypeOnlinePayView.setVisibility(View.GONE);
                orderTypeOfflinePayView.setVisibility(View.VISIBLE);
            }
            if(orderBean.getFreighttypeValue() == 1){//运送方式 1：配送 2：自提
                orderTypeTakeView.setVisibility(View.GONE);
                orderTypeSendView.setVisibility(View.VISIBLE);
                receivePersonInfoLl.setVisibility(View.VISIBLE);
                // For example, name A and phone 139 give 收货人：A(139); a null part is joined as the
                // text "null" by string concatenation.
                receivePersonInfoTv.setText("收货人："+orderBean.getConsigneeName()+"("+orderBean.getConsigneeTel()+")");
                // Address and house number are joined with a comma, e.g. "Main St 5" and "3B" give
                // "Main St 5,3B".
                receivePersonAddressTv.setText(orderBean.getConsigneeDetailedAddress()+","+orderBean.getHouseNumber());
            }else if (orderBean.getFreighttypeValue() == 2){
                orderTypeSendView.setVisibility(View.GONE);
                orderTypeTakeView.setVisibility(View.VISIBLE);
                receivePersonInfoLl.setVisibility(View.GONE);
            }
            if(TextUtils.notEmpty(orderBean.getOrderCode())) {
                takeCodeLl.setVisibility(View.VISIBLE);
                takeCodeTv.setText(orderBean.getOrderCode());
            }else {
                takeCodeLl.setVisibility(View.GONE);
            }
            if(TextUtils.notEmpty(orderBean.getOrderSupportNames())) {
                supportServiceWll.setVisibility(View.VISIBLE);
                // Cleared before adding, so a reload does not double the tags. For example, "A,B"
                // yields two tags, A and B.
                supportServiceWll.removeAllViews();
                String[] supportNames = orderBean.getOrderSupportNames().split(",");
                for ( String supportName :supportNames){
                    TextView tv = new TextView(context);
                    tv.setText(supportName);
                    // 4dp horizontal and 1dp vertical padding, converted to pixels for this
                    // device.
                    tv.setPadding(DisplayUitl.dip2px(context,4),DisplayUitl.dip2px(context,1),DisplayUitl.dip2px(context,4),DisplayUitl.dip2px(context,1));
                    tv.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                    supportServiceWll.addView(tv);
                }
            }else {
                supportServiceWll.setVisibility(View.GONE);
            }
            orderUsernameTv.setText(orderBean.getUsernickName());
            // 无 ("none") is the ifNullReturn fallback when no invoice header was sent.
            orderInvoiceTitleTv.setText(TextUtils.ifNullReturn(orderBean.getInvoicehead(),"无"));
            if(TextUtils.notEmpty(orderBean.getBuyermemo())){
                // The remark always has the 备注： prefix; an empty memo shows 无.
                orderRemarkTv.setText("备注："+orderBean.getBuyermemo());
            }else {
                orderRemarkTv.setText("备注：无");
            }
            goodsList.setFocusable(false);
            // Each row shows the goods picture (defaultp drawable as placeholder), name, quantity
            // as 数量：x plus goodsAmount, and price prefixed with ¥; e.g. amount 2 and price 9.9
            // give "数量：x2" and "¥9.9".
            goodsList.setAdapter(ada = new CommonAdapter<JsonObj.DataBean.DetailMapListBean>(context, orderBean.getDetailMapList(), R.layout.item_order_goods_layout) {
                @Override
                public void convert(ViewHolder helper, JsonObj.DataBean.DetailMapListBean item) {
                    helper.setImageByUrl(R.id.goods_photo_ima, item.getGoodsPic(), R.drawable.defaultp);
                    helper.setText(R.id.goods_name_tv, item.getGoodsName());
                    helper.setText(R.id.goods_count_tv, "数量：x" + item.getGoodsAmount());
                    helper.setText(R.id.price_tv, "¥" + item.getPrice());
                }
            });
            // Called after setAdapter, so it works on the rows of the adapter just set.
            DisplayUitl.setListViewHeight(goodsList);
            goodsMoneyamountTv.setText("¥"+orderBean.getGoodscost());
            // The money strings are shown as sent, with a ¥ or -¥ prefix and "0.0" as the
            // ifNullReturn fallback; e.g. a discountfee of "5" shows "-¥5", and null shows
            // "-¥0.0".
            freightMoneyamountTv.setText("¥"+TextUtils.ifNullReturn(orderBean.getExpresscost(),"0.0"));
            integralReduceMoneyamountTv.setText("-¥"+TextUtils.ifNullReturn(orderBean.getCostcreditsMoney(),"0.0"));
            vipDiscountReduceMoneyamountTv.setText("-¥"+TextUtils.ifNullReturn(orderBean.getDiscountfee(),"0.0"));
            discountCouponReduceMoneyamountTv.setText("-¥"+TextUtils.ifNullReturn(orderBean.getNormalCouponMoney(),"0.0"));
            // Both coupon layouts are cleared only when the list is non-null. With a null list,
            // earlier tags stay, and the visibility checks below follow whatever children remain.
            if(orderBean.getUseCouponList() != null){
                coupon1Wll.removeAllViews();
                coupon2Wll.removeAllViews();
                for (JsonObj.DataBean.UseCouponListBean useCouponListBean : orderBean.getUseCouponList()) {
                    // couponType is read as a field here, which Java allows because the nested
                    // class's private members are visible to the outer class. Types other than 1,
                    // 2 or 4 produce no tag.
                    if(useCouponListBean.couponType == 1||useCouponListBean.couponType == 2){
                        TextView tv  = new TextView(context);
                        // Coupon tags use 6dp by 2dp padding and 12sp text, a little larger than
                        // the service tags.
                        tv.setPadding(DisplayUitl.dip2px(context,6),DisplayUitl.dip2px(context,2),DisplayUitl.dip2px(context,6),DisplayUitl.dip2px(context,2));
                        tv.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                        tv.setText(useCouponListBean.getCouponName());
                        tv.setTextSize(12);
                        coupon1Wll.addView(tv);
                    }else if(useCouponListBean.couponType == 4){
                        TextView tv  = new TextView(context);
                        tv.setPadding(DisplayUitl.dip2px(context,6),DisplayUitl.dip2px(context,2),DisplayUitl.dip2px(context,6),DisplayUitl.dip2px(context,2));
                        tv.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                        tv.setText(useCouponListBean.getCouponName());
                        tv.setTextSize(12);
                        coupon2Wll.addView(tv);
                    }
                }
            }
            // Visibility follows the child count after the loop, so a layout with no matching
            // coupon is hidden rather than left empty.
            if(coupon1Wll.getChildCount() == 0){
                coupon1Wll.setVisibility(View.GONE);
            }else {
                coupon1Wll.setVisibility(View.VISIBLE);
            }
            if(coupon2Wll.getChildCount() == 0){
                coupon2Wll.setVisibility(View.GONE);
            }else {
                coupon2Wll.setVisibility(View.VISIBLE);
            }
            cashCouponReduceMoneyamountTv.setText("-¥"+TextUtils.ifNullReturn(orderBean.getCashCouponMoney(),"0.0"));
            // Amount actually paid, prefixed 实付款：¥.
            confirmPayMoneyamountTv.setText("实付款：¥"+TextUtils.ifNullReturn(orderBean.getPaymoney(),"0.0"));
            orderidTv.setText(TextUtils.ifNullReturn(orderBean.getId(),""));
            orderTimeTv.setText(TextUtils.ifNullReturn(orderBean.getOrdertime(),""));
            orderFromTv.setText(TextUtils.ifNullReturn(orderBean.getOrderFromName(),""));
            // Labels for the three order types noted here; any other value keeps the label from
            // the last refresh.
            if(orderBean.getOrderType() == 1){
                orderTypeTv.setText("普通订单");//订单归属类型 1：普通订单 2：分销订单 3：积分订单
            }else if(orderBean.getOrderType() == 2){
                orderTypeTv.setText("分销订单");
            }else if(orderBean.getOrderType() == 3){
                orderTypeTv.setText("积分订单");
            }
            confirmOrderStorenameTv.setText(orderBean.getOrderStoreName());
            doOrderStorenameTv.setText(orderBean.getSendStoreName());
            // Shown as name(编号：code), e.g. "B(编号：R01)", when a referrer name is present, else 无.
            if(TextUtils.notEmpty(orderBean.getReferrerName())){
                distributionInfoTv.setText(orderBean.getReferrerName()+"(编号："+orderBean.getReferrerCode()+")");
            }else {
                distributionInfoTv.setText("无");
            }
            // Resetting every button first makes the rules below additive: a button is visible
            // only if some rule turns it on for this refresh. chatBut is not turned on by any
            // rule.
            sendBut.setVisibility(View.GONE);
            cancelOrderBut.setVisibility(View.GONE);
            chatBut.setVisibility(View.GONE);
            logisticsBut.setVisibility(View.GONE);
            retureMoneyBut.setVisibility(View.GONE);
            conformGoodsReceiptBut.setVisibility(View.GONE);
            // Send needs both delivery freight (freighttypeValue 1) and tradeStatus 2 or 15.
            if(orderBean.getFreighttypeValue() == 1 && (orderBean.getTradeStatus() == 2 || orderBean.getTradeStatus() == 15)){
                sendBut.setVisibility(View.VISIBLE);
            }
            // Cancel is offered for any of the listed tradeStatus values.
            if(orderBean.getTradeStatus() == 1||orderBean.getTradeStatus() == 2||orderBean.getTradeStatus() == 3||orderBean.getTradeStatus() == 15||orderBean.getTradeStatus() == 20||orderBean.getTradeStatus() == 21||orderBean.getTradeStatus() == 22||orderBean.getTradeStatus() == 23||orderBean.getTradeStatus() == 28){
                cancelOrderBut.setVisibility(View.VISIBLE);
            }
            // Logistics shows only for tradeStatus 3 on orderType 2, and the orderType 2 block
            // below leaves it visible.
            if(orderBean.getTradeStatus() == 3 && orderBean.getOrderType() == 2){
                logisticsBut.setVisibility(View.VISIBLE);
            }
            // Refund confirmation appears only for tradeStatus 8.
            if(orderBean.getTradeStatus() == 8){
                retureMoneyBut.setVisibility(View.VISIBLE);
            }
            if(orderBean.getTradeStatus() == 3||orderBean.getTradeStatus() == 20||orderBean.getTradeStatus() == 20){
                conformGoodsReceiptBut.setVisibility(View.VISIBLE);
            }
            // Must run after the status rules: for orderType 2 it hides send, cancel, refund and
            // receipt, whatever was set above, so only logistics can remain.
            if(orderBean.getOrderType() == 2){
                sendBut.setVisibility(View.GONE);
                cancelOrderBut.setVisibility(View.GONE);
                retureMoneyBut.setVisibility(View.GONE);
                conformGoodsReceiptBut.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if(outJsonObj.isSuccess()){
            // Replies are told apart by request URL, so each request kind needs its own branch
            // here.
            if(url.equals(UrlConfig.OrderDetailUrl)){
                // GsonUtil parses the reply into JsonObj. A null result skips the assignment, but
                // refershUI still runs, which shows the empty layout only if no order was ever
                // loaded.
                JsonObj jsonObj = GsonUtil.parseJsonWithGson(t,JsonObj.class);
                if (jsonObj != null) {
                    orderBean = jsonObj.getData();
                }
                refershUI();
            }else if(url.equals(UrlConfig.CancelOrderUrl)|| url.equals(UrlConfig.SendOrderUrl)||url.equals(UrlConfig.ConformOrderUrl)||url.equals(UrlConfig.ConformRetrunMoneyUrl)){
                sendBroadcast(new Intent(CustomAction.OrderDo(context)));
                showShortToast(outJsonObj.getMsg());
                setResult(RESULT_OK);
                // The reload comes back through the OrderDetailUrl branch above, which redraws the
                // buttons for the new tradeStatus.
                internet();
            }
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        if(errorNo==-1){
            cutNetWorkFailLayout();
        }else {
            context.showShortToast("服务器异常");
        }
    }

    /**
     * Builds the full list of installed package names and checks for an exact match; a null
     * package list yields false.
     */
    private boolean isAvilible(String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }


    /**
     * Turns null, "0", "", and the literal text "null" into "0.0" and returns anything else
     * unchanged; e.g. "0" gives "0.0" and "12.50" stays "12.50".
     */
    public String checkMoney(String text){
        if(text == null||text.equals("0") || text.equals("")||text.equals("null"))
            return "0.0";
        return text;
    }
    /**
     * Gson model of the detail reply; the order itself sits under the data key.
     */
    class JsonObj {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Gson fills these fields by matching JSON keys to field names, so renaming a field breaks
         * parsing of that key. Missing int keys stay 0, which matches none of the paytype, freight
         * or order type cases.
         */
        public class DataBean {
            private String buyermemo;
            private String cardNumber;
            /**
             * The money values from here on are strings and are displayed verbatim; nothing in
             * this file does arithmetic on them.
             */
            private String cashCouponMoney;
            private String ccmoney;
            private String closeReason;
            private String confirmtime;
            private String consigneeDetailedAddress;
            private String consigneeName;
            private String consigneeTel;
            private String costcredits;
            private String costcreditsMoney;
            private int coupon;
            private String couponMoney;
            private String deliveryEmpCode;
            private String discountfee;
            private String employeeName;
            private String employeeUserId;
            private String employeeheadPictures;
            private String expresscost;
            private String freighttype;
            /**
             * Numeric freight mode (1 delivery, 2 pickup) that drives the layout; the freighttype
             * string is not read here.
             */
            private int freighttypeValue;
            private int goodsTotalAmount;
            private String goodscost;
            private String harvestAddressId;
            private String houseNumber;
            private String id;
            private String invoicehead;
            private int invoicetype;
            /**
             * Coordinates are kept as strings and parsed with Double.valueOf only when the address
             * is tapped.
             */
            private String latitude;
            private String longitude;
            private String normalCouponMoney;
            private int operating;
            private String orderCode;
            private String orderFromName;
            private String orderOperate;
            private String orderStoreName;
            /**
             * Comma-separated service names that refershUI splits into tags; orderSupportList is
             * not used for that.
             */
            private String orderSupportNames;
            /**
             * 1, 2 or 3 as in refershUI's order type labels; it also picks the tracking screen and
             * limits the action buttons.
             */
            private int orderType;
            private String ordertime;
            private int payment;
            private String paymentName;
            private String paymoney;
            private String paytime;
            private int paytype;
            private String paytypeName;
            private String referrerCode;
            private String referrerId;
            private String referrerName;
            private String sendStoreName;
            private String sendUserCode;
            private int sendUserID;
            private String sendUserName;
            private String sendUserPhone;
            private String sendUserPic;
            private String storeAddress;
            private String storeCode;
            private String storeId;
            private String storeLatitude;
            private String storeLog;
            private String storeLongitude;
            private String storeName;
            private String storePhone;
            private String storeid;
            private String storepicture;
            /**
             * Drives the status text and every action button's visibility in refershUI.
             */
            private int tradeStatus;
            private String tradeStatusName;
            private String userId;
            private String userheadPicture;
            private String usernickName;
            /**
             * Goods rows; the list is handed to the adapter unchanged, and the logistics tap reads
             * its first element.
             */
            private List<DetailMapListBean> detailMapList;
            private List<OrderSupportListBean> orderSupportList;
            /**
             * Coupons applied to the order; refershUI sorts them into the two coupon layouts by
             * couponType.
             */
            private List<UseCouponListBean> useCouponList;

            public int getFreighttypeValue() {
                return freighttypeValue;
            }

            public void setFreighttypeValue(int freighttypeValue) {
                this.freighttypeValue = freighttypeValue;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getEmployeeUserId() {
                return employeeUserId;
            }

            public void setEmployeeUserId(String employeeUserId) {
                this.employeeUserId = employeeUserId;
            }

            public String getTradeStatusName() {
                return tradeStatusName;
            }

            public void setTradeStatusName(String tradeStatusName) {
                this.tradeStatusName = tradeStatusName;
            }

            public String getStoreLatitude() {
                return storeLatitude;
            }

            public void setStoreLatitude(String storeLatitude) {
                this.storeLatitude = storeLatitude;
            }

            public String getReferrerCode() {
                return referrerCode;
            }

            public void setReferrerCode(String referrerCode) {
                this.referrerCode = referrerCode;
            }

            public String getHouseNumber() {
                return houseNumber;
            }

            public void setHouseNumber(String houseNumber) {
                this.houseNumber = houseNumber;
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

            public String getBuyermemo() {
                return buyermemo;
            }

            public void setBuyermemo(String buyermemo) {
                this.buyermemo = buyermemo;
            }

            public String getExpresscost() {
                return expresscost;
            }

            public void setExpresscost(String expresscost) {
                this.expresscost = expresscost;
            }

            public String getInvoicehead() {
                return invoicehead;
            }

            public void setInvoicehead(String invoicehead) {
                this.invoicehead = invoicehead;
            }

            /**
             * The buyer's id, used as the chat target and as the "vipId" extra for the member
             * screen.
             */
            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getPaytype() {
                return paytype;
            }

            public void setPaytype(int paytype) {
                this.paytype = paytype;
            }

            public String getDiscountfee() {
                return discountfee;
            }

            public void setDiscountfee(String discountfee) {
                this.discountfee = discountfee;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getPaymentName() {
                return paymentName;
            }

            public void setPaymentName(String paymentName) {
                this.paymentName = paymentName;
            }

            public String getStoreid() {
                return storeid;
            }

            public void setStoreid(String storeid) {
                this.storeid = storeid;
            }

            /**
             * Compared against fixed status numbers in refershUI; OrderStatus maps the same number
             * to the displayed name.
             */
            public int getTradeStatus() {
                return tradeStatus;
            }

            public void setTradeStatus(int tradeStatus) {
                this.tradeStatus = tradeStatus;
            }

            public String getConsigneeName() {
                return consigneeName;
            }

            public void setConsigneeName(String consigneeName) {
                this.consigneeName = consigneeName;
            }

            public String getConfirmtime() {
                return confirmtime;
            }

            public void setConfirmtime(String confirmtime) {
                this.confirmtime = confirmtime;
            }

            /**
             * Compared with 1, 2 and 3 in refershUI and with 1 and 2 in the logistics tap.
             */
            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public String getCouponMoney() {
                return couponMoney;
            }

            public void setCouponMoney(String couponMoney) {
                this.couponMoney = couponMoney;
            }

            public String getNormalCouponMoney() {
                return normalCouponMoney;
            }

            public void setNormalCouponMoney(String normalCouponMoney) {
                this.normalCouponMoney = normalCouponMoney;
            }

            public String getCashCouponMoney() {
                return cashCouponMoney;
            }

            public void setCashCouponMoney(String cashCouponMoney) {
                this.cashCouponMoney = cashCouponMoney;
            }

            public String getSendUserCode() {
                return sendUserCode;
            }

            public void setSendUserCode(String sendUserCode) {
                this.sendUserCode = sendUserCode;
            }

            /**
             * Null or empty hides the service tag layout; otherwise it is split on commas.
             */
            public String getOrderSupportNames() {
                return orderSupportNames;
            }

            public void setOrderSupportNames(String orderSupportNames) {
                this.orderSupportNames = orderSupportNames;
            }

            public String getUsernickName() {
                return usernickName;
            }

            public void setUsernickName(String usernickName) {
                this.usernickName = usernickName;
            }

            public String getCostcreditsMoney() {
                return costcreditsMoney;
            }

            public void setCostcreditsMoney(String costcreditsMoney) {
                this.costcreditsMoney = costcreditsMoney;
            }

            public String getPaytypeName() {
                return paytypeName;
            }

            public void setPaytypeName(String paytypeName) {
                this.paytypeName = paytypeName;
            }

            public String getDeliveryEmpCode() {
                return deliveryEmpCode;
            }

            public void setDeliveryEmpCode(String deliveryEmpCode) {
                this.deliveryEmpCode = deliveryEmpCode;
            }

            public int getOperating() {
                return operating;
            }

            public void setOperating(int operating) {
                this.operating = operating;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getOrderFromName() {
                return orderFromName;
            }

            public void setOrderFromName(String orderFromName) {
                this.orderFromName = orderFromName;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getReferrerId() {
                return referrerId;
            }

            public void setReferrerId(String referrerId) {
                this.referrerId = referrerId;
            }

            public String getReferrerName() {
                return referrerName;
            }

            public void setReferrerName(String referrerName) {
                this.referrerName = referrerName;
            }

            public String getFreighttype() {
                return freighttype;
            }

            public void setFreighttype(String freighttype) {
                this.freighttype = freighttype;
            }

            public String getSendUserPic() {
                return sendUserPic;
            }

            public void setSendUserPic(String sendUserPic) {
                this.sendUserPic = sendUserPic;
            }

            public String getStoreCode() {
                return storeCode;
            }

            public void setStoreCode(String storeCode) {
                this.storeCode = storeCode;
            }

            public String getCloseReason() {
                return closeReason;
            }

            public void setCloseReason(String closeReason) {
                this.closeReason = closeReason;
            }

            public String getCcmoney() {
                return ccmoney;
            }

            public void setCcmoney(String ccmoney) {
                this.ccmoney = ccmoney;
            }

            public String getOrderStoreName() {
                return orderStoreName;
            }

            public void setOrderStoreName(String orderStoreName) {
                this.orderStoreName = orderStoreName;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            public String getSendStoreName() {
                return sendStoreName;
            }

            public void setSendStoreName(String sendStoreName) {
                this.sendStoreName = sendStoreName;
            }

            public int getSendUserID() {
                return sendUserID;
            }

            public void setSendUserID(int sendUserID) {
                this.sendUserID = sendUserID;
            }

            public String getUserheadPicture() {
                return userheadPicture;
            }

            public void setUserheadPicture(String userheadPicture) {
                this.userheadPicture = userheadPicture;
            }

            public String getConsigneeTel() {
                return consigneeTel;
            }

            public void setConsigneeTel(String consigneeTel) {
                this.consigneeTel = consigneeTel;
            }

            public String getStorePhone() {
                return storePhone;
            }

            public void setStorePhone(String storePhone) {
                this.storePhone = storePhone;
            }

            public String getPaytime() {
                return paytime;
            }

            public void setPaytime(String paytime) {
                this.paytime = paytime;
            }

            public int getInvoicetype() {
                return invoicetype;
            }

            public void setInvoicetype(int invoicetype) {
                this.invoicetype = invoicetype;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            /**
             * The order id sent with every action request and passed as "orderId" to the tracking
             * screens.
             */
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

            public String getHarvestAddressId() {
                return harvestAddressId;
            }

            public void setHarvestAddressId(String harvestAddressId) {
                this.harvestAddressId = harvestAddressId;
            }

            public int getCoupon() {
                return coupon;
            }

            public void setCoupon(int coupon) {
                this.coupon = coupon;
            }

            public String getStoreLongitude() {
                return storeLongitude;
            }

            public void setStoreLongitude(String storeLongitude) {
                this.storeLongitude = storeLongitude;
            }

            public String getCostcredits() {
                return costcredits;
            }

            public void setCostcredits(String costcredits) {
                this.costcredits = costcredits;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public int getPayment() {
                return payment;
            }

            public void setPayment(int payment) {
                this.payment = payment;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public String getEmployeeheadPictures() {
                return employeeheadPictures;
            }

            public void setEmployeeheadPictures(String employeeheadPictures) {
                this.employeeheadPictures = employeeheadPictures;
            }

            /**
             * Used for the address text, as the map screen's "address" extra, and trimmed into the
             * map-app URI.
             */
            public String getConsigneeDetailedAddress() {
                return consigneeDetailedAddress;
            }

            public void setConsigneeDetailedAddress(String consigneeDetailedAddress) {
                this.consigneeDetailedAddress = consigneeDetailedAddress;
            }

            public String getStoreLog() {
                return storeLog;
            }

            public void setStoreLog(String storeLog) {
                this.storeLog = storeLog;
            }

            public String getStorepicture() {
                return storepicture;
            }

            public void setStorepicture(String storepicture) {
                this.storepicture = storepicture;
            }

            public String getGoodscost() {
                return goodscost;
            }

            public void setGoodscost(String goodscost) {
                this.goodscost = goodscost;
            }

            public String getSendUserPhone() {
                return sendUserPhone;
            }

            public void setSendUserPhone(String sendUserPhone) {
                this.sendUserPhone = sendUserPhone;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }

            public int getGoodsTotalAmount() {
                return goodsTotalAmount;
            }

            public void setGoodsTotalAmount(int goodsTotalAmount) {
                this.goodsTotalAmount = goodsTotalAmount;
            }

            /**
             * May be null, in which case refershUI leaves the coupon layouts uncleared.
             */
            public List<UseCouponListBean> getUseCouponList() {
                return useCouponList;
            }

            public void setUseCouponList(List<UseCouponListBean> useCouponList) {
                this.useCouponList = useCouponList;
            }

            /**
             * May be null; the logistics tap checks for null and empty before reading the first
             * item.
             */
            public List<DetailMapListBean> getDetailMapList() {
                return detailMapList;
            }

            public void setDetailMapList(List<DetailMapListBean> detailMapList) {
                this.detailMapList = detailMapList;
            }

            public List<OrderSupportListBean> getOrderSupportList() {
                return orderSupportList;
            }

            public void setOrderSupportList(List<OrderSupportListBean> orderSupportList) {
                this.orderSupportList = orderSupportList;
            }

            /**
             * One coupon applied to the order; only couponName and couponType are read in this
             * file.
             */
            public class UseCouponListBean {
                private String couponId;
                private String couponMoney;
                private String couponName;
                /**
                 * 1 and 2 go to the first coupon layout, 4 to the second.
                 */
                private int couponType;

                public String getCouponName() {
                    return couponName;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                public int getCouponType() {
                    return couponType;
                }

                public void setCouponType(int couponType) {
                    this.couponType = couponType;
                }

                public String getCouponMoney() {
                    return couponMoney;
                }

                public void setCouponMoney(String couponMoney) {
                    this.couponMoney = couponMoney;
                }

                public String getCouponId() {
                    return couponId;
                }

                public void setCouponId(String couponId) {
                    this.couponId = couponId;
                }
            }

            /**
             * Parsed from the reply's orderSupportList key; the tags on screen come from
             * orderSupportNames instead.
             */
            public class OrderSupportListBean {
                private String disPlayname;
                private String supportCode;
                private String supportId;

                public String getSupportId() {
                    return supportId;
                }

                public void setSupportId(String supportId) {
                    this.supportId = supportId;
                }

                public String getDisPlayname() {
                    return disPlayname;
                }

                public void setDisPlayname(String disPlayname) {
                    this.disPlayname = disPlayname;
                }

                public String getSupportCode() {
                    return supportCode;
                }

                public void setSupportCode(String supportCode) {
                    this.supportCode = supportCode;
                }
            }

            /**
             * One goods row in the order; the adapter reads its picture, name, amount and price.
             */
            public class DetailMapListBean {
                private String goodsId;
                private String goodsPic;
                private String price;
                private int goodsAmount;
                private String productCode;
                /**
                 * The underscore spelling must match the JSON key, since Gson maps fields by name.
                 */
                private String manufacturing_enterprise;
                private String goodsName;

                public String getGoods_standard() {
                    return goods_standard;
                }

                public void setGoods_standard(String goods_standard) {
                    this.goods_standard = goods_standard;
                }

                /**
                 * Declared after its accessors; field order does not affect Gson, which maps the
                 * goods_standard key by name.
                 */
                private String goods_standard;
                private String platformGoodsCode;

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                /**
                 * Whole-number quantity, shown after "x" in each goods row.
                 */
                public int getGoodsAmount() {
                    return goodsAmount;
                }

                public void setGoodsAmount(int goodsAmount) {
                    this.goodsAmount = goodsAmount;
                }

                public String getProductCode() {
                    return productCode;
                }

                public void setProductCode(String productCode) {
                    this.productCode = productCode;
                }

                public String getGoodsPic() {
                    return goodsPic;
                }

                public void setGoodsPic(String goodsPic) {
                    this.goodsPic = goodsPic;
                }

                public String getManufacturing_enterprise() {
                    return manufacturing_enterprise;
                }

                public void setManufacturing_enterprise(String manufacturing_enterprise) {
                    this.manufacturing_enterprise = manufacturing_enterprise;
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

}
