/*
 * Shows one status's goods as a paged list loaded from the server, opens the editor on tap and
 * offers to take goods off or put them on sale on long press. goodsBeanList is the single store of
 * rows: server replies fill it, the editor's result removes from it, and the adapter draws it.
 * Status is read from the arguments in inflaterView before the adapter and base view are built. If
 * refershData runs before the list view exists, it sets loadPending, and initData does the load
 * once the view is ready.
 */
package com.brivalio.ydjys.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.CompileGoodsActivity;
import com.brivalio.ydjys.activity.GoodsManageActivity;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.GoodsBean;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.RefershListView;

/**
 * 商品列表fragment
 */
public class GoodsListFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener {
    /**
     * The adapter is built over this same list, so the code here changes it only in place with
     * clear, addAll and remove, and never reassigns it.
     */
    public List<GoodsBean> goodsBeanList = new ArrayList<>();
    /**
     * Stays "0" when no arguments were given. It is sent with every list request and decides which
     * long-press action is offered.
     */
    private String status = "0";

    /**
     * Putting status in the arguments Bundle lets Android restore it when it recreates the
     * fragment, which a constructor parameter would not.
     */
    public static GoodsListFragment getIntance(String status) {
        GoodsListFragment listFragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Positions at or past the row count are ignored, so get(i) is never reached out of range.
        if (i < goodsBeanList.size() ){
            Intent it = new Intent(context, CompileGoodsActivity.class);
            it.putExtra("goodsId", goodsBeanList.get(i).getId());
            // The row position is the request code, so onActivityResult knows which row the editor
            // changed.
            startActivityForResult(it, i);//带上商品id去修改商品信息
        }
    }

    @Override
    protected void onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        if (goodsBeanList.size() > i){
            // For status[0] or status[1] the dialog sends "0" to take the goods down. For
            // status[2] it sends "1" to put them up. Any other status gets no dialog.
            if (status.equals(GoodsManageActivity.status[0]) ||status.equals(GoodsManageActivity.status[1]) ){
                context.showAlertDialog("下架提示！", "是否下架该商品？", "取消", null, "下架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The goods id is read from the list when the button is pressed, not when
                        // the dialog opens.
                        UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(), goodsBeanList.get(i).getId(), "0", kJHttp, GoodsListFragment.this);
                    }
                });
            }else if (status.equals(GoodsManageActivity.status[2])){
                context.showAlertDialog("上架提示！", "是否上架该商品？", "取消", null, "上架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(), goodsBeanList.get(i).getId(), "1", kJHttp, GoodsListFragment.this);
                    }
                });
            }
        }

    }


    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        // A one-pixel divider in the line colour separates the rows.
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources().getDrawable(R.color.white));

        // loadPending is set by refershData when it runs before the view exists, so the deferred
        // load happens here once the list view is ready.
        if (loadPending) {
            internet();
        } else {
            // With no load pending, the current rows are shown, or the no-goods image when the
            // list is empty.
            cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
        }

    }

  //刷新goodsBeanList
    public void refershData() {
        // Paging is reset to index 0 with no next page, so the next reply is treated as the first
        // page.
        goodsBeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        // Before the view exists only the flag is set, and initData makes the request later.
        if (listview == null) {
            loadPending = true;
        }else{
            goodsBeanList.clear();
            listview.setAdapter(adapter);
            internet();
        }
    }

  //设置适配器
    private void getAdapter() {
        // Built only once, so inflating the view again reuses the same adapter over the same list.
        if (adapter == null) {
            adapter = new CommonAdapter<GoodsBean>(context, goodsBeanList, R.layout.item_goods) {
                @Override
                public void convert(ViewHolder helper, GoodsBean item) {
                    helper.setText(R.id.goods_name_tv, item.getName());
                    helper.setText(R.id.goods_price_tv, "￥" + item.getPrice());
                    helper.setText(R.id.goods_stand_tv, item.getStandard());
                    helper.setText(R.id.goods_salesVolume_tv, item.getSalesVolume());
                    helper.setText(R.id.goods_stock_tv, item.getStock());
                    helper.setImageByUrl(R.id.goods_photo_ima, item.getPhoto(), item.getDefaultPhoto());
                }
            };
        }
    }

  //网络请求，获取商品列表
    public void internet() {
        // The host must be a GoodsManageActivity, since its type field is sent alongside status.
        // The page comes from pageBean.getRequestPageIndex().
        UrlConfig.GetGoodsList(context.userBean.getToken(), context.userBean.getStoreId(), ((GoodsManageActivity) context).type, status, pageBean.getRequestPageIndex(), this.kJHttp, this);
    }


    @Override
    public void onScrollBotton(ListView view) {
        // Scrolling to the bottom loads more only when pageBean reports another page.
        if (pageBean.getNextPage()) {
            internet();
        }
    }

    @Override
    public void onRefersh(ListView view) {
        // Pull-to-refresh restarts paging at index 0. The rows are replaced only when the reply
        // arrives, so they stay visible while it loads.
        pageBean.setPageIndex(0);
        internet();
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);

        // Every successful reply clears loadPending, whichever URL it answers.
        if (job.isSuccess()) {
            loadPending = false;
            if (url.equals(UrlConfig.GoodsListUrl)) {
                try {
                    JSONObject json = new JSONObject(job.getObj());
                    List<GoodsBean> list = GoodsBean.GoodsManageBeanListJson(json.getString("productclass"));
                    // The first page replaces the list, even when it is empty, and later pages
                    // append; an empty or missing later page leaves the current rows untouched.
                    if(pageBean.getPageIndex() == 1){
                        goodsBeanList.clear();
                    }
                    // For example, page index 1 with ten goods clears the list and adds ten. Page
                    // index 2 with none keeps those ten.
                    if (list != null && !list.isEmpty()) {
                        goodsBeanList.addAll(list);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.equals(UrlConfig.UpdataGoodsStatusUrl)) {
                // The reply does not say which goods it was for, and several may be pending or the
                // list reloaded meanwhile, so the list is reloaded from the first page.
                refershData();
            }
        }
        // The layout state is updated after every reply, including ones the server marks as
        // unsuccessful.
        cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // The no-network view appears only for error -1 with nothing loaded. Otherwise the loaded
        // rows stay on screen.
        if (errorNo == -1 && goodsBeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, goodsBeanList.size(), R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, goodsBeanList.size(), R.mipmap.no_goods);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the editor removes the row that was tapped, using the position passed
        // as the request code.
        if (resultCode == Activity.RESULT_OK){
                goodsBeanList.remove(requestCode);
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreStart(String url) {
        // The loading state is shown before each request starts. It gets no image, so 0 is passed.
        cutLyout(LOADING_STATUS, goodsBeanList.size(), 0);
    }
}
