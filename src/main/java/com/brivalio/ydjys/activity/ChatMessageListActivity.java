/*
 * Hosts the message list fragment in the root container and keeps its data current. The list
 * reloads when the activity restarts, when a broadcast carrying a message arrives, and after the
 * user clears all messages. The receiver is registered through registerBroadcast and released
 * through unRegisterBroadcast.
 */
package com.brivalio.ydjys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuItem;

import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.fragment.MessageFragment;

/**
 * 消息列表Activity (ChatList)
 */
public class ChatMessageListActivity extends LXActivity {

	private MessageFragment messageFragment;

	@Override
	public void setRootView() {
		setContentView(R.layout.empty_layout);
		setActionTitle("消息");
		// The fragment is created here and reused by initData, onRestart, the clear action and the
		// receiver, so all of them rely on this having run first.
		messageFragment = new MessageFragment();
	}

	@Override
	public void initData() {
		changeFragment(R.id.root, messageFragment);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list on return to the activity, so records saved while it was stopped are
		// shown.
		messageFragment.refershData();
	}

	public void refershUi() {
		// With no messages, the fragment is replaced by an empty-state layout; otherwise the
		// fragment is put back into the root container.
		if (messageFragment.messageList.isEmpty()) {
			cutLayout("暂无消息记录", null, 0);
		} else {
			changeFragment(R.id.root, messageFragment);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem submenu = menu.add("清空");
		submenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		submenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				showAlertDialog("删除提示！", "是否清空消息？", "删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Stored records for the current user are deleted first, then the
								// in-memory list is cleared, so the refresh shows an empty list.
								messageFragment.chatObjDao
										.deleteAll(userBean
												.getId());
								messageFragment.messageList.clear();
								messageFragment.refershData();
							}
						}, "取消", null);
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 消息广播接收器
	 */
	private MaineBR msgReceiver;

	@Override
	public void registerBroadcast() {
		msgReceiver = new MaineBR();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CustomAction.IMReceiveMsg(context));
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	public void unRegisterBroadcast() {
		// Guards against unregistering when registerBroadcast never created a receiver.
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}

	private class MaineBR extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Only a non-null serializable under "mb" triggers a reload; the message itself is not
			// otherwise used.
			MessageBase mb = (MessageBase) intent.getSerializableExtra("mb");
			if (mb != null) {
				messageFragment.refershData();
			}
		}

	}

}
