package com.brivalio.ydjys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.PageBean;
import com.brivalio.ydjys.constant.JsonResolve;

import org.kymjs.kjframe.widget.LoadMoreListview;

/**
 * 列表加载更多界面Fragment
 *
 */
public class ListLXFragment extends LXFragment {
    // 数据状态
    public static int NO_NETWORK_STATUS = 1;
    /**
     * These mirror the case labels 0, 1 and 2 in cutLayout; changing a value here without changing
     * the switch breaks the mapping.
     */
    public static int LOADING_STATUS = 2;
    public static int DATA_STATUS = 0;
    public LoadMoreListview listview;// 列表控件
    /**
     * 提示组件
     */
    private ImageView no_bg_ima;
    /**
     * 动画控件
     */
    private View loading_ll;

    protected PageBean pageBean = new PageBean();
    protected BaseAdapter adapter;
    protected LoadMoreListview.OnScrollPositionListener onScrollPositionListener;
    // 列表是否加载完成
    private boolean isLoadComplete;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private SwipeMenuCreator mMenuCreator;//创建菜单
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;//菜单单击事件
    private int menuOrientation;//菜单方向
    private int dividerHeight;//列表间隔大小

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    protected void initWidget() {
        no_bg_ima = (ImageView) bindView(R.id.no_bg_ima);
        loading_ll = bindView(R.id.loading_ll);
        // Listeners and settings passed in before this point were only stored; they are applied
        // below once the list exists.
        listview = (LoadMoreListview) bindView(R.id.list);

        if (listview != null) {
            // 监听Item滑动
            if (onScrollPositionListener != null) {
                listview.setOnScrollPositionListener(onScrollPositionListener);
            }

            // 监听Item单击事件
            setOnItemClickListener();

            // 监听Item长按事件
            setOnItemLongClickListener();
            // Only orientations 0 and 1 are forwarded here; setMenuOrientation forwards any value
            // once the list exists.
            if (listview != null && (menuOrientation == 0 ||
                    menuOrientation == 1)) {
                listview.setMenuOrientation(menuOrientation);
            }

            // 设置适配器
            if (adapter != null) {
                setAdapter(adapter);
            }
            setLoadComplete(true);
            // setNextPage only pushes a changed value, so the current page flag is written
            // straight to the list here.
            listview.setNextPage(pageBean.getNextPage());

            if (mMenuCreator != null) {
                listview.setMenuCreator(mMenuCreator);

            }
            if (onMenuItemClickListener != null) {
                listview.setOnMenuItemClickListener(onMenuItemClickListener);
            }
            if (listview != null) {
                // dividerHeight defaults to 0, so the list gets zero-height dividers unless
                // setsetDividerHeight was called.
                listview.setDividerHeight(dividerHeight);
            }
        }
    }

    /**
     * 监听Item滑动
     *
     * @param onScrollPositionListener
     */
    public void setOnScrollListener(LoadMoreListview.OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;

        if (listview != null) {
            listview.setOnScrollPositionListener(onScrollPositionListener);
        }
    }

    /**
     * 设置列表是否加载完成
     */
    public void setLoadComplete(boolean isLoadComplete) {
        this.isLoadComplete = isLoadComplete;
        if (listview != null) {
            listview.setLoadComplete(isLoadComplete);
        }
    }

    /**
     * 列表是否加载完成
     *
     * @return true:加载完成 否则反之
     */
    public boolean isLoadComplete() {
        // Before the view is bound this reports true, so callers do not wait on a list that does
        // not exist yet.
        return listview != null ? listview.isLoadComplete() : true;
    }

