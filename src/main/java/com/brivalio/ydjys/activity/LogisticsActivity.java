/*
 * Shows the shipping trace of one order. setRootView reads orderId, initWidget loads the goods
 * picture and binds an adapter over traces, and initData requests UrlConfig.LogisticsDetail with
 * the user's token. onSuccess parses job.getObj() with Gson into Freight and refills traces in
 * place, so the adapter shows the new rows.
 */
package com.brivalio.ydjys.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * The parcel trace of a distribution order (extras orderId, goodsPic): the carrier, the waybill
 * number and the trace entries, newest first, from UrlConfig.LogisticsDetail.
 */
public class LogisticsActivity extends LXActivity {

    @BindView(id = R.id.goods_pic_iv)
    ImageView goodsPicIv;
    @BindView(id = R.id.express_name_tv)
    TextView expressNameTv;
    @BindView(id = R.id.express_no_tv)
    TextView expressNoTv;
    @BindView(id = R.id.trace_list)
    ListView traceList;
    private String orderId;
    /**
     * This same list instance is given to the adapter, so it must be changed in place rather than
     * replaced.
     */
    private List<Freight.Trace> traces = new ArrayList<Freight.Trace>();
    private CommonAdapter<Freight.Trace> adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_logistics);
        setActionTitle("物流详情");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initWidget() {
        PhotoUtils.displayImage(context, getIntent().getStringExtra("goodsPic"), goodsPicIv, R.drawable.defaultp);
        adapter = new CommonAdapter<Freight.Trace>(context, traces, R.layout.item_logistics) {
            @Override
            public void convert(ViewHolder helper, Freight.Trace item) {
                helper.setText(R.id.time_tv, item.time);
                helper.setText(R.id.content_tv, item.content);
            }
        };
        traceList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // userBean must already be set when this screen opens, because its token goes with the
        // request.
        UrlConfig.LogisticsDetail(orderId, userBean.getToken(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            Freight freight = GsonUtil.parseJsonWithGson(job.getObj(), Freight.class);
            // A missing payload, JSON that GsonUtil cannot parse (it returns null) and an empty
            // trace list all switch to the empty-state layout, and the carrier header stays unset.
            if (freight == null || freight.traceList == null || freight.traceList.isEmpty()) {
                cutLayout("暂无物流信息", null, 0);
                return;
            }
            expressNameTv.setText(freight.expressName);
            expressNoTv.setText(freight.expressNo);
            traces.clear();
            traces.addAll(freight.traceList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gson fills these fields by name from the obj JSON; any field missing from the reply stays
     * null.
     */
    static class Freight {
        String expressName;
        String expressNo;
        List<Trace> traceList;

        static class Trace {
            String time;
            String content;
        }
    }
}
