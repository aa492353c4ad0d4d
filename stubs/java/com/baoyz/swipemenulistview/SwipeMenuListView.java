// Replacement for SwipeMenuListView (com.baoyz.swipemenulistview), written from this project's callers.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows, once a SwipeMenuCreator is set, reveal a menu when swiped sideways: orientation 1
 * puts the menu on the right (swipe left), any other value on the left. Without a creator it is a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** position is the adapter's item index, index the menu item's; returning false closes the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private ListAdapter adapter;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private int orientation;
    private int slop;
    private float downX, downY;
    private int downScroll;
    private Row touchRow, openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(creator == null || adapter == null ? adapter : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /**
     * Only this listener exists here; the library also offers listeners for swipe start and end
     * and for menu open and close.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }

    public void setMenuOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (creator == null) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                int pos = pointToPosition((int) x, (int) y);
                View v = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                touchRow = v instanceof Row ? (Row) v : null;
                if (openRow != null && openRow != touchRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                downScroll = touchRow == null ? 0 : touchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                if (!swiping && touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > slop
                        && Math.abs(dx) > Math.abs(y - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    touchRow.scrollTo(touchRow.clamp(downScroll - (int) dx), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A row opens only when dragged past half its menu width; the library also
                    // opens it on a quick fling.
                    boolean open = Math.abs(touchRow.getScrollX()) > touchRow.menuWidth() / 2;
                    // The row snaps to its end position at once, where the library animates
                    // opening and closing with a scroller.
                    touchRow.scrollTo(open ? touchRow.clamp(orientation == 1 ? Integer.MAX_VALUE : Integer.MIN_VALUE) : 0, 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(position, inner.getView(position, row.content, parent));
            return row;
        }
    }

    /** A row: the adapter's view filling the width, the menu beside it, revealed by scrolling the row. */
    private class Row extends ViewGroup {
        View content;
        LinearLayout menu;
        SwipeMenu swipeMenu;
        int position;

        Row(Context context) {
            super(context);
        }

        void bind(int position, View view) {
            this.position = position;
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
            if (menu == null && creator != null) {
                // The menu is built once per row view and the creator sees no view type, unlike
                // the library, whose SwipeMenu carries the row's item view type so menus can
                // differ by type.
                swipeMenu = new SwipeMenu();
                creator.create(swipeMenu);
                menu = new LinearLayout(getContext());
                for (int i = 0; i < swipeMenu.items.size(); i++) {
                    SwipeMenuItem item = swipeMenu.items.get(i);
                    View itemView = item.createView();
                    final int index = i;
                    itemView.setOnClickListener(v -> {
                        if (menuListener == null || !menuListener.onMenuItemClick(this.position, swipeMenu, index)) {
                            scrollTo(0, 0);
                            openRow = null;
                        }
                    });
                    menu.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                }
                addView(menu);
            }
            if (openRow == this) {
                openRow = null;
            }
            scrollTo(0, 0);
        }

        int menuWidth() {
            return menu == null ? 0 : menu.getMeasuredWidth();
        }

        int clamp(int scroll) {
            return orientation == 1 ? Math.max(0, Math.min(menuWidth(), scroll))
                    : Math.max(-menuWidth(), Math.min(0, scroll));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int h = content.getMeasuredHeight();
            if (menu != null) {
                menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(content.getMeasuredWidth(), h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            if (menu != null) {
                int mw = menu.getMeasuredWidth();
                menu.layout(orientation == 1 ? w : -mw, 0, orientation == 1 ? w + mw : 0, h);
            }
        }
    }
}
