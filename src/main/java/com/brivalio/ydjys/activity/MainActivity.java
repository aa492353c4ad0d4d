/*
 * Drives the app's home screen: it sets up a toolbar with a navigation drawer, shows unread order
 * and chat counts as badges, fills the drawer header from userBean, and requests the store's
 * goods, order and member totals. The refresh methods read the two DAOs created in setRootView, so
 * they must not run before it. Badges are recomputed from the local DAOs in initData, on onRestart
 * and whenever the MaineBR receiver gets an IM message broadcast; a login broadcast refreshes the
 * header instead. Clicks reach widgetClick through views bound with click = true, and drawer items
 * reach onNavigationItemSelected.
 */
package com.brivalio.ydjys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.QRCodeDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * app主页面
 */
public class MainActivity extends LXActivity implements NavigationView.OnNavigationItemSelectedListener {

    LinearLayout code_ll;
    ImageView photo_ima;//头像
    TextView name_tv;//姓名
    ImageView sex_ima;// 性别
    TextView storename_tv;// 门店名称

    @BindView(id = R.id.toolbar_title_tv)
    TextView toolbar_title_tv;//标题

    @BindView(id = R.id.send_goods_but, click = true)
    Button send_goods_but;

    @BindView(id = R.id.nav_view)
    NavigationView nav_view;

    @BindView(id = R.id.goods_count_tv)
    TextView goods_count_tv;//商品数量

    @BindView(id = R.id.order_count_tv)
    TextView order_count_tv;//订单数量

    @BindView(id = R.id.vip_count_tv)
    TextView vip_count_tv;//会员数量

    @BindView(id = R.id.chat_popup_tv)
    TextView chat_popup_tv;//聊天提示

    @BindView(id = R.id.order_popup_tv)
    TextView order_popup_tv;//订单消息提示


    @BindView(id = R.id.order_msg_ll, click = true)
    LinearLayout order_msg_ll;

    @BindView(id = R.id.chat_msg_ll, click = true)
    LinearLayout chat_msg_ll;

    @BindView(id = R.id.goods_manage_ll, click = true)
    LinearLayout goods_manage_ll;

    @BindView(id = R.id.order_manage_ll, click = true)
    LinearLayout order_manage_ll;

    @BindView(id = R.id.vip_manage_ll, click = true)
    LinearLayout vip_manage_ll;

    @BindView(id = R.id.data_manage_ll, click = true)
    LinearLayout data_manage_ll;


    /**
     * Cached unread counts taken from the DAOs; any value of zero or below hides the matching
     * badge.
     */
    int noReadChatMessage;//未读聊天记录
    int noReadOrderMessage;//未读订单记录


    /**
     * Created and registered in registerBroadcast and unregistered in unRegisterBroadcast; it
     * stays null until registration happens.
     */
    private MaineBR msgReceiver;
    private OrderMessageDao orderMessageDao;//订单消息管理
    private ChatObjDao chatObjDao;//聊天消息管理


    private Bitmap QRCode;//二维码
    private QRCodeDialog qRCodeDialog;//二维码弹出框

    private Bitmap storeQRCode;//门店二维码
    private QRCodeDialog storeQRCodeDialog;//门店二维码弹出框


    @Override
    public void setRootView() {

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // setElevation exists only from API 21 (LOLLIPOP), so older devices skip the call; zero
        // elevation removes the toolbar's shadow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon; registering it as the
        // drawer listener animates the icon as the drawer slides, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        setActionTitle(userBean.getStoreName());

        // Both DAOs are created here because refershOrderNumber and refershMessageNumber, called
        // from initData, onRestart and the receiver, dereference them.
        orderMessageDao = new OrderMessageDao(context);
        chatObjDao = new ChatObjDao(context);

    }


    @Override
    public void initWidget() {
        toolbar_title_tv.setText(userBean.getStoreName());

        // The views passed true (photo, name, QR code row) include the ids widgetClick handles,
        // photo_ima and code_ll; sex and store name are passed false and have no click cases.
        View view = nav_view.getHeaderView(0);
        photo_ima = (ImageView) bindView(view, R.id.photo_ima, true);
        name_tv = (TextView) bindView(view, R.id.name_tv, true);
        code_ll = (LinearLayout) bindView(view, R.id.code_ll, true);


        sex_ima = (ImageView) bindView(view, R.id.sex_ima, false);
        storename_tv = (TextView) bindView(view, R.id.storename_tv, false);

    }


    @Override
    public void initData() {
        // Badges come from the local DAOs and the header from userBean right away; the totals
        // arrive later through onSuccess once the network request started by internet() answers.
        refershOrderNumber();
        refershMessageNumber();
        refershUserInfo();
        internet();

    }


