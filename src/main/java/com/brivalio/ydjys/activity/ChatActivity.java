/*
 * Shows one conversation with a user or group, which arrives as the serialized "ChatObjBase"
 * extra, and sends messages to it. Stored messages load from CharTableDao page by page into
 * mblist. The list is shared with ChatAdapter, which dbGetMessage creates on its first call from
 * initWidget. Text, voice, picture, location and product messages all pass through sendMessage,
 * which stamps them, appends them to mblist and hands them to WebSocketService with startService.
 * A broadcast receiver then matches later events to list items by mid: upload progress, server
 * responses, revocations and incoming messages.
 */
package com.brivalio.ydjys.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galranex.recorder.SpeexPlayer;
import com.galranex.recorder.SpeexRecorder;
import com.galranex.recorder.SpeexRecorderListener;
import com.brivalio.brivalio2c.chat.AudioMessage;
import com.brivalio.brivalio2c.chat.BinaryMessage;
import com.brivalio.brivalio2c.chat.MapMessage;
import com.brivalio.brivalio2c.chat.MedicinalMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageState;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.chat.ResponseMessage;
import com.brivalio.brivalio2c.chat.RevokeMessage;
import com.brivalio.brivalio2c.chat.VideoMessage;
import com.brivalio.brivalio2c.dao.CharTableDao;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.person.ChatObjType;
import com.brivalio.brivalio2c.util.FileUtils;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.socket.client.SocketUtil;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.ChatAdapter;
import com.brivalio.ydjys.bean.ChatAddress;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.ChatRecordingDialog;
import com.brivalio.ydjys.fragment.ProductSearchFragment;
import com.brivalio.ydjys.map.GetAddressActivity;
import com.brivalio.ydjys.service.WebSocketService;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.lantavel.utils.EmoticonsUtils;
import com.lantavel.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.TopLoadMoreListView;

/**
 * Handles its own widget clicks, the keyboard bar callbacks and the list's scroll callbacks;
 * userBean, kJHttp, context and job are not declared here and come from the inherited activity
 * chain.
 */
public class ChatActivity extends LXActivity implements View.OnClickListener, XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener, TopLoadMoreListView.OnScrollPositionListener {

	/**
	 * 聊天对象
	 */
	public ChatObjBase chatEntity;

	/**
	 * 消息聊天list
	 */
	private TopLoadMoreListView charlist;

	/**
	 * 文件的保存路径
	 */
	private String filePath = PhotoUtils.MESSAGEIMA_PATH;

	/**
	 * 聊天内容集合
	 */
	private ArrayList<MessageBase> mblist = new ArrayList<MessageBase>();

	/**
	 * 聊天list的适配器
	 */
	private ChatAdapter cla;

	/**
	 * Used only by onKeyDown to move the music stream volume.
	 */
	private AudioManager mAudioManager;// 音量控制器
	/**
	 * Used by onResume to clear every notification of the app while the chat is visible.
	 */
	private NotificationManager notificationManager;

	/**
	 * 语言录音控件
	 */
	private ChatRecordingDialog vd;

	/**
	 * 开始录音时间
	 */
	protected long startTime;

	/**
	 * 聊天对象的数据库操作
	 */
	private ChatObjDao chatObjDao;

	// 键盘输入栏
	private XhsEmoticonsKeyBoardBar kv_bar;

	// 聊天输入框
	private EditText textedit;

	// 录音按钮
	private Button voice;

	/**
	 * A new recorder is built on every press of the voice button; stopRecorder only clears its
	 * recording flag.
	 */
	private SpeexRecorder recorderInstance;
	/**
	 * Path returned by startRecorder, read by recorderFinish to build the audio message, and set
	 * to null when a slide-up cancels the take.
	 */
	protected String currentRecorderFileName;
	/**
	 * Set by slide-up or ACTION_CANCEL; recorderFinish checks it so that a cancelled take sends
	 * nothing.
	 */
	private boolean isCancelVoice;

