/*
 * Hosts the four tab fragments and swaps the one in R.id.tab_content whenever the radio group's
 * checked tab changes; initData also starts WebSocketService. Order notices are counted from
 * OrderMessageDao and shown on fragment1, while other message types from the IM broadcast go to
 * fragment2 by their type value. A login broadcast refreshes fragment4, and the order count is
 * read again in onRestart.
 */
package com.brivalio.ydjys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RadioGroup;

import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.fragment.MainFragment1;
import com.brivalio.ydjys.fragment.MainFragment2;
import com.brivalio.ydjys.fragment.MainFragment3;
import com.brivalio.ydjys.fragment.MainFragment4;
import com.brivalio.ydjys.service.WebSocketService;

import org.kymjs.kjframe.ui.BindView;

/**
 * 首页：工作台、消息、门店中心、我的 四个标签
 */
public class MainActivity_new extends LXActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(id = R.id.tab_rg)
    private RadioGroup tab_rg;
    /**
     * Each tab's fragment is created once with the activity, and the same instance is shown again
     * whenever its tab is checked.
     */
    private MainFragment1 fragment1 = new MainFragment1();
    private MainFragment2 fragment2 = new MainFragment2();
    private MainFragment3 fragment3 = new MainFragment3();
    private MainFragment4 fragment4 = new MainFragment4();
    private BroadcastReceiver msgReceiver;
    private OrderMessageDao orderMessageDao;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main_new);
    }

    @Override
    public void initEvent() {
        tab_rg.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // The DAO has to exist before refershOrderNumber reads from it.
        orderMessageDao = new OrderMessageDao(this);
        refershOrderNumber();
        changeFragment(R.id.tab_content, fragment1);
        startService(new Intent(this, WebSocketService.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab1_rb:
                changeFragment(R.id.tab_content, fragment1);
                break;
            case R.id.tab2_rb:
                changeFragment(R.id.tab_content, fragment2);
                break;
            case R.id.tab3_rb:
                changeFragment(R.id.tab_content, fragment3);
                break;
            case R.id.tab4_rb:
                changeFragment(R.id.tab_content, fragment4);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refershOrderNumber();
        fragment2.messageNotify(0);
    }

    private void refershOrderNumber() {
        if (userBean != null) {
            // The unread count is taken per user id and per set of selected stores; with no user,
            // nothing is updated.
            fragment1.messageNotify(orderMessageDao.getNoReadMsgNum(userBean.getId(), userBean.getStoreSelectIds()));
        }
    }

    @Override
    public void registerBroadcast() {
        msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Each message carries a MessageBase in the extra "mb". An ORDER message triggers
                // a recount from the DAO, any other type goes to fragment2 as its numeric value,
                // and an intent without "mb" is ignored.
                if (CustomAction.IMReceiveMsg(context).equals(intent.getAction())) {
                    MessageBase mb = (MessageBase) intent.getSerializableExtra("mb");
                    if (mb != null && mb.getMessageType() == MessageType.ORDER) {
                        refershOrderNumber();
                    } else if (mb != null) {
                        fragment2.messageNotify(mb.getMessageType().getValue());
                    }
                } else if (CustomAction.Login(context).equals(intent.getAction()) && fragment4.isAdded()) {
                    fragment4.dataChange();
                    if (fragment4.context != null) fragment4.refershUI();
                }
            }
        };
        // One receiver handles both actions and tells them apart by getAction.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CustomAction.IMReceiveMsg(context));
        intentFilter.addAction(CustomAction.Login(context));
        registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    public void unRegisterBroadcast() {
        // The null check covers the case where registerBroadcast never ran, because unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        if (msgReceiver != null)
            unregisterReceiver(msgReceiver);
    }
}