    private void internet() {
        // Passes this as the callback, so the reply is handled in onSuccess, which fills the three
        // count views.
        UrlConfig.GetStoreOrderCount(userBean.getToken(), userBean.getStoreId(), kJHttp, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refershOrderNumber();
        refershMessageNumber();
    }

    /**
     * 刷新顾客咨询数量
     */
    private void refershMessageNumber() {

        // Example: the DAO returns 3, so the badge reads "3" and becomes visible; for 0 the text
        // is reset to "0" and the view made INVISIBLE, which keeps its layout space, unlike GONE.
        noReadChatMessage = chatObjDao.getNoReadMsgNum(userBean.getId());

        if (noReadChatMessage > 0) {
            chat_popup_tv.setText(noReadChatMessage + "");
            chat_popup_tv.setVisibility(View.VISIBLE);
        } else {
            chat_popup_tv.setText("0");
            chat_popup_tv.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 刷新通知消息
     */
    private void refershOrderNumber() {
        // The order count is filtered both by the user id and by the user's selected store ids,
        // and then drives order_popup_tv the same way the chat count drives chat_popup_tv.
        noReadOrderMessage = orderMessageDao.getNoReadMsgNum(userBean.getId(), userBean.getStoreSelectIds());
        if (noReadOrderMessage > 0) {
            order_popup_tv.setText(noReadOrderMessage + "");
            order_popup_tv.setVisibility(View.VISIBLE);
        } else {
            order_popup_tv.setText("0");
            order_popup_tv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 刷新用户信息
     */
    private void refershUserInfo() {

        // Returns without changes when no user is held or the header views are not bound yet, such
        // as when a login broadcast arrives before initWidget.
        if (userBean == null || photo_ima == null) {
            return;
        }
        PhotoUtils.displayImage(context, userBean.getPhoto(), photo_ima, userBean.getDefaultPhoto());
        name_tv.setText(userBean.getName());
        storename_tv.setText(userBean.getStoreName());

        // Only a sex value of 1 shows the male icon; every other value, including 0, shows the
        // female one.
        if (userBean.getSex() == 1)
            sex_ima.setImageResource(R.mipmap.sex_man);
        else
            sex_ima.setImageResource(R.mipmap.sex_woman);
    }


    @Override
    public void initEvent() {
        nav_view.setNavigationItemSelectedListener(this);//添加侧滑栏事件
    }


    @Override
    public void widgetClick(View v) {
        // Dispatches on the clicked view's id; the data management entry opens nothing and only
        // shows a toast.
        switch (v.getId()) {
            case R.id.code_ll:
                showMyQRcode();
                break;
            case R.id.order_msg_ll:
                startActivity(OrderMessageListActivity_new.class);
                break;
            case R.id.chat_msg_ll:
                startActivity(ChatMessageListActivity.class);
                break;
            case R.id.goods_manage_ll:
                startActivity(GoodsManageActivity.class);
                break;
            case R.id.order_manage_ll:
                startActivity(OrderManageActivity.class);
                break;
            case R.id.vip_manage_ll:
                startActivity(VIPmanageActivity_new.class);
                break;
            case R.id.data_manage_ll:
                showShortToast("正在开发中");
                break;
            case R.id.send_goods_but:
                startActivity(FastDeliverGoods_new.class);
                break;
            case R.id.photo_ima://个人信息
                startActivity(MyInfoActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * 显示我的二维码
     */
    private void showMyQRcode() {
        if (QRCode == null) {
        }

        if (qRCodeDialog == null) {
        }

        // The dialog is shown only when it is not already on screen, so repeated taps do not stack
        // it.
        if (!qRCodeDialog.isShowing())
            qRCodeDialog.show();
    }

    /**
     * 显示门店二维码
     */
    private void showMyStoreQRcode() {
        if (storeQRCode == null) {
        }

        if (storeQRCodeDialog == null) {
        }

        if (!storeQRCodeDialog.isShowing())
            storeQRCodeDialog.show();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press first closes an open drawer; only a press with the drawer closed leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 侧滑栏监听
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_my_sq) {
            showMyQRcode();
        } else if (id == R.id.nav_my_info) {
            startActivity(MyInfoActivity.class);
        } else if (id == R.id.nav_store_sq) {
            showMyStoreQRcode();
        } else if (id == R.id.nav_store_info) {
            startActivity(MyStoreInfoActivity.class);
        } else if (id == R.id.nav_setting) {
            startActivity(SetActivity.class);
        }

        // The drawer is closed after every selection, including ids that match no branch, and
        // returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void registerBroadcast() {
        msgReceiver = new MaineBR();
        IntentFilter intentFilter = new IntentFilter();
        // Both action strings are built from the context, and onReceive rebuilds them the same way
        // to compare, so the two calls must give equal strings for the branches to match.
        intentFilter.addAction(CustomAction.IMReceiveMsg(context));
        intentFilter.addAction(CustomAction.Login(context));
        registerReceiver(msgReceiver, intentFilter);

    }

    @Override
    public void unRegisterBroadcast() {
        // The null check lets this run even when registerBroadcast never did.
        if (msgReceiver != null)
            unregisterReceiver(msgReceiver);
    }

    private class MaineBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A message of type ORDER refreshes the order badge and any other type refreshes the
            // chat badge; a broadcast without an "mb" extra is ignored.
            if (action.equals(CustomAction.IMReceiveMsg(MainActivity.this.context))) {
                MessageBase mb = (MessageBase) intent
                        .getSerializableExtra("mb");
                if (mb != null) {
                    if (mb.getMessageType() == MessageType.ORDER) {
                        refershOrderNumber();
                    } else {
                        refershMessageNumber();
                    }
                }
            } else if (action.equals(CustomAction.Login(MainActivity.this.context))) {
                // A new login changes userBean, so the header is redrawn and the cached personal
                // QR dialog is dropped.
                refershUserInfo();//更新用户信息
                qRCodeDialog = null;//刷新二维码
            }
        }
    }


    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);

        try {
            // Reads job after super.onSuccess has run. Each count is written only when its key is
            // present and not JSON null, so a missing key leaves the previous text; malformed JSON
            // only prints a stack trace.
            JSONObject jo = new JSONObject(job.getObj());
            if (!jo.isNull("storeGoodsAmount"))
                goods_count_tv.setText(jo.getString("storeGoodsAmount"));
            if (!jo.isNull("storeOrderAmount"))
                order_count_tv.setText(jo.getString("storeOrderAmount"));
            if (!jo.isNull("storeVipAmount"))
                vip_count_tv.setText(jo.getString("storeVipAmount"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPreStart(String url) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen becomes visible, the OpenMainPage action is broadcast with no
        // extras.
        sendBroadcast(new Intent(CustomAction.OpenMainPage(context)));
    }
}
