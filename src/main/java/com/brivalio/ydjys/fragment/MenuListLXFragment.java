/*
 * Shows a paged list screen on a LoadMoreListview and keeps the paging and loading state in step
 * with it. The adapter, listeners and page flag can be set before the view exists; they are stored
 * in fields and pushed onto the list once initWidget binds it. A successful response with an
 * object updates the page state and the list's next-page flag. When a request finishes, the list's
 * loading flag is cleared. Item clicks and long presses go to listeners set from outside or, if
 * none is set, to overridable hooks that get positions with header rows subtracted.
 */
package com.brivalio.ydjys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.PageBean;
import com.brivalio.ydjys.constant.JsonResolve;

import org.kymjs.kjframe.widget.LoadMoreListview;

/**
 * List适配器的LXFragment
 */
public class MenuListLXFragment extends LXFragment {
    /**
     * Holds whether another page exists and which page index to request; the list view's own flag
     * is copied from it.
     */
    protected PageBean pageBean = new PageBean();
    protected LoadMoreListview listview;
    protected BaseAdapter adapter;
    protected LoadMoreListview.OnScrollPositionListener onScrollPositionListener;
    private boolean isLoadComplete;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    protected void initWidget() {
        // Everything below needs the bound list, so values stored earlier by the public setters
        // are only applied here.
        listview = (LoadMoreListview) bindView(R.id.list);
        if (listview != null) {
            if (onScrollPositionListener != null) {
               listview.setOnScrollPositionListener(onScrollPositionListener);
            }
            setOnItemClickListener();
            setOnItemLongClickListener();
            if (adapter != null) {
                setAdapter(adapter);
            }
            // Marks the list as not loading, so the first scroll to the bottom can ask for a page.
            setLoadComplete(true);
            listview.setNextPage(pageBean.getNextPage());
        }
    }

    public void setOnScrollListener(LoadMoreListview.OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
        if (listview != null) {
            listview.setOnScrollPositionListener(onScrollPositionListener);
        }
    }

    public void setLoadComplete(boolean isLoadComplete) {
        this.isLoadComplete = isLoadComplete;
        if (listview != null) {
            listview.setLoadComplete(isLoadComplete);
        }
    }

    public boolean isLoadComplete() {
        // Reads the list view's own state rather than the field, and reports true while no view is
        // bound.
        return listview != null ? listview.isLoadComplete() : true;
    }

    public void setNextPage(boolean nextPage) {
        // The list is only told when the flag actually changes.
        if (pageBean.getNextPage() != nextPage) {
            pageBean.setNextPage(nextPage);
            if (listview != null) {
                listview.setNextPage(nextPage);
            }
        }
    }

    public boolean isNextPage() {
        return pageBean.getNextPage();
    }

    public int getRequestPageIndex() {
        return pageBean.getRequestPageIndex();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        if (listview != null && adapter != null) {
            // The first adapter is attached to the list, while a later call only refreshes
            // whichever adapter is already attached.
            if (listview.getAdapter() == null) {
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            setLoadComplete(true);
        }
    }

    @Override
    public void onSuccess(String url, String result) {
        super.onSuccess(url, result);
        // The page state is only updated when the response succeeded and carried an object.
        // resolvePage has already stored the flag, so it is written straight to the list.
        if (job.isSuccess() && TextUtils.notEmpty(job.getObj())) {
            JsonResolve.resolvePage(pageBean, job.getObj());
            listview.setNextPage(pageBean.getNextPage());
        }
    }

    @Override
    public void onFinish(String url) {
        // Runs after each request, whether it succeeded or not, so a failed load does not leave
        // the list stuck in loading.
        listview.setLoadComplete(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // A null listener is only stored, and the listener already on the view stays in place.
        if (listview != null && onItemClickListener != null) {
            listview.setOnItemClickListener(this.onItemClickListener);
        }
    }

    private void setOnItemClickListener() {
        // With no outside listener, a wrapper turns list positions into data positions: with one
        // header, list position 3 reaches onItemClick as 2, and position 0 is dropped.
        if (onItemClickListener == null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // skip header views and pass the data position on
                    if (position > listview.getHeaderViewsCount() - 1) {
                        MenuListLXFragment.this.onItemClick(parent, view, position - listview.getHeaderViewsCount(), id);
                    }
                }
            });
        } else {
            listview.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Hook for subclasses that gets data positions and does nothing by default.
     */
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        if (listview != null && onItemLongClickListener != null) {
            listview.setOnItemLongClickListener(this.onItemLongClickListener);
        }
    }

    private void setOnItemLongClickListener() {
        if (onItemLongClickListener == null) {
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // skip header views and pass the data position on
                    if (position > listview.getHeaderViewsCount() - 1) {
                        MenuListLXFragment.this.onItemLongClick(parent, view, position - listview.getHeaderViewsCount(), id);
                    }
                    // Returns true even for header rows, so a long press never also counts as a
                    // click.
                    return true;
                }
            });
        } else {
            listview.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * Hook for long presses that gets data positions and does nothing by default.
     */
    protected void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
