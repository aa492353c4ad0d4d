/*
 * Uses the search layout in two modes, chosen by the vipId extra. With vipId, the search bar is
 * hidden and the fragment is told to list that member's orders. Without it, the field opens
 * expanded and each query that is not empty after trimming goes to the fragment's doSearch.
 */
package com.brivalio.ydjys.activity;

import android.view.View;
import android.widget.SearchView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.fragment.OrderSearchFragment;

import org.kymjs.kjframe.ui.BindView;

/**
 * Order search: with the extra vipId it lists that member's orders, else the field searches by
 * keyword.
 */
public class OrderSearch extends LXActivity {
    @BindView(id = R.id.sv)
    SearchView sv;
    @BindView(id = R.id.search_ll)
    View search_ll;
    private OrderSearchFragment orderSearchFragment = new OrderSearchFragment();
    private String vipId;

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_search);
        vipId = getIntent().getStringExtra("vipId");
        // The title depends only on whether the extra is present, so an empty vipId still counts
        // as member mode.
        setActionTitle(vipId == null ? "订单搜索" : "会员订单");
    }

    @Override
    public void initWidget() {
        if (vipId != null) {
            search_ll.setVisibility(View.GONE);
            // In member mode the field stays hidden, so the query listener set in initEvent never
            // receives input.
            orderSearchFragment.doSearchByUserId(vipId);
        } else {
            sv.setIconified(false);
        }
    }

    @Override
    public void initData() {
        changeFragment(R.id.root, orderSearchFragment);
    }

    @Override
    public void initEvent() {
        sv.setQueryHint("输入订单号或商品名称");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank queries are ignored; unlike goods search, a query is passed on whether or
                // not the fragment has a view yet.
                if (TextUtils.notEmpty(query.trim()))
                    orderSearchFragment.doSearch(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }
}
