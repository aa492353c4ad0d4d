package com.brivalio.ydjys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.PageBean;
import com.brivalio.ydjys.constant.JsonResolve;

import org.kymjs.kjframe.widget.RefershListView;

/**
 * 列表加载更多界面Fragment
 *
 */
public class ListRefershFragment extends LXFragment {

    // 数据状态
    public static int NO_NETWORK_STATUS = 1;
    public static int LOADING_STATUS = 2;
    public static int DATA_STATUS = 0;
    protected RefershListView refershListView;
    protected ListView listview;

    /**
     * 提示组件
     */
    ImageView no_bg_ima;
    /**
     * 动画控件
     */
    private View loading_ll;

    protected PageBean pageBean = new PageBean();
    protected BaseAdapter adapter;
    protected RefershListView.OnScrollPositionListener onScrollPositionListener;
    /**
     * 列表是否加载完成
     */
    private boolean isLoadComplete;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    /**
     * -1 means unset; 0 is a valid height that removes the dividers.
     */
    private int dividerHeight = -1;
    private int dividerRes;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_refersh_list, container, false);
    }

    @Override
    protected void initWidget() {
        refershListView = (RefershListView) bindView(R.id.list);
        no_bg_ima = (ImageView) bindView(R.id.no_bg_ima);
        loading_ll = bindView(R.id.loading_ll);
        // refershListView is used without a null check, so layout_refersh_list must contain
        // R.id.list.
        listview = refershListView.listview;

        if (listview != null) {
            // 监听Item滑动
            if (onScrollPositionListener != null) {
                refershListView.setOnScrollPositionListener(onScrollPositionListener);
            }

            // 监听Item单击事件
            if (onItemClickListener != null) {
                listview.setOnItemClickListener(onItemClickListener);
            } else {
                setOnItemClickListener();
            }

            // 监听Item长按事件
            if (onItemLongClickListener != null) {
                listview.setOnItemLongClickListener(onItemLongClickListener);
            } else {
                setOnItemLongClickListener();
            }

            // 设置适配器
            if (adapter != null) {
                setAdapter(adapter);
            }

            // Reapplies values stored before binding; the height is converted from dp inside
            // setDividerHeight.
            if (dividerHeight > -1) {
                setDividerHeight(dividerHeight);
            }

            if (dividerRes != 0) {
                setDivider(dividerRes);
            }
            // 当前列表加载完成
            setLoadComplete(true);
            // 是否还有下一页
            setNextPage(pageBean.getNextPage());
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        if (listview != null) {
            if (adapter != null) {
                if (listview.getAdapter() == null) {
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                setLoadComplete(true);
            }
        }
    }

    /**
     * 设置列表间隔
     *
     * @param dividerHeight
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        if (listview != null) {
            // The stored value is in dp; for example 10 becomes 30 px on a screen with density 3.
            listview.setDividerHeight(DisplayUitl.dip2px(context, dividerHeight));
        }
    }

    /**
     * 设置列表分割线
     */
    public void setDivider(int drawableRes) {
        // A drawable resource id; 0 means no custom divider.
        this.dividerRes = drawableRes;

        if (listview != null) {
            listview.setDivider(context.getResources().getDrawable(drawableRes));
        }
    }

    /**
     * 监听Item滑动
     *
     * @param onScrollPositionListener
     */
    public void setOnScrollListener(RefershListView.OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;

        if (listview != null) {
            refershListView.setOnScrollPositionListener(onScrollPositionListener);
        }
    }

    /**
     * 设置列表是否加载完成
     */
    public void setLoadComplete(boolean isLoadComplete) {
        this.isLoadComplete = isLoadComplete;
        if (listview != null) {
            refershListView.setLoadComplete(isLoadComplete);
        }
    }

    /**
     * 列表是否加载完成
     *
     * @return true 加载完成 否则反之
     */
    public boolean isLoadComplete() {
        return listview != null ? refershListView.isLoadComplete() : true;
    }

    /**
     * 设置是否下一页（以便控制是否有更多，还是没有更多数据加载）
     *
     * @param isNextPage
     */
    public void setNextPage(boolean isNextPage) {
        // Always written through, unlike ListLXFragment, so repeated values are pushed to the list
        // again.
        pageBean.setNextPage(isNextPage);
        if (listview != null) {
            refershListView.setNextPage(isNextPage);
        }
    }

    /**
     * 是否还有下一数据
     *
     * @return true: 有数据
     */
    public boolean isNextPage() {
        return pageBean.getNextPage();
    }

    /**
     * 监听ListView单击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        if (listview != null && onItemClickListener != null) {
            listview.setOnItemClickListener(this.onItemClickListener);
        }
    }

    /**
     * 监听ListView单击事件
     */
    private void setOnItemClickListener() {
        if (onItemClickListener == null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps on header rows are dropped; for example with one header, position 0 is
                    // skipped and position 1 is passed on as 0.
                    if (position > listview.getHeaderViewsCount() - 1) {
                        ListRefershFragment.this.onItemClick(parent, view,
                                position - listview.getHeaderViewsCount(), id);
                    }
                }
            });
        }
    }

    /**
     * 监听ListView长按事件
     */
    private void setOnItemLongClickListener() {
        if (onItemLongClickListener == null) {
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    // Long presses on header rows are neither passed on nor consumed.
                    if (position < listview.getHeaderViewsCount()) {
                        return false;
                    }
                    ListRefershFragment.this.onItemLongClick(parent, view,
                            position - listview.getHeaderViewsCount(), id);
                    return true;
                }
            });
        }
    }

    /**
     * 执行ListView单击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 执行ListView长按事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);

        if (job.isSuccess()) {
            // The page data is read from the response object first, and from the whole JSON only
            // when that gives null.
            if (JsonResolve.resolvePage(pageBean, job.getObj()) == null) {
                JsonResolve.resolvePage(pageBean, job.getJson());
            }
            setNextPage(pageBean.getNextPage());
        }
    }

    /**
     * 客户端网络请求结束
     *
     * @param url
     */
    @Override
    public void onFinish(String url) {
        refershListView.setLoadComplete(true);
        // 刷新完成
        refershListView.onRefreshComplete();
    }

    /**
     * 切换列表控件的展示方式
     *
     * @param status   展示方式
     * @param count    数据条数
     * @param photoRes 展示图片
     */
    protected void cutLyout(int status, int count, int photoRes) {
        if (no_bg_ima == null)
            return;
        switch (status) {
            case 0: {
                if (count > 0) {
                    if (no_bg_ima.getVisibility() == View.VISIBLE) {
                        no_bg_ima.setVisibility(View.GONE);
                    }
                    refershListView.setVisibility(View.VISIBLE);
                } else {
                    no_bg_ima.setImageResource(photoRes);
                    if (!no_bg_ima.isShown()) {
                        no_bg_ima.setVisibility(View.VISIBLE);
                    }
                    refershListView.setVisibility(View.GONE);
                }
                loading_ll.setVisibility(View.GONE);
                break;
            }
            case 1: {
                no_bg_ima.setImageResource(photoRes);
                if (!no_bg_ima.isShown()) {
                    no_bg_ima.setVisibility(View.VISIBLE);
                }
                refershListView.setVisibility(View.GONE);
                if (loading_ll.getVisibility() == View.VISIBLE) {
                    loading_ll.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                if (count < 1) {
                    if (no_bg_ima.getVisibility() == View.VISIBLE) {
                        no_bg_ima.setVisibility(View.GONE);
                    }
                    refershListView.setVisibility(View.GONE);
                    if (!loading_ll.isShown()) {
                        loading_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }

    }

    /**
     * 客户端网络请求开始
     *
     * @param url
     */
    @Override
    public void onPreStart(String url) {
        DisplayUitl.closeSoftKeyboard(context);
        // The full loading view is shown only on the first page with nothing in the list, so
        // paging and refreshing keep the rows visible.
        if (pageBean.getPageIndex() == 0 && (adapter == null || adapter.getCount() == 0)) {
            cutLyout(LOADING_STATUS, 0, 0);
        }
    }

}
