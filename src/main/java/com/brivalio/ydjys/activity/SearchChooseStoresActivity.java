package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.dao.PostStoreBean;
import com.brivalio.ydjys.dao.PostStoreDao;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Finds work stores by name in PostStoreDao and returns the chosen store's id in "id".
 */
public class SearchChooseStoresActivity extends LXActivity {
    @BindView(id = R.id.sv)
    SearchView sv;
    private ListLXFragment fragment = new ListLXFragment();
    private List<PostStoreBean> storeList = new ArrayList<>();
    private CommonAdapter<PostStoreBean> ada;

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_search);
        setActionTitle("搜索门店");
    }

    @Override
    public void initWidget() {
        sv.setIconified(false);
        ada = new CommonAdapter<PostStoreBean>(context, storeList, R.layout.item_store_simple) {
            @Override
            public void convert(ViewHolder helper, PostStoreBean item) {
                helper.setVisibility(R.id.selection_ima, false);
                helper.setImageByUrl(R.id.photo_ima, item.getPhoto(), R.drawable.defaultp);
                helper.setText(R.id.name_tv, item.getName());
            }
        };
    }

    @Override
    public void initEvent() {
        sv.setQueryHint("输入门店名称");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                storeList.clear();
                if (!newText.trim().isEmpty())
                    storeList.addAll(new PostStoreDao(context).findByName(newText.trim()));
                fragment.setAdapter(ada);
                return true;
            }
        });
        fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("id", storeList.get(position).getId()));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        changeFragment(R.id.root, fragment);
    }
}
