package com.brivalio.ydjys.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.EmptyActivity;
import com.brivalio.ydjys.activity.FastDeliverGoods_new;
import com.brivalio.ydjys.activity.OrderManageActivity_new;
import com.brivalio.ydjys.activity.OrderMessageListActivity_new;

import org.kymjs.kjframe.ui.BindView;

/**
 * 主界面
 */
public class MainFragment1 extends LXFragment {

    @BindView(click = true, id = R.id.message_card)
    CardView messageCard;
    @BindView(click = true, id = R.id.manage_card)
    CardView manageCard;
    @BindView(click = true, id = R.id.send_card)
    CardView sendCard;
    @BindView(click = true, id = R.id.test_card)
    CardView testCard;
    @BindView(click = true, id = R.id.status_ll)
    View statusLl;
    @BindView(id = R.id.message_count_cv)
    CardView messageCountCv;
    @BindView(id = R.id.message_count_tv)
    TextView messageCountTv;
    private int messageCount;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main1, container, false);
    }

    @Override
    protected void initWidget() {

        // The count may arrive through messageNotify before the views are bound; it is applied
        // here.
        if (messageCount > 0) {
            messageCountTv.setText(messageCount + "条未读消息");
            messageCountCv.setVisibility(View.VISIBLE);
        } else {
            messageCountCv.setVisibility(View.GONE);
        }

        // On SDK 19 and 20 the status bar strip gets a translucent dark color, below 19 it is
        // hidden, and from 21 up it keeps its layout state.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusLl.setBackgroundColor(Color.parseColor("#33000000"));
            } else {
                statusLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置消息通知数量
     *
     * @param count
     */
    public void messageNotify(int count) {
        this.messageCount = count;
        // Before binding, only the count is stored; initWidget shows it later.
        if (messageCountTv != null) {
            if (count > 0) {
                messageCountTv.setText(messageCount + "条未读消息");
                messageCountCv.setVisibility(View.VISIBLE);
            } else {
                messageCountCv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.message_card:
                context.startActivity(OrderMessageListActivity_new.class);
                break;
            case R.id.manage_card:
                context.startActivity(OrderManageActivity_new.class);
                break;
            case R.id.send_card:
                context.startActivity(FastDeliverGoods_new.class);
                break;
            case R.id.test_card:
                context.startActivity(EmptyActivity.class);
                break;
        }
    }
}
