package com.brivalio.ydjys.activity;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's delivery addresses (extra vipId).
 */
public class VipAddressList extends LXActivity {
    private ListLXFragment fragment = new ListLXFragment();
    private List<JSONObject> addressList = new ArrayList<>();
    private CommonAdapter<JSONObject> ada;

    @Override
    public void setRootView() {
        setContentView(R.layout.empty_layout);
        setActionTitle("收货地址");
    }

    @Override
    public void initData() {
        changeFragment(R.id.root, fragment);
        fragment.setAdapter(ada = new CommonAdapter<JSONObject>(context, addressList, R.layout.item_address) {
            @Override
            public void convert(ViewHolder helper, JSONObject item) {
                helper.setText(R.id.address_name, item.optString("consigneeName") + "  " + item.optString("consigneeTel"));
                helper.setText(R.id.address_content, item.optString("address"));
            }
        });
        UrlConfig.VipAddressList(getIntent().getStringExtra("vipId"), userBean.getToken(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        try {
            JSONArray array = new JSONArray(job.isSuccess() ? job.getObj() : "[]");
            for (int i = 0; i < array.length(); i++) addressList.add(array.getJSONObject(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (addressList.isEmpty()) {
            cutLayout("暂无收货地址", null, 0);
        } else {
            fragment.setAdapter(ada);
        }
    }
}
