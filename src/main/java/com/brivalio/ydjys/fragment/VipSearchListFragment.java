/*
 * Shows the members found by a keyword search and opens a member's detail screen on tap. doSearch
 * cancels outstanding requests, resets paging, stores the keyword and calls refershData, which
 * sends internet at once when the list view exists. internet asks UrlConfig.VipList for the
 * keyword with no store, employee or day filter, and onSuccess parses the Gson reply into
 * VipListFragment_new's bean type, appending to the list the adapter shows.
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
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.VipDetailActivity_new;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

/**
 * 搜索结果列表查询
 */
public class VipSearchListFragment extends ListRefershFragment implements
        RefershListView.OnScrollPositionListener {
    /**
     * Backing list of the adapter, reusing the bean type of VipListFragment_new.
     */
    public List<VipListFragment_new.JsonObj.VipListBean>
            VIPbeanList = new ArrayList<>();
    /**
     * Keyword sent with every request, including next pages.
     */
    String searchKey;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position,
                               long id) {
        // Positions past the loaded entries are skipped.
        if (position < VIPbeanList.size()) {
            Intent intent = new Intent(context, VipDetailActivity_new.class);
            intent.putExtra("vipId", VIPbeanList.get(position).getUserId());
            context.showActivity(context, intent);
        }
    }

    public void doSearch(String keyword) {
        // Cancelling first keeps a reply for the previous keyword from landing in the new list.
        kJHttp.cancelAll();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        searchKey = keyword;
        refershData();
    }

    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources()
                .getDrawable(R.color.facebackground));
        refershListView.setPullToRefreshEnabled(false);
    }

    /**
     * With no list view yet the request is only flagged by loadPending.
     */
    public void refershData() {
        VIPbeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        if (listview == null) {
            loadPending = true;
        } else {
            VIPbeanList.clear();
            listview.setAdapter(adapter);
            internet();

        }
    }

    private void getAdapter() {
        // Built once on VIPbeanList.
        if (adapter == null) {
            adapter = new CommonAdapter<VipListFragment_new.JsonObj.VipListBean>(context, VIPbeanList,
                    R.layout.item_vip) {

                @Override
                public void convert(ViewHolder helper, VipListFragment_new.JsonObj.VipListBean item) {
                    helper.setText(R.id.name_tv, item.getMemberName());
                    helper.setText(R.id.card_code_tv, item.getCardNumber());
                    // R.mipmap.head is the fallback image.
                    helper.setImageByUrl(R.id.head_ima, item.getHeadPicture(), R.mipmap.head);
                    // "0" or "女" shows the woman icon; any other sex, or none, the man icon.
                    if ("0".equals(item.getMemberSex()) || "女".equals(item.getMemberSex())) {
                        helper.setImageResource(R.id.sex_ima, R.mipmap.sex_woman);
                    } else {
                        helper.setImageResource(R.id.sex_ima, R.mipmap.sex_man);
                    }

                }
            };
        }
    }

    public void internet() {
        // Null store and employee ids and a day range of 0 leave the keyword as the only filter.
        UrlConfig.VipList(null, 0, null, searchKey,
                pageBean.getRequestPageIndex(), context.userBean.getToken(), kJHttp, this);
    }

    @Override
    public void onScrollBotton(ListView v) {
        // Loads the next page only when the last reply reported one.
        if (pageBean.getNextPage()) {
            internet();
        }
    }

    @Override
    public void onRefersh(ListView v) {
        pageBean.setPageIndex(0);
        internet();
    }

    /**
     * Empty override without a super call, so the base class's pre-start handling does not run
     * here.
     */
    @Override
    public void onPreStart(String url) {
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Successful replies clear loadPending and are parsed; a page index of 1 after base
        // handling replaces the list, later pages append, and an empty page leaves it alone.
        if (job.isSuccess()) {
            loadPending = false;
            List<VipListFragment_new.JsonObj.VipListBean> VIPbeanlist = GsonUtil
                    .parseJsonWithGson(job.getObj(), VipListFragment_new.JsonObj.class).getVipList();
            if (VIPbeanlist != null && !VIPbeanlist.isEmpty()) {
                if (pageBean.getPageIndex() == 1) {
                    VIPbeanList.clear();
                }

                VIPbeanList.addAll(VIPbeanlist);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Layout follows the entry count after every reply, passing 0 as the image id.
        cutLyout(DATA_STATUS, VIPbeanList.size(), 0);
        if (VIPbeanList.size() == 0) {
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Error -1 with nothing loaded shows the no-network layout; other failures keep the list
        // layout with no_goods as its empty image.
        if (errorNo == -1 && VIPbeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, VIPbeanList.size(),
                    R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, VIPbeanList.size(), R.mipmap.no_goods);

        }

    }
}
