/*
 * Shows an order list fragment under a search box and lets the user filter it by typed text or by
 * a code returned from a scan screen. Submitting text or receiving a scan result runs the
 * fragment's search, and clearing the box reloads the unfiltered list. A broadcast receiver only
 * sets a flag, and onRestart reads that flag to reload once with whatever query is still in the
 * box. The fragment is created in setRootView so that initData can attach it and the listeners can
 * call it.
 */
package com.brivalio.ydjys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.fragment.OrderListFragment_new;

import org.kymjs.kjframe.ui.BindView;

/**
 * 立即发货
 */
public class FastDeliverGoods_new extends LXActivity {
	@BindView(id = R.id.sv)
	SearchView sv;
	@BindView(id = R.id.qr_ima, click = true)
	View qr_ima;
	private OrderListFragment_new orderListFragment;
	private boolean isRefershData;
	private MaineBR msgReceiver;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_fastdelivergoods_new);
		setActionTitle("立即发货");
		// Creating the fragment here gives initData and every listener a non-null reference to it.
		orderListFragment = OrderListFragment_new.getIntance("2", "");
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// setIconified(false) opens the search field, and clearFocus then takes focus away so the
		// field is not focused when the screen opens.
		sv.setIconified(false);
		sv.clearFocus();
	}

	@Override
	public void initData() {
		super.initData();

		changeFragment(R.id.root, orderListFragment);
	}

	@Override
	public void initEvent() {
		//点击X监听
		sv.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Returning true consumes the close event, so the SearchView does not clear its
				// text and fold back into an icon.
				return true;
			}
		});

		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Whitespace-only input is ignored, and other input is searched trimmed, so "  A12
				// " searches for "A12".
				if (TextUtils.notEmpty(query.trim()))
					orderListFragment.searchInternet(query.trim());
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Empty text, for example after every character is deleted, reloads the full list.
				if(!TextUtils.notEmpty(newText)){
					orderListFragment.refershData();
				}
				return true;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.qr_ima:
			// onActivityResult does not check the request code 1, so it handles any result that
			// carries a "result" extra.
			startActivityForResult(new Intent(context, CaptureActivity.class), 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK && data != null) {
			String code = data.getStringExtra("result");
			
			if(TextUtils.notEmpty(code)) {
				// Passing false shows the code in the box without submitting it, so the search
				// below runs only once.
				sv.setQuery(code, false);
			
				orderListFragment.searchInternet(code);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isRefershData) {
			// The flag is cleared first so that each batch of broadcasts triggers only one reload.
			isRefershData = false;
			String query = sv.getQuery().toString().trim();
			if (TextUtils.notEmpty(query)) orderListFragment.searchInternet(query);
			else orderListFragment.refershData();
		}
	}

	@Override
	public void registerBroadcast() {
		msgReceiver = new MaineBR();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CustomAction.OrderDo(context));
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	public void unRegisterBroadcast() {
		// The null check covers a call that arrives before registerBroadcast has created the
		// receiver.
		if (msgReceiver != null)
			unregisterReceiver(msgReceiver);
	}

	private class MaineBR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only sets a flag; onRestart reloads the list when the screen comes back.
			isRefershData = true;
		}
	}
}