	/**
	 * Registered in registerBroadcast and unregistered in unRegisterBroadcast, so those two must
	 * stay paired.
	 */
	private messageBroadcastReceiver msgReceiver;

	/**
	 * 图片消息的上传进度控件
	 */
	private Map<String, View> imaTxtMap;

	/**
	 * Message table access, used for the paged query and passed to the adapter.
	 */
	private CharTableDao cd;

	/**
	 * Written to and read back from the instance-state bundle under the key "mCameraImagePath".
	 */
	private String mCameraImagePath;

	/**
	 * Restores the camera path when the activity is recreated after the bundle was saved in
	 * onSaveInstanceState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCameraImagePath = savedInstanceState.getString("mCameraImagePath");
		}
	}

	@Override
	public void setRootView() {
		// Fetches the system services before onResume and onKeyDown use them.
		setContentView(R.layout.activity_chat);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void initWidget() {
		// Every later method dereferences chatEntity, so the starting intent must carry this
		// extra.
		chatEntity = (ChatObjBase) getIntent().getSerializableExtra("ChatObjBase");
		setActionTitle(chatEntity.getName());
		charlist = (TopLoadMoreListView) findViewById(R.id.char_listView);
		charlist.setOnScrollPositionListener(this);
		charlist.setItemsCanFocus(false);
		kv_bar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.kv_bar);
		kv_bar.setBuilder(EmoticonsUtils.getBuilder(this));
		kv_bar.setOnKeyBoardBarViewListener(this);
		textedit = kv_bar.getEt_chat();
		voice = kv_bar.getBtn_voice();

		// Attachment buttons inside the keyboard bar are routed to widgetClick.
		bindView(kv_bar, R.id.char_add_xc, true);
		bindView(kv_bar, R.id.char_add_ps, true);
		bindView(kv_bar, R.id.char_add_wz, true);
		bindView(kv_bar, R.id.char_add_sys, true);
		bindView(kv_bar, R.id.char_add_pj, true);
		bindView(kv_bar, R.id.char_add_yp, true);
		bindView(kv_bar, R.id.char_add_sp, true);

		// Both DAOs must exist before dbGetMessage runs below, because the query and the adapter
		// constructor use them.
		vd = new ChatRecordingDialog(this);
		chatObjDao = new ChatObjDao(this);
		cd = new CharTableDao(this);
		// 清除未读
		chatObjDao.clearNoReadMsgNum(chatEntity);

		// 加载数据库聊天消息
		dbGetMessage();

		// 取聊天对象的头像
		if (chatEntity.getTypeValue() == ChatObjType.USER.getValue())
			UrlConfig.GetUserHead(userBean.getToken(), chatEntity.getId(), kJHttp, this);
	}

	@Override
	public void initEvent() {
		// 录音按钮事件
		voice.setOnTouchListener(new View.OnTouchListener() {
			// Y coordinate of the press, compared on each move to detect the slide-up cancel.
			private long starty;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// A press starts recording and shows the dialog, a slide-up cancels, and a release
				// stops and lets recorderFinish decide whether to send.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stops any voice playback in the adapter before a new take starts.
					if (cla != null)
						cla.clearVoicePlayer();
					// recorderFinish measures the take's duration from this timestamp.
					startTime = System.currentTimeMillis();
					isCancelVoice = false;
					currentRecorderFileName = startRecorder();
					starty = (long) event.getY();
					voice.setText("松开发送");
					// Dismissing before showing keeps a single dialog on screen if the previous
					// one was still open.
					if (vd != null) {
						vd.dismiss();
						vd.show();
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					// A gesture taken away mid-take drops the take, as sliding up does.
					isCancelVoice = true;
					stopRecorder();
					vd.dismiss();
				case MotionEvent.ACTION_UP:
					// After a cancel the recorder was already stopped and the dialog dismissed
					// during the move or above, so release only resets the button text.
					if (!isCancelVoice) {
						stopRecorder();
						vd.dismiss();
					}
					voice.setText("点击录音");
					break;
				case MotionEvent.ACTION_MOVE:
					// 上滑超过200像素取消发送
					if (starty - (long) event.getY() > 200 && !isCancelVoice) {
						// The flag is set before stopRecorder, so recorderFinish already sees the
						// take as cancelled. Example: pressing at y=800 and moving to y=550 gives
						// 250 > 200 and cancels, while moving to y=650 gives 150 and keeps
						// recording.
						isCancelVoice = true;
						stopRecorder();
						System.out.println(currentRecorderFileName);
						// The partial file is deleted and the name cleared, so no audio message
						// can point to it.
						if (new File(currentRecorderFileName).exists())
							new File(currentRecorderFileName).delete();
						currentRecorderFileName = null;
						voice.setText("松开取消发送");
						vd.dismiss();
					}
					break;
				}

				// Consuming every event keeps the move and up events coming to this button.
				return true;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		// Request codes 0 (gallery), 1 (camera), 13 (location) and 5 (product) are answered in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.char_add_xc:
			// 打开相册
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 0);
			break;
		case R.id.char_add_ps:
			// 打开相机
			PhotoUtils.takePicture1(this, 1);
			break;
		case R.id.char_add_wz:
			// 位置分享
			Intent addressIntent = new Intent();
			addressIntent.setClass(this, GetAddressActivity.class);
			startActivityForResult(addressIntent, 13);
			break;
		case R.id.char_add_yp:
			Intent productIntent = new Intent();
			// The picked products come back through the static
			// ProductSearchActivity.productBeanList, not through the result intent.
			productIntent.putExtra("employeeId", chatEntity.getId());
			productIntent.setClass(this, ProductSearchActivity.class);
			startActivityForResult(productIntent, 5);
			break;
		}
	}

	/**
	 * Names the file from filePath plus "voice", the current millis and ".spx", then runs the
	 * recorder on its own thread and switches recording on after the thread starts.
	 */
	public String startRecorder() {
		String fileName = filePath + "voice" + System.currentTimeMillis() + ".spx";
		recorderInstance = new SpeexRecorder(fileName);

		// 添加录音监听器
		recorderInstance.setRecorderListener(new SpeexRecorderListener() {
			@Override
			public void recorderStart() {

			}

			@Override
			public void recorderFinish() {
				// Runs with the flag as it stands when the take ends.
				if (!isCancelVoice) {
					double time = System.currentTimeMillis() - startTime;// 录音时长
					// Takes of 500 ms or less are dropped without a message.
					if (time > 500) {
						// 产生一条语音消息
						final AudioMessage mb = new AudioMessage();
						mb.setMessageType(MessageType.AUDIO);
						// 本地地址
						mb.setFileCachePath(currentRecorderFileName);
						mb.setFileTypeName("spx");
						// Duration is rounded up to whole seconds: 1200 ms gives ceil(1.2) = 2.
						mb.setRecordTime((int) Math.ceil(time / 1000));
						mb.setBinaryContent(FileUtils.getBytes(currentRecorderFileName));
						mb.buildContent();

						// sendMessage changes mblist and the adapter, so it is posted to the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sendMessage(mb);
							}
						});
					}
				}
			}
		});

		Thread th = new Thread(recorderInstance);
		th.start();
		recorderInstance.setRecording(true);
		return fileName;
	}

	/**
	 * Does nothing before the first press, when no recorder exists yet.
	 */
	public void stopRecorder() {
		if (recorderInstance != null) {
			recorderInstance.setRecording(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("mCameraImagePath", mCameraImagePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case builds one message type from the returned data and sends it through
		// sendMessage.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:// 图库选择
			if (data == null)
				return;
			Uri uri = data.getData();
			if (uri != null) {
				// The path is resolved by PhotoUtils with a fresh UUID-named jpg under CAMERA_PATH
				// as its target argument, and nothing is sent if it comes back empty.
				String path = PhotoUtils.getPathByUri(this, data, PhotoUtils.CAMERA_PATH + UUID.randomUUID().toString() + ".jpg");

				if (TextUtils.notEmpty(path)) {
					System.out.println(path);
					final PictureMessage mb = new PictureMessage();
					mb.setMessageType(MessageType.PICTURE);
					// 本地地址
					mb.setFileCachePath(path);
					mb.setFileTypeName("png");
					// The binary payload is the bytes of a bitmap made with 200 by 200 bounds, not
					// the original file.
					mb.setBinaryContent(PhotoUtils.Bitmap2Bytes(PhotoUtils.createBitmap(path, 200, 200)));
					mb.buildContent();
					sendMessage(mb);
				}
			}
			break;
		case 1:// 相机拍照
			// Returns when there is no intent, or when the intent has neither data nor extras,
			// because the && binds before the ||.
			if (data == null || data.getData() == null && data.getExtras() == null)
				return;

			if (RESULT_OK == resultCode) {
				sendCreatPicture(PhotoUtils.getPathByUri(this, data, PhotoUtils.CAMERA_PATH + UUID.randomUUID().toString() + ".jpg"));
			}
			break;

		case 5:
			if (RESULT_OK == resultCode) {
				// Each non-null product becomes one MedicinalMessage whose id is ProductUrl
				// followed by the product id.
				if (!ProductSearchActivity.productBeanList.isEmpty()) {
					for (ProductSearchFragment.JsonObj.DataListBean productBean : ProductSearchActivity.productBeanList) {
						if (productBean != null) {
							final MedicinalMessage mm = new MedicinalMessage();
							mm.setMessageType(MessageType.MEDICINAL);
							mm.setId(UrlConfig.ProductUrl + productBean.getMgoods_productId());
							mm.setName(productBean.getGoods_name());
							mm.setPicUrl(productBean.getGoods_mainPicture());
							mm.setFunctional(productBean.getS_functional());
							mm.buildContent();
							sendMessage(mm);
						}
					}
				}
			}
			// The shared selection is cleared whatever the result code, so a later return cannot
			// resend it.
			ProductSearchActivity.productBeanList.clear();
			break;
		case 6:
			if (RESULT_OK == resultCode) {
				showShortToast("评价成功");
			}
			break;
		case 13:// 位置分享 返回值
			if (data != null) {
				// The address photo path serves both as the cached file and as the source of the
				// thumbnail bytes.
				ChatAddress addressbean = (ChatAddress) data.getSerializableExtra("AddressBase");
				if (addressbean != null) {
					final MapMessage mbmap = new MapMessage();
					mbmap.setMessageType(MessageType.MAP);
					mbmap.setAddress(addressbean.getAddress());
					mbmap.setLatitude(addressbean.getLatitude());
					mbmap.setLongitude(addressbean.getLongitude());
					mbmap.setFileCachePath(addressbean.getPhoto());
					mbmap.setBinaryContent(PhotoUtils.Bitmap2Bytes(PhotoUtils.createBitmap(addressbean.getPhoto(), 200, 200)));
					mbmap.setFileTypeName("png");
					mbmap.buildContent();
					sendMessage(mbmap);
				}
			}
			break;
		}
	}

	/**
	 * 发送触发
	 * 
	 * @param mb
	 */
	@SuppressLint("SimpleDateFormat")
	private void sendMessage(MessageBase mb) {
		// 目标地址和类型
		mb.setChatObjType(chatEntity.getTypeValue());
		// 原生用户ID
		mb.setNativeUserId(userBean.getId());
		// 生成唯一标识ID
		mb.setMid(SocketUtil.createMid());
		// Marks the message as the user's own for the adapter.
		mb.isMy = true;

		// 生成信息
		mb.setFromUserId(userBean.getId());
		mb.setFromUserName(userBean.getName());
		// Group messages carry the group id and name; user messages carry the recipient id and
		// name instead.
		if (mb.getChatObjType() == ChatObjType.GROUP.getValue()) {
			mb.setGroupId(chatEntity.getId());
			mb.setGroupName(chatEntity.getName());
		} else if (mb.getChatObjType() == ChatObjType.USER.getValue()) {
			mb.setToUserId(chatEntity.getId());
			mb.setToUserName(chatEntity.getName());
		}

		// Stays SENDING until a RESPONSE broadcast with the same mid replaces the state in the
		// receiver.
		mb.setState(MessageState.SENDING);

		// 时间
		mb.setRankingDate(System.currentTimeMillis());
		// Ranking and display dates start out equal to the send time in millis.
		mb.setDisplayDate(mb.getRankingDate());

		// 判断是否显示时间
		if (chatObjDao.isShowTime(chatEntity))
			mb.setIsDisplayDate(true);

		// 展示到界面
		if (mb.getMessageType() != MessageType.REVOKE)
			mblist.add(mb);

		// 提交到服务
		Intent intent = new Intent(this, WebSocketService.class);
		// The service intent carries the whole message as the serializable extra "mb".
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mb", mb);
		startService(intent);
		// cla is non-null here only because initWidget has already called dbGetMessage.
		cla.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		// Stops every voice player the adapter holds and empties its map, so no audio keeps
		// playing after the screen is left.
		Map<String, SpeexPlayer> speexPlayerList = cla.getSpeexPlayerList();
		if (!speexPlayerList.isEmpty()) {
			for (String mid : speexPlayerList.keySet()) {
				// 停止所有语音播放
				speexPlayerList.get(mid).stopePlay();
			}
			speexPlayerList.clear();
		}
		super.onStop();

	}

	/**
	 * Clears notifications each time the chat comes to the front.
	 */
	@Override
	protected void onResume() {
		// 清空通知栏
		notificationManager.cancelAll();
		super.onResume();
	}

	/**
	 * 监听手机实体键盘的音量键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys move the music stream with the system UI shown, and the event still goes on
		// to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:// 增大音量
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:// 减小音量
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinish(String url) {
	}

	@Override
	public void onPreStart(String url) {
	}

	@Override
	public void onSuccess(String url, String t, String sign) {
		// Only the head picture request is sent from this activity, so job is read as that
		// response.
		super.onSuccess(url, t);

		try {
			if (job.isSuccess()) {
				JSONObject obj = new JSONObject(job.getObj());
				if (!obj.isNull("headPicture")) {
					String headPicture = obj.getString("headPicture");
					if (TextUtils.notEmpty(headPicture))
						if (chatEntity.getPhoto() == null || !chatEntity.getPhoto().equals(headPicture)) {
							chatEntity.setPhoto(headPicture);
							chatObjDao.updataHeadIma(chatEntity);
							cla.notifyDataSetChanged();
						}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(String url, int errorNo, String strMsg) {
		Log.i("", "onFailure" + strMsg);
	}

	@Override
	public void OnKeyBoardStateChange(int state, int height) {
		charlist.setSelection(charlist.getHeight());
	}

	@Override
	public void OnSendBtnClick(String msg) {
		// Whitespace-only input is ignored, while the untrimmed text is sent.
		if (!msg.trim().equals("")) {
			final MessageBase mb = new MessageBase();
			mb.setMessageType(MessageType.TEXT);
			mb.setContent(msg);
			sendMessage(mb);
		}
	}

	@Override
	public void OnVideoBtnClick() {

	}

	@Override
	public void OnMultimediaBtnClick() {

	}

	@Override
	public void onScrollTop() {
		// Reaching the top loads the next older page.
		dbGetMessage();
	}

	/**
	 * 聊天界面的当前页索引
	 */
	int messageindexpage = 0;
	/**
	 * 最后一页 大小
	 */
	protected int lastPageNum = 100;

	/**
	 * 发送拍照图片
	 */
	public void sendCreatPicture(String mCameraImagePath) {
		// Returns without sending on an empty path, a missing file or a zero-length file.
		if (!TextUtils.notEmpty(mCameraImagePath))
			return;

		if (!new File(mCameraImagePath).exists())
			return;

		if (new File(mCameraImagePath).length() <= 0)
			return;
		final PictureMessage mb = new PictureMessage();
		mb.setMessageType(MessageType.PICTURE);
		// 本地地址
		mb.setFileCachePath(mCameraImagePath);
		mb.setFileTypeName("png");
		mb.setBinaryContent(PhotoUtils.Bitmap2Bytes(PhotoUtils.createBitmap(mCameraImagePath, 200, 200)));
		mb.buildContent();
		sendMessage(mb);
	}

	/**
	 * In state 102 only the auxiliary panel is hidden; in 103 the soft keyboard is also closed.
	 */
	@Override
	public void onStartMove() {
		// 滑动列表时收起表情面板和软键盘
		if (kv_bar.getmKeyboardState() == 102)
			kv_bar.hideAutoView();
		else if (kv_bar.getmKeyboardState() == 103) {
			kv_bar.hideAutoView();
			Utils.closeSoftKeyboard(this);
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void dbGetMessage() {
		// The page index is raised before the query, so the first call asks for page 1.
		messageindexpage++;
		final List<MessageBase> mbblist = cd.query(chatEntity.getId(), messageindexpage, userBean.getId());

		if (mbblist != null && !mbblist.isEmpty()) {
			lastPageNum = mbblist.size();
			// Fewer than 20 rows is taken as the last page and turns off further loading.
			if (lastPageNum < 20) {
				charlist.setNextPage(false);
			} else {
				charlist.setNextPage(true);
			}
			// Each row is inserted at the front, so the page ends up ahead of the messages already
			// shown, in the reverse of the order the query returns.
			for (MessageBase mb : mbblist) {
				// 列表插入
				mblist.add(0, mb);

				// 判断是否已经创建listview
				if (charlist.getAdapter() != null) {
					cla.notifyDataSetChanged();
				} else {
					// The adapter is created on the first row of the first non-empty page, or in
					// the empty branch below, so cla exists after the first call either way.
					cla = new ChatAdapter(ChatActivity.this, mblist, cd, chatObjDao, charlist);
					imaTxtMap = cla.getImaTxtMap();
					charlist.setAdapter(cla);
				}

				if (charlist.getChildCount() > 0) {
					// Keeps the view near the previous top: after a 20-row page it selects
					// position 21, offset by the first child's height.
					charlist.setSelectionFromTop(lastPageNum + 1, charlist.getChildAt(0).getHeight());
				}
			}
		} else {
			lastPageNum = 0;
			charlist.setNextPage(false);

			if (charlist.getAdapter() == null) {
				cla = new ChatAdapter(ChatActivity.this, mblist, cd, chatObjDao, charlist);
				imaTxtMap = cla.getImaTxtMap();
				charlist.setAdapter(cla);
			}
		}

		charlist.setLoadComplete(true);
	}

	@Override
	public void registerBroadcast() {
		// Listens for connection state, upload progress and received-message actions.
		super.registerBroadcast();
		msgReceiver = new messageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CustomAction.IMConnectStateChange(context));
		intentFilter.addAction(CustomAction.IMPhotoUploadPragress(context));
		intentFilter.addAction(CustomAction.IMReceiveMsg(context));
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();
		// Dismisses the recording dialog before the receiver is removed.
		vd.dismiss();
		unregisterReceiver(msgReceiver);
	}

	private class messageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			// Upload progress only concerns the user's own messages whose mid has a progress view
			// in imaTxtMap, or that have reached the FILED state.
			if (action.equals(CustomAction.IMPhotoUploadPragress(context))) {
				final BinaryMessage mb = (BinaryMessage) intent.getSerializableExtra("mb");
				// 如果是当前发送者
				if (mb != null) {
					if (!mb.getFromUserId().equals(userBean.getId()))
						return;

					if (imaTxtMap.containsKey(mb.getMid()) || mb.getState() == MessageState.FILED) {

						// The progress is copied into the message held in the view's tag and shown
						// as text: 45 becomes "45%".
						if (mb.getState() == MessageState.SENDING) {
							// 更新数据
							TextView txt = (TextView) imaTxtMap.get(mb.getMid());
							((MessageBase) txt.getTag()).setPragress(mb.getPragress());
							txt.setText(mb.getPragress() + "%");
						} else if (mb.getState() == MessageState.FAIL) {
							// On failure the progress view is hidden and dropped, and the matching
							// list item is marked failed.
							imaTxtMap.get(mb.getMid()).setVisibility(View.GONE);
							imaTxtMap.remove(mb.getMid());

							for (int i = 0; i < mblist.size(); i++)
								if (mblist.get(i).getMid().equals(mb.getMid())) {
									MessageBase messb = mblist.get(i);
									messb.setState(mb.getState());
									cla.notifyDataSetChanged();
									break;
								}

						} else if (mb.getState() == MessageState.FILED) {
							// When the file has been uploaded, progress is held at 99 and the
							// payload is rebuilt for a picture or video. The message is then sent
							// to the service again to deliver the message itself.
							mb.setPragress(99);
							mb.setFileCachePath(mb.getFileCachePath());
							mb.setFileUrl(mb.getFileUrl());
							// 重新构建数据包
							if (mb instanceof PictureMessage)
								((PictureMessage) mb).buildContent();

							else if (mb instanceof VideoMessage)
								((VideoMessage) mb).buildContent();

							Intent serviceIntent = new Intent(ChatActivity.this, WebSocketService.class);
							serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							serviceIntent.putExtra("mb", mb);
							startService(serviceIntent);
						}

					}
				}

			} else if (action.equals(CustomAction.IMReceiveMsg(context))) {
				// Responses and revocations are matched to list items by mid and end the handler
				// early.
				MessageBase mb = (MessageBase) intent.getSerializableExtra("mb");

				// 监听响应消息
				if (mb.getMessageType() == MessageType.RESPONSE) {
					ResponseMessage rem = (ResponseMessage) mb;
					for (int i = 0; i < mblist.size(); i++)
						if (mblist.get(i).getMid().equals(rem.getRpMid())) {
							// A response to a revoke turns the item into a REVOKE message; any
							// other response copies its state onto the item.
							MessageBase messb = mblist.get(i);
							// 已经发送
							if (rem.getRpMessageType() == MessageType.REVOKE)
								messb.setMessageType(rem.getRpMessageType());
							else
								messb.setState(mb.getState());

							cla.notifyDataSetChanged();
							break;
						}
					return;
				}

				// 收到撤回消息
				if (mb.getMessageType() == MessageType.REVOKE) {
					RevokeMessage rem = (RevokeMessage) mb;
					for (int i = 0; i < mblist.size(); i++)
						if (mblist.get(i).getMid().equals(rem.getRmid())) {
							MessageBase messb = mblist.get(i);
							// A received revocation turns the matching item into a REVOKE message.
							messb.setMessageType(mb.getMessageType());
							cla.notifyDataSetChanged();
							break;
						}

					return;
				}

				// 如果当前时对话对象
				if (chatEntity.getTypeValue() == mb.getChatObjType() && (mb.getFromUserId() != null && mb.getFromUserId().equals(chatEntity.getId()) || (mb.getGroupId() != null
						&& mb.getGroupId().equals(chatEntity.getId())))) {
					// Appended only when the chat type matches and the sender id or group id
					// equals the partner id; the unread count is cleared at once because the
					// message is on screen.
					mblist.add(mb);
					cla.notifyDataSetChanged();
					chatObjDao.clearNoReadMsgNum(chatEntity);
				}
			} else if (action.equals(CustomAction.IMConnectStateChange(context))) {
			}
		}
	}


}
