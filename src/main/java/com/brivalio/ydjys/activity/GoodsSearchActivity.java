/*
 * Hosts a search field above a GoodsSearchFragment. initData puts the fragment into R.id.root and
 * initWidget opens the field expanded. Each submitted query that is not empty after trimming is
 * passed to the fragment's doSearch.
 */
package com.brivalio.ydjys.activity;

import android.widget.SearchView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.fragment.GoodsSearchFragment;

import org.kymjs.kjframe.ui.BindView;

/**
 * Goods search; a submitted key is searched once the fragment's view (and its kJHttp) exists.
 */
public class GoodsSearchActivity extends LXActivity {
    @BindView(id = R.id.sv)
    SearchView sv;
    private GoodsSearchFragment goodsSearchFragment = new GoodsSearchFragment();

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_search);
        setActionTitle("商品搜索");
    }

    @Override
    public void initWidget() {
        sv.setIconified(false);
    }

    @Override
    public void initData() {
        changeFragment(R.id.root, goodsSearchFragment);
    }

    @Override
    public void initEvent() {
        sv.setQueryHint("输入商品名称");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query submitted before the fragment has a view is dropped, not queued;
                // returning true marks the submission as handled, so SearchView skips its own
                // default handling.
                if (TextUtils.notEmpty(query.trim()) && goodsSearchFragment.getView() != null)
                    goodsSearchFragment.doSearch(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }
}
