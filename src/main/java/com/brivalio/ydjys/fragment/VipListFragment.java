/*
 * Shows a paged list of members, each row with name, card number, head picture and a sex icon, and
 * opens a detail screen for the tapped member. A refresh resets paging and either sends the
 * request at once or, if the list view does not exist yet, sets loadPending so initData sends it
 * later. onSuccess appends each parsed page to VIPbeanList, the same list the adapter reads, then
 * notifies the adapter and picks the layout from the entry count.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.VipDetailActivity_new;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.VIPbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.RefershListView;

public class VipListFragment extends ListRefershFragment implements
        RefershListView.OnScrollPositionListener {
    /**
     * Backing list shared with the adapter built in getAdapter; changes show up only after
     * notifyDataSetChanged.
     */
    public List<VIPbean> VIPbeanList = new ArrayList<VIPbean>();
    private String status = "0";
    private String orderDay = "0";

    /**
     * Creates the fragment with the status stored in its arguments, which inflaterView reads back
     * into the status field.
     */
    public static VipListFragment getIntance(String status) {
        VipListFragment vipListFragment = new VipListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        vipListFragment.setArguments(bundle);
        return vipListFragment;

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Without arguments the status stays at its default "0".
        if (getArguments() != null) {
            this.status = getArguments().getString("status");
        }
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position,
                               long id) {
        // Taps on rows past the end of the loaded data, for example position 5 with five entries,
        // are ignored, so get never goes out of range.
        if (position < VIPbeanList.size()) {
            Intent intent = new Intent(context, VipDetailActivity_new.class);
            intent.putExtra("vipId", VIPbeanList.get(position).getUserid());
            context.showActivity(context, intent);
        }
    }

    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources()
                .getDrawable(R.color.white));
        refershListView.setPullToRefreshEnabled(false);
        // loadPending is set when refershData ran before the view existed, so the request that was
        // put off is sent now.
        if (loadPending) {
            internet();
        } else {
            // With no pending load the layout is chosen from the current entry count, with the
            // no_goods image for the empty case.
            cutLyout(DATA_STATUS, VIPbeanList.size(), R.mipmap.no_goods);
        }
    }

    /**
     * Starts over from page index 0 with no next page.
     */
    public void refershData() {
        VIPbeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        // Before the view exists only the flag is set; initData sends the request.
        if (listview == null) {
            loadPending = true;
        } else {
            VIPbeanList.clear();
            listview.setAdapter(adapter);
            internet();

        }
    }

    private void getAdapter() {
        if (adapter == null) {
            // Built once; later calls keep the same adapter and so the same backing list.
            adapter = new CommonAdapter<VIPbean>(context, VIPbeanList,
                    R.layout.item_vip) {

                @Override
                public void convert(ViewHolder helper, VIPbean item) {
                    helper.setText(R.id.name_tv, item.getNickName());
                    helper.setText(R.id.card_code_tv, item.getCardNumber());
                    helper.setImageByUrl(R.id.head_ima, item.getHeadPicture(),
                            item.getDefaultPhoto());
                    // A sex of "0" shows the female icon, any other value the male icon.
                    if (item.getSex().equals("0")) {
                        helper.setImageResource(R.id.sex_ima, R.mipmap.female);
                    } else {
                        helper.setImageResource(R.id.sex_ima, R.mipmap.male);
                    }

                }
            };
        }
    }

    public void internet() {
    }

    @Override
    public void onScrollBotton(ListView v) {
        // Only loads more when the last response reported another page.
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

        // job is filled by super.onSuccess; loadPending is cleared only on a successful reply.
        if (job.isSuccess()) {
            loadPending = false;
            try {
                JSONObject jsonobj = new JSONObject(job.getObj());
                List<VIPbean> VIPbeanlist = VIPbean
                        .VIPManageBeanListJson(jsonobj.getString("vipList"));
                if (VIPbeanlist != null && !VIPbeanlist.isEmpty()) {
                    // The list is emptied only when the page index reads 1 after the base
                    // handling, so later pages are appended; an empty or missing page leaves the
                    // list as it was.
                    if (pageBean.getPageIndex() == 1) {
                        VIPbeanList.clear();
                    }

                    VIPbeanList.addAll(VIPbeanlist);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for unsuccessful replies too, and a toast is shown whenever no member is loaded.
        cutLyout(DATA_STATUS, VIPbeanList.size(), 0);
        if (VIPbeanList.size() == 0) {
            context.showShortToast("暂无会员");
        }

    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Error -1 with nothing loaded shows the no-network layout; any other failure keeps the
        // data layout with the entries already shown.
        if (errorNo == -1 && VIPbeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, VIPbeanList.size(),
                    R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, VIPbeanList.size(), R.mipmap.no_goods);
        }

    }
}
