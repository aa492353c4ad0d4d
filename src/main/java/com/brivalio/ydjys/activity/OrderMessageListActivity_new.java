/*
 * Loads the stored order notices for the current user and selected stores from OrderMessageDao and
 * clears their unread count. If there are none it shows an empty-state layout; otherwise it places
 * a ListLXFragment in R.id.root with an adapter over the notices. Tapping a row opens
 * OrderDetailActivity_new with that notice's order id.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.brivalio2c.person.OrderMessageBean;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.List;

/**
 * The order notices kept for the selected stores; opening the list clears their unread count.
 */
public class OrderMessageListActivity_new extends LXActivity {
    private ListLXFragment fragment = new ListLXFragment();
    /**
     * Filled once in initData; the click handler indexes into the same list that the adapter
     * shows.
     */
    private List<OrderMessageBean> messageList;

    @Override
    public void setRootView() {
        setContentView(R.layout.empty_layout);
        setActionTitle("订单消息");
    }

    @Override
    public void initData() {
        OrderMessageDao orderMessageDao = new OrderMessageDao(context);
        // userBean must be set here, because both the query and the clear use its id and selected
        // store ids.
        messageList = orderMessageDao.findAll(userBean.getId(), userBean.getStoreSelectIds());
        // The count is cleared right after reading and before anything is shown, so it drops even
        // when the list turns out to be empty.
        orderMessageDao.clearNoReadMsgNum(userBean.getId(), userBean.getStoreSelectIds());
        if (messageList.isEmpty()) {
            cutLayout("暂无订单消息", null, 0);
            return;
        }
        changeFragment(R.id.root, fragment);
        fragment.setAdapter(new CommonAdapter<OrderMessageBean>(context, messageList, R.layout.item_order) {
            @Override
            public void convert(ViewHolder helper, OrderMessageBean item) {
                // Status and order id share one line, and client name and creation time another,
                // each pair separated by two spaces.
                helper.setText(R.id.status_code_txt, item.getTradeStatusName() + "  " + item.getOrderId());
                helper.setText(R.id.name_time_txt, item.getClentName() + "  " + item.getOrderCreateTime());
                helper.setText(R.id.order_price_txt, "¥" + item.getPayMoney());
                helper.setText(R.id.goods_name_tv, item.getGoodsNames());
                helper.setImageByUrl(R.id.goods_photo_ima, item.getFirstGoodsPic(), R.drawable.defaultp);
                // The order row layout is reused, so the goods count and the action button are
                // hidden for notices.
                helper.setVisibility(R.id.goods_count_tv, false);
                helper.setVisibility(R.id.do_but, false);
            }
        });
        fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderDetailActivity_new.class);
                intent.putExtra("orderId", messageList.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }
}
