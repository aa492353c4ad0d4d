// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: a list that loads older rows at its top.
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.kymjs.kjframe.R;

/**
 * One header view (shown while there is a next page). onScrollTop fires once when a user scroll brings the
 * first row flush to the top while there is a next page and loading is complete; onStartMove when a touch
 * scroll starts.
 */
public class TopLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnScrollPositionListener {
        void onScrollTop();

        void onStartMove();
    }

    private OnScrollPositionListener listener;
    private boolean nextPage;
    private boolean loadComplete = true;
    private int scrollState = SCROLL_STATE_IDLE;
    private final View loading;

    public TopLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.loadmore_footer, this, false);
        loading = header.findViewById(R.id.loadmore_layout);
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
        loading.setVisibility(nextPage ? VISIBLE : GONE);
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (state == SCROLL_STATE_TOUCH_SCROLL && listener != null) {
            listener.onStartMove();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        if (listener != null && scrollState != SCROLL_STATE_IDLE && nextPage && loadComplete && first == 0
                && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop()) {
            loadComplete = false;
            listener.onScrollTop();
        }
    }
}
