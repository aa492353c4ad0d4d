/*
 * Extends a swipe-menu list with a "load more" footer and a scroll listener that reports reaching
 * the bottom or the top through OnScrollPositionListener. onScroll works out whether the last or
 * the first row is in view. The bottom callback fires from onScrollStateChanged once scrolling
 * goes idle, and the top callback fires straight from onScroll. Each callback clears its own
 * completion flag before firing, so the caller must call setLoadComplete(true) or
 * setTopLoadComplete(true) after loading to allow the next request. setNextPage both shows or
 * hides the footer and gates bottom detection.
 */
package org.kymjs.kjframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.kymjs.kjframe.R;

public class LoadMoreListview extends SwipeMenuListView {

    private OnScrollPositionListener onScrollPositionListener;
    /**
     * Bottom detection in onScroll only happens while this is true.
     */
    private boolean isNextPage;
    /**
     * True when no bottom load is running. It is cleared when onScrollBotton fires.
     */
    private boolean isLoadComplete = true;
    /**
     * True when no top load is running. It is cleared when onScrollTop fires.
     */
    private boolean isTopLoadComplete = true;
    /**
     * Both flags are recomputed on each onScroll call and read when scrolling goes idle.
     */
    private boolean mLastItemVisible;
    private boolean mFirstItemVisible = true;

    private View loadmore_layout;

    /**
     * Each constructor inflates the footer with no parent, adds it before any adapter can be set,
     * installs the scroll listener and starts with the footer hidden.
     */
    public LoadMoreListview(Context context) {
        super(context);
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.loadmore_footer, null);
        loadmore_layout = footerView.findViewById(R.id.loadmore_layout);
        addFooterView(footerView);
        // A ListView holds a single scroll listener, so a later setOnScrollListener call by the
        // caller replaces this one and turns off the callbacks.
        setOnScrollListener(getOnScrollListener());
        setNextPage(false);
    }

    public LoadMoreListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.loadmore_footer, null);
        loadmore_layout = footerView.findViewById(R.id.loadmore_layout);
        addFooterView(footerView);
        setOnScrollListener(getOnScrollListener());
        setNextPage(false);
    }

    public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View footerView = LayoutInflater.from(context).inflate(
                R.layout.loadmore_footer, null);
        loadmore_layout = footerView.findViewById(R.id.loadmore_layout);
        addFooterView(footerView);
        setOnScrollListener(getOnScrollListener());
        setNextPage(false);
    }

    /**
     * 设置是否有下一页
     *
     * @param isNextPage
     */
    public void setNextPage(boolean isNextPage) {
        // The visibility is applied on every call, even when the value has not changed.
        this.isNextPage = isNextPage;
        if (isNextPage) {
            loadmore_layout.setVisibility(View.VISIBLE);
        } else {
            loadmore_layout.setVisibility(View.GONE);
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

    /**
     * Pass true once a page has loaded. The list sets this to false itself each time it fires
     * onScrollBotton.
     */
    public void setLoadComplete(boolean isLoadComplete) {
        this.isLoadComplete = isLoadComplete;
    }

    public OnScrollPositionListener getOnScrollPositionListener() {
        return onScrollPositionListener;
    }

    public void setOnScrollPositionListener(
            OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
    }

    public static interface OnScrollPositionListener {
        void onScrollBotton(ListView mListView);

        void onScrollTop(ListView mListView);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private OnScrollListener getOnScrollListener() {
        OnScrollListener listener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Waiting for the idle state means one fling to the bottom gives at most one
                // request.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (onScrollPositionListener != null && mLastItemVisible
                            && isLoadComplete) {
                        // Cleared before the callback, so further idle events do not request again
                        // until setLoadComplete(true) is called.
                        isLoadComplete = false;
                        if (onScrollPositionListener != null) {
                            onScrollPositionListener.onScrollBotton(LoadMoreListview.this);
                        }
                    } else if (scrollState == SCROLL_STATE_IDLE
                            && onScrollPositionListener != null
                            && mFirstItemVisible) {
                    }
                }

            }

            // Bottom case example: first visible 8, visible count 4, total 12 gives 8 + 4 = 12, so
            // the last item is in view. The total includes the footer, and more than 2 items are
            // required.
            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 判断滚动到底部
                if (isLoadComplete && isNextPage
                        && totalItemCount > 2
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    mLastItemVisible = true;
                    mFirstItemVisible = false;
                } else if (totalItemCount > 2
                        && firstVisibleItem == 0
                        && visibleItemCount > 0
                        && view.getChildAt(0).getTop() == 0
                        && isTopLoadComplete) {
                    // 如果上下间距为0
                    mFirstItemVisible = true;
                    // Top case: the first row sits exactly at offset 0. getChildAt(0) exists here
                    // because visibleItemCount is above 0.
                    mLastItemVisible = false;
                    // Cleared before notifying, so onScrollTop is not repeated on every scroll
                    // frame until setTopLoadComplete(true) is called.
                    isTopLoadComplete = false;
                    if (onScrollPositionListener != null) {
                        onScrollPositionListener.onScrollTop(LoadMoreListview.this);
                    }
                } else {
                    // Any position that is neither the bottom nor a fresh top clears both flags,
                    // so an idle event fires nothing.
                    mLastItemVisible = false;
                    mFirstItemVisible = false;
                }
            }
        };
        return listener;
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
