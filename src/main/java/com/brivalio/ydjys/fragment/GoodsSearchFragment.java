/*
 * Searches the store's goods by a typed key and shows the matches as a paged list whose rows open
 * the detail screen. It uses the same list request as GoodsListFragment_new, but with no category,
 * status or order filter, and it parses the same JsonObj rows. doSearch cancels pending requests,
 * stores the key and resets the rows. refershData then fetches at once if the view exists, or sets
 * loadPending. Pull-to-refresh is turned off, so new rows come only from a search or from
 * scrolling to the next page.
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
import com.brivalio.ydjys.activity.GoodsDetailActivity;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class GoodsSearchFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener {
    /**
     * Backing list shared with the adapter. Rows are the DataListBean type from
     * GoodsListFragment_new.
     */
    public List<GoodsListFragment_new.JsonObj.DataListBean> goodsBeanList = new ArrayList<>();

    private String status = null;
    /**
     * Starts empty and is sent as the search parameter on every page request.
     */
    private String searchKey = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, bundle);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        super.onItemClick(parent, view, i, id);
        if (goodsBeanList.size() > i) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goodsId", goodsBeanList.get(i).getMgoods_id());
            // Opens the detail screen without asking for a result, so nothing is removed from this
            // list on return.
            context.showActivity(context, intent);
        }
    }

    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
        // Pull-to-refresh is disabled, so a reload comes only from doSearch or a status-update
        // reply.
        refershListView.setPullToRefreshEnabled(false);
    }

    /**
     * Clears rows and paging. Before the view exists it only marks loadPending, because refreshing
     * the adapter is possible only once the list is built.
     */
    public void refershData() {
        goodsBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        if (listview == null)
            loadPending = true;
        else {
            setNextPage(false);
            // Redraws the now-empty list before the request, so earlier results vanish at once.
            adapter.notifyDataSetChanged();
            internet();
        }
    }

    private void getAdapter() {
        if (adapter == null) {

            adapter = new CommonAdapter<GoodsListFragment_new.JsonObj.DataListBean>(context, goodsBeanList, R.layout.item_goods) {
                @Override
                public void convert(ViewHolder helper, GoodsListFragment_new.JsonObj.DataListBean item) {
                    helper.setText(R.id.goods_name_tv, item.getGoods_name());
                    helper.setText(R.id.goods_price_tv, "￥" + item.getMgoods_price());
                    helper.setText(R.id.goods_stand_tv, item.getGoods_standard());
                    helper.setText(R.id.goods_salesVolume_tv, item.getMgoods_saleAmount());
                    helper.setText(R.id.goods_stock_tv, item.getMgoods_stock());
                    helper.setImageByUrl(R.id.goods_photo_ima, item.getGoods_smallMainPicture(), R.drawable.defaultp);
                }
            };
        }
    }

    public void doSearch(String searchKey) {
        // Drops requests still in flight, so a reply to an earlier key does not add its rows to
        // the new search.
        kJHttp.cancelAll();
        pageBean.setPageIndex(0);
        this.searchKey = searchKey;
        refershData();
    }

    public void internet() {
        // Only the search key and page index filter this request; category, status and order are
        // passed as null.
        UrlConfig.GetGoodsList_new(context.userBean.getToken(), context.userBean.getStoreId(), null, null, pageBean.getRequestPageIndex(), searchKey, null, kJHttp, this);
    }

    @Override
    public void onScrollBotton(ListView v) {
        if (pageBean.getNextPage())
            internet();
    }

    @Override
    public void onRefersh(ListView v) {
        pageBean.setPageIndex(0);
        internet();
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            if (url.equals(UrlConfig.GoodsListUrl_new)) {
                GoodsListFragment_new.JsonObj jsonobj = GsonUtil.parseJsonWithGson(t, GoodsListFragment_new.JsonObj.class);
                List<GoodsListFragment_new.JsonObj.DataListBean> datalist = jsonobj.getDataList();
                // Page index 1 replaces the rows, and later pages are appended to them.
                if (pageBean.getPageIndex() == 1)
                    goodsBeanList.clear();
                goodsBeanList.addAll(datalist);
                loadPending = false;
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if(url.equals(UrlConfig.UpdataGoodsStatusUrl)){
                // A status-update reply reloads the current search from its first page.
                refershData();
            }
        }
        cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Shows the no_network image only when errorNo is -1 and nothing is loaded; otherwise it
        // keeps showing the rows or the empty-goods image.
        if (errorNo == -1 && goodsBeanList.isEmpty())
            cutLyout(NO_NETWORK_STATUS, goodsBeanList.size(), R.drawable.no_network);
        else
            cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);

    }
}
