/*
 * Lets the user pick one or more goods categories from a checkbox list and returns them to the
 * calling screen. The list fragment's adapter, the item click handler and the menu all share
 * goodsClassList, and each row's isSelection flag is the only selection state. onSuccess replaces
 * the list contents when the response holds a non-empty category list. Tapping "完成" joins the
 * selected ids with commas and the names with newlines, writes both onto the launching intent and
 * finishes with RESULT_OK.
 */
package com.brivalio.ydjys.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.GoodsBean;
import com.brivalio.ydjys.bean.GoodsBean.GoodsClass;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class GoodsClassificationActivity extends LXActivity {
	private List<GoodsClass> goodsClassList = new ArrayList<GoodsClass>();
	private CommonAdapter<GoodsBean.GoodsClass> ada;
	private String ids;
	private ListLXFragment listLXFragment;
	private Intent intent;
	@Override
	public void setRootView() {
		setContentView(R.layout.empty_layout);
		setActionTitle("选择分类");
		// The launching intent is kept so the result extras are written onto it and it is handed
		// back through setResult.
		intent = getIntent();
		ids = intent.getStringExtra("ids");
		listLXFragment = new ListLXFragment();
	}

	@Override
	public void initEvent() {
		// ada is assigned inside this call, and both the click handler and onSuccess rely on it
		// for notifyDataSetChanged.
		listLXFragment.setAdapter(ada = new CommonAdapter<GoodsClass>(context, goodsClassList, R.layout.item_order_popupmenu_layout) {
			@Override
			public void convert(ViewHolder viewHolder, GoodsBean.GoodsClass item) {
				viewHolder.setText(R.id.name_tv, item.name);
				viewHolder.setVisibility(R.id.checkbox, true);
				CheckBox box = viewHolder.getView(R.id.checkbox);
				box.setVisibility(View.VISIBLE);
				box.setChecked(item.isSelection);
			}
		});
		
		listLXFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This toggles the tapped row's flag, and notifyDataSetChanged then rebinds the
				// rows so each checkbox matches isSelection.
				if (goodsClassList.get(position).isSelection) {
					goodsClassList.get(position).isSelection = false;
				} else {
					goodsClassList.get(position).isSelection = true;
				}
				ada.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initData() {
		changeFragment(R.id.root,listLXFragment);
		internet();
	}

	private void internet() {
	}

	@Override
	public void onFailure(String url, int errorNo, String strMsg) {
		super.onFailure(url, errorNo, strMsg);
		// An error number of -1 switches to the network-failure layout, and any other error is
		// left to the superclass.
		if (errorNo == -1) {
			cutNetWorkFailLayout();
		}
	}

	@Override
	public void onSuccess(String url, String t) {
		super.onSuccess(url, t);
		if (job.isSuccess()) {
			List<GoodsClass> l = GoodsClass.GoodsClassListJson(job.getObj());
			// A null or empty parse result leaves the current list and its selections as they are.
			if(l != null && !l.isEmpty()) {
				goodsClassList.clear();
				goodsClassList.addAll(l);
				ada.notifyDataSetChanged();
			}
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add("完成");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				StringBuffer idsb = new StringBuffer();
				StringBuffer namesb = new StringBuffer();
				for (GoodsClass goodsClass : goodsClassList) {
					if (goodsClass.isSelection) {
						namesb.append(goodsClass.name).append("\n");
						idsb.append(goodsClass.id).append(",");
					}
				}
				// The length check works as "at least one row selected", because every selected
				// row appends at least a newline.
				if (namesb.length() > 0) {
					// The trailing separator is cut off, so ids 3 and 7 build "3,7," and become
					// "3,7", and names "A\nB\n" become "A\nB".
					ids = idsb.substring(0, idsb.length()-1);
					intent.putExtra("ids", ids);
					intent.putExtra("names", namesb.substring(0, namesb.length()-1));
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					showShortToast("您没有选择分类");
				}
				// Returning true marks the menu click as handled, including when nothing was
				// selected and only a toast is shown.
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

}
