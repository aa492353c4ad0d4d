/*
 * Wraps the pull-to-refresh list, adds a "load more" footer to its inner ListView and forwards the
 * library's refresh and last-item-visible events to OnScrollPositionListener. A pull calls
 * onRefersh. Reaching the last item calls onScrollBotton only while isLoadComplete is true.
 * Nothing here changes that flag, so the caller sets it around each load to avoid repeated
 * requests.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.kymjs.kjframe.R;

public class RefershListView extends PullToRefreshListView {

    private OnScrollPositionListener onScrollPositionListener;
    private boolean isNextPage;
    /**
     * 加载完毕的标记
     **/
    private boolean isLoadComplete = true;
    /**
     * 刷新完毕的标记
     **/
    private boolean isTopLoadComplete = true;
    private boolean mLastItemVisible;
    private boolean mFirstItemVisible = true;

    private View loadmore_layout;

    // 内嵌的listview
    public final ListView listview;

    public RefershListView(Context context) {
        super(context);
        View footerView = LayoutInflater.from(context).inflate(R.layout.loadmore_footer, null);
        loadmore_layout = footerView.findViewById(R.id.loadmore_layout);
        // The inner list comes from getRefreshableView. The footer is attached to it, not to the
        // outer pull-to-refresh container.
        listview = getRefreshableView();
        listview.addFooterView(footerView);
        setNextPage(false);
        initEvent();
    }

    public RefershListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footerView = LayoutInflater.from(context).inflate(R.layout.loadmore_footer, null);
        loadmore_layout = footerView.findViewById(R.id.loadmore_layout);
        listview = getRefreshableView();
        listview.addFooterView(footerView);
        setNextPage(false);
        initEvent();
    }


    private void initEvent() {
        // A finished pull gesture is passed on as onRefersh with the inner ListView.
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (onScrollPositionListener != null) {
                    onScrollPositionListener.onRefersh(listview);
                }
            }
        });
        // The library reports when the last item comes into view. This handler does not clear
        // isLoadComplete, so the same state can fire again until the caller sets it to false.
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (onScrollPositionListener != null && isLoadComplete) {
                    onScrollPositionListener.onScrollBotton(listview);
                }
            }
        });
    }

    /**
     * 设置是否有下一页
     *
     * @param isNextPage
     */
    public void setNextPage(boolean isNextPage) {
        // Visibility is only touched when the value actually changes.
        if (this.isNextPage != isNextPage) {
            this.isNextPage = isNextPage;
            if (isNextPage) {
                loadmore_layout.setVisibility(View.VISIBLE);
            } else {
                loadmore_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 提供给使用者修改
     *
     * @return
     */
    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    public void setLoadComplete(boolean isLoadComplete) {
        this.isLoadComplete = isLoadComplete;
    }

    public OnScrollPositionListener getOnScrollPositionListener() {
        return onScrollPositionListener;
    }

    public void setOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
    }

    public static interface OnScrollPositionListener {
        void onScrollBotton(ListView listView);

        void onRefersh(ListView listView);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean ismLastItemVisible() {
        return mLastItemVisible;
    }

    public boolean ismFirstItemVisible() {
        return mFirstItemVisible;
    }

    public void setTopLoadComplete(boolean isTopLoadComplete) {
        this.isTopLoadComplete = isTopLoadComplete;
    }


}
