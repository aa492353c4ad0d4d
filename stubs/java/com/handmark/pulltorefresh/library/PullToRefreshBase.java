// Replacement for PullToRefresh (com.handmark.pulltorefresh.library), written from this project's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout of a header and the refreshable view T. Pulling down while T is at its top opens the
 * header; released far enough it shows "refreshing" and calls onRefresh once, until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final LinearLayout header;
    private final ProgressBar progress;
    private final TextView label;
    private final int slop, threshold;
    private OnRefreshListener<T> onRefreshListener;
    protected OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean enabled = true, pulling, refreshing;
    private float downX, downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull threshold is a fixed 56 dp in this stub, while the library measures it from the
        // height of its loading layout.
        threshold = (int) (56 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        label = new TextView(context);
        header.addView(progress, new LayoutParams(threshold / 2, threshold / 2));
        header.addView(label);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether T shows its first content at the top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        enabled = enable;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            pulling = dy > slop && dy > Math.abs(ev.getX() - downX) && isReadyForPull();
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int h = Math.max(0, (int) (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(h);
                progress.setVisibility(GONE);
                // The labels are fixed strings in this stub, while the library reads them from its
                // string resources.
                label.setText(h >= threshold ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (h >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    progress.setVisibility(VISIBLE);
                    label.setText("正在刷新…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    // In this stub the header snaps shut, both here and in onRefreshComplete,
                    // while the library scrolls it back with an animation.
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setHeaderHeight(int h) {
        header.getLayoutParams().height = h;
        header.requestLayout();
    }
}