    /**
     * 设置是否下一页
     *
     * @param isNextPage
     */
    public void setNextPage(boolean isNextPage) {
        // Writes only on change, so a fresh list whose flag differs from pageBean will not be
        // updated through this path.
        if (pageBean.getNextPage() != isNextPage) {
            pageBean.setNextPage(isNextPage);
            if (listview != null) {
                listview.setNextPage(isNextPage);
            }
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
     * 获取列表请求索引
     *
     * @return 请求索引
     */
    public int getRequestPageIndex() {
        return pageBean.getRequestPageIndex();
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
                // The first adapter is attached; any later call only refreshes the adapter already
                // on the list and does not swap it.
                if (listview.getAdapter() == null) {
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                setLoadComplete(true);
            }
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);

        if (job.isSuccess()) {
            // Paging data is parsed only when the response object is non-empty; otherwise the
            // next-page flag stays as it was. resolvePage has already stored the flag, so it is
            // written straight to the list.
            if (TextUtils.notEmpty(job.getObj())) {
                JsonResolve.resolvePage(pageBean, job.getObj());
                listview.setNextPage(pageBean.getNextPage());
            }
        }
    }

    /**
     * 网络链接结束事件
     *
     * @param url
     */
    @Override
    public void onFinish(String url) {
        // Unlike the other members, this does not check listview for null, so it assumes the view
        // has been bound.
        listview.setLoadComplete(true);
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
                    // The header count is subtracted, so subclasses receive data positions; a tap
                    // on a header gives a negative position.
                    ListLXFragment.this.onItemClick(parent, view,
                            position - listview.getHeaderViewsCount(), id);
                }
            });
        } else {
            listview.setOnItemClickListener(onItemClickListener);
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

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {

        this.onItemLongClickListener = onItemLongClickListener;

        if (listview != null && onItemLongClickListener != null) {
            listview.setOnItemLongClickListener(this.onItemLongClickListener);
        }
    }

    /**
     * 监听ListView长按事件
     */
    private void setOnItemLongClickListener() {
        if (onItemLongClickListener == null) {
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Long presses on header rows are neither passed on nor consumed.
                    if (position < listview.getHeaderViewsCount()) {
                        return false;
                    }
                    ListLXFragment.this.onItemLongClick(parent, view,
                            position - listview.getHeaderViewsCount(), id);
                    // Returning true consumes the long press even when onItemLongClick does
                    // nothing.
                    return true;
                }
            });
        } else {
            listview.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * 执行ListView长按事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void setMenuCreator(SwipeMenuCreator mMenuCreator) {
        this.mMenuCreator = mMenuCreator;
        if (listview != null && mMenuCreator != null) {
            listview.setMenuCreator(mMenuCreator);
        }

    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener) {
        this.onMenuItemClickListener = mOnMenuItemClickListener;
        if (listview != null && onMenuItemClickListener != null) {
            listview.setOnMenuItemClickListener(onMenuItemClickListener);
        }

    }

    /**
     * 设置菜单方向
     *
     * @param orientation
     */
    public void setMenuOrientation(int orientation) {
        this.menuOrientation = orientation;

        if (listview != null) {
            listview.setMenuOrientation(menuOrientation);
        }
    }

    public void setsetDividerHeight(int height) {
        this.dividerHeight = height;

        if (this.listview != null) {
            listview.setDividerHeight(dividerHeight);
        }
    }

    /**
     * 切换界面状态
     *
     * @param status     界面状态
     * @param count      数量
     * @param photoResId 图片Id
     */
    public void cutLayout(int status, int count, int photoResId) {
        if (no_bg_ima == null)
            return;

        switch (status) {

            // Status 0: show the list if count > 0, otherwise the empty image; the loading view is
            // hidden in both cases.
            case 0: {
                if (count > 0) {
                    if (no_bg_ima.getVisibility() == View.VISIBLE) {
                        no_bg_ima.setVisibility(View.GONE);
                    }
                    listview.setVisibility(View.VISIBLE);
                } else {
                    no_bg_ima.setImageResource(photoResId);
                    if (!no_bg_ima.isShown()) {
                        no_bg_ima.setVisibility(View.VISIBLE);
                    }
                    listview.setVisibility(View.GONE);
                }
                loading_ll.setVisibility(View.GONE);
                break;
            }

            // Status 1: the image in photoResId replaces the list, and any loading animation is
            // hidden.
            case 1: {
                no_bg_ima.setImageResource(photoResId);
                if (!no_bg_ima.isShown()) {
                    no_bg_ima.setVisibility(View.VISIBLE);
                }
                listview.setVisibility(View.GONE);
                if (loading_ll.getVisibility() == View.VISIBLE) {
                    loading_ll.setVisibility(View.GONE);
                }
                break;
            }

            // Status 2 shows the loading view only while the list is empty, so a refresh over
            // existing rows leaves them visible.
            case 2: {
                if (count < 1) {
                    if (no_bg_ima.getVisibility() == View.VISIBLE) {
                        no_bg_ima.setVisibility(View.GONE);
                    }
                    listview.setVisibility(View.GONE);
                    if (!loading_ll.isShown()) {
                        loading_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPreStart(String url) {

    }
}
