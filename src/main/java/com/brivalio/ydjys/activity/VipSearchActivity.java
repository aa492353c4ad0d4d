/*
 * Hosts a member search screen where a SearchView feeds its text into a VipSearchListFragment
 * placed in the root container. The search runs on every text change rather than on submit. The
 * fragment is created in setRootView, so it exists before initData attaches it and before the
 * query listener calls it.
 */
package com.brivalio.ydjys.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.fragment.VipSearchListFragment;

import org.kymjs.kjframe.ui.BindView;

public class VipSearchActivity extends LXActivity {
    @BindView(id = R.id.sv)
    SearchView sv;
    @BindView(id = R.id.search_ll)
    LinearLayout search_ll;
    private VipSearchListFragment vipSearchFragment;
    private String vipId;

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_search);
        setActionTitle("会员搜索");
        vipSearchFragment = new VipSearchListFragment();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Expands the search field at start instead of showing only the search icon.
        sv.setIconified(false);
        if (vipId != null) {
            search_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        changeFragment(R.id.root, vipSearchFragment);
    }

    @Override
    public void initEvent() {
        sv.setQueryHint("输入会员信息");
        sv.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning true consumes the close event, so the SearchView stays expanded.
                return true;
            }
        });
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text skips the search, so clearing the box leaves the last results in
                // place; otherwise a query like " tom " is sent as "tom".
                if (TextUtils.notEmpty(sv.getQuery().toString())) {
                    String key = sv.getQuery().toString().trim();
                    vipSearchFragment.doSearch(key);
                }
                return true;
            }
        });
    }
}
