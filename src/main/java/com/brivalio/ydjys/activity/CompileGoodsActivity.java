/*
 * Shows one goods record for editing and sends the edits, or a status change, through UrlConfig
 * calls whose replies arrive in onSuccess. A detail reply is parsed into goodsBean, and refershUI
 * then copies its fields to the views and fills classificationIds and keyword. The classification
 * and keyword rows open other screens for a result, and onActivityResult writes their answers back
 * into those two fields. The menu item later sends both fields with the hot value and the
 * description, while a status-change reply closes the screen with RESULT_OK.
 */
package com.brivalio.ydjys.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.GoodsBean;
import com.brivalio.ydjys.constant.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.HorizontalListView;

public class CompileGoodsActivity extends LXActivity {

	@BindView(id = R.id.do_but, click = true)
	Button do_but;
	@BindView(id = R.id.name_tv)
	TextView name_tv;
	@BindView(id = R.id.price_tv)
	TextView price_tv;
	@BindView(id = R.id.status_tv)
	TextView status_tv;
	@BindView(id = R.id.stock_tv)
	TextView stock_tv;
	@BindView(id = R.id.stand_tv)
	TextView stand_tv;
	@BindView(id = R.id.code_tv)
	TextView code_tv;
	@BindView(id = R.id.hot_ev)
	EditText hot_ev;
	@BindView(id = R.id.goods_class_tv)
	TextView goods_class_tv;
	@BindView(click = true, id = R.id.goods_class_ll)
	View goods_class_ll;
	@BindView(click = true, id = R.id.keyword_ll)
	View keyword_ll;
	@BindView(id = R.id.keyword_tv)
	TextView keyword_tv;
	@BindView(id = R.id.description_et)
	EditText description_et;
	@BindView(id = R.id.photo_list)
	HorizontalListView photo_list;

	/**
	 * Set only from a parsed detail reply in onSuccess and null until then, so refershUI and the
	 * status button do nothing while it is null.
	 */
	private GoodsBean goodsBean;
	/**
	 * classificationIds holds comma-joined classification ids and keyword holds comma-separated
	 * keywords; both start empty and are sent unchanged by the menu item.
	 */
	private String goodsId, classificationIds = "", keyword = "";
	/**
	 * Built on the first refershUI that reaches the photo list; later refreshes only notify it.
	 */
	private CommonAdapter<String> ada;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_compilegoods);
		setActionTitle("编辑商品");
		// The "goodsId" extra from the launching intent is the id sent with the edit request.
		goodsId = getIntent().getStringExtra("goodsId");
	}

	@Override
	public void initData() {
		internet();
	}

	private void internet() {
	}

	@Override
	public void initEvent() {
		hot_ev.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps hot within 1 to 5: typing 9 becomes "5" and 0 becomes "1". setText here
				// fires this watcher again, which stops because the new text is already in range.
				// Empty text is left as it is.
				if (TextUtils.notEmpty(s.toString())) {
					if (Integer.valueOf(s.toString()) > 5)
						hot_ev.setText("5");
					else if (Integer.valueOf(s.toString()) < 1)
						hot_ev.setText("1");
				}
			}
		});
	}

	private void refershUI() {
		// Views are filled only when a bean with a non-empty id exists.
		if (goodsBean != null && TextUtils.notEmpty(goodsBean.getId())) {
			name_tv.setText(TextUtils.ifNullReturn(goodsBean.getName(), ""));
			price_tv.setText("￥" + TextUtils.ifNullReturn(goodsBean.getPrice(), "0.0"));
			stock_tv.setText(TextUtils.ifNullReturn(goodsBean.getStock(), "0") + "件");
			stand_tv.setText(TextUtils.ifNullReturn(goodsBean.getStandard(), ""));
			code_tv.setText(TextUtils.ifNullReturn(goodsBean.getProductCode(), ""));
			// A null hot shows "0", which the watcher at once turns into "1".
			hot_ev.setText(TextUtils.ifNullReturn(goodsBean.getHot(), "0"));

			if (goodsBean.getGoodsClass() != null && goodsBean.getGoodsClass().size() > 0) {
				goods_class_tv.setVisibility(View.VISIBLE);
				StringBuffer namesb = new StringBuffer(), idsb = new StringBuffer();
				// For classes named A and B with ids 3 and 7, idsb becomes "3,7," and namesb
				// "A\nB\n"; the trailing separator is cut below, giving "3,7" and "A\nB".
				for (int i = 0; i < goodsBean.getGoodsClass().size(); i++) {
					namesb.append(goodsBean.getGoodsClass().get(i).name).append("\n");
					idsb.append(goodsBean.getGoodsClass().get(i).id).append(",");
				}
				if (namesb.length() > 0) {
					classificationIds = idsb.substring(0, idsb.length() - 1);
					goods_class_tv.setText(namesb.substring(0, namesb.length() - 1).replace(",", "\n"));
				}
			} else
				goods_class_tv.setVisibility(View.GONE);

			if (TextUtils.notEmpty(goodsBean.getKeyword())) {
				keyword = goodsBean.getKeyword();
				keyword_tv.setVisibility(View.VISIBLE);
				keyword_tv.setText(goodsBean.getKeyword());
			} else
				keyword_tv.setVisibility(View.GONE);

			description_et.setText(TextUtils.ifNullReturn(goodsBean.getFunctional(), ""));

			// Status "0" shows the warehouse label and offers listing; any other value shows the
			// on-sale label and offers delisting.
			if (goodsBean.getStatus().equals("0")) {
				status_tv.setText("仓库");
				do_but.setText("上架");
			} else {
				status_tv.setText("在售");
				do_but.setText("下架");
			}

			// The adapter passes the bean's default photo along with each photo URL to the image
			// loader.
			if (ada == null) {
				photo_list.setAdapter(ada = new CommonAdapter<String>(context, goodsBean.getPhotos(),
						R.layout.item_imageview) {
					@Override
					public void convert(ViewHolder helper, String item) {
						helper.setImageByUrl(R.id.imageView, item, goodsBean.getDefaultPhoto());
					}
				});
			} else
				ada.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action-bar item that sends the edited fields.
		MenuItem item = menu.add("完成");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				String description = description_et.getText().toString().trim();
				String hot = hot_ev.getText().toString().trim();

				// An empty hot value is sent as "1" and also written back to the field.
				if (!TextUtils.notEmpty(hot)) {
					hot = "1";
					hot_ev.setText(hot);
				}
				// A successful reply arrives in onSuccess under CompileGoodsUrl and shows the
				// server message as a toast.
				UrlConfig.CompileGoods(userBean.getToken(), userBean.getStoreId(), goodsId, keyword, classificationIds,
						description, hot, goodsBean.getBWCode(), goodsBean.getProductId(),
						goodsBean.getPlatformGoodsCode(), kJHttp, context);

				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void widgetClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.goods_class_ll:
			intent = new Intent(this, GoodsClassificationActivity.class);
			// The current ids go along so the classification screen can start from them; its
			// answer returns under request code 1.
			intent.putExtra("ids", classificationIds);
			startActivityForResult(intent, 1);
			break;
		case R.id.keyword_ll:
			intent = new Intent(this, EditActivity.class);
			intent.putExtra("title", "关键字\n添加关键字用逗号隔开");
			intent.putExtra("content", keyword);
			startActivityForResult(intent, 2);
			break;
		case R.id.do_but:
			if (goodsBean != null) {
				// status[0] or status[1] asks to delist and sends "0", and status[2] asks to list
				// and sends "1". Any other status does nothing. The cancel button has no listener.
				if (goodsBean.getStatus().equals(GoodsManageActivity.status[0])
						|| goodsBean.getStatus().equals(GoodsManageActivity.status[1])) {
					context.showAlertDialog("下架提示！", "是否下架该商品？", "取消", null, "下架",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(),
									goodsBean.getId(), "0", kJHttp, context);
						}
					});
				} else if (goodsBean.getStatus().equals(GoodsManageActivity.status[2])) {
					context.showAlertDialog("上架提示！", "是否上架该商品？", "取消", null, "上架",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UrlConfig.UpdataGoodsStatus(context.userBean.getToken(), context.userBean.getStoreId(),
									goodsBean.getId(), "1", kJHttp, context);
						}
					});
				}
			}
			break;
		}
	}

	@Override
	public void onSuccess(String url, String t) {
		super.onSuccess(url, t);
		// Only replies that job reports as successful are acted on; the request URL picks the
		// handler.
		if (job.isSuccess()) {
			if (url.equals(UrlConfig.GoodsDetailUrl)) {
				try {
					// A parse failure is only printed, which leaves goodsBean and the views as
					// they were.
					goodsBean = GoodsBean.GoodsBeanJson(new JSONObject(job.getObj()));
					refershUI();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (url.equals(UrlConfig.UpdataGoodsStatusUrl)) {
				// A status change ends the screen with RESULT_OK so the caller can react.
				setResult(RESULT_OK, null);
				finish();
			} else if (url.equals(UrlConfig.CompileGoodsUrl)) {
				context.showShortToast(job.getMessage());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; code 1 is classification and code 2 is keywords.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String name = data.getStringExtra("names");
				classificationIds = data.getStringExtra("ids");
				// refershUI may have hidden this view when the bean had no classes, so it is shown
				// again here.
				if (!goods_class_tv.isShown())
					goods_class_tv.setVisibility(View.VISIBLE);
				goods_class_tv.setText(name.replace(",", "\n"));
				break;
			case 2:
				String mkeyword = data.getStringExtra("content");
				if (TextUtils.notEmpty(mkeyword)) {
					// Full-width commas become ASCII commas before storing, so "a，b" is kept as
					// "a,b" and shown on two lines.
					keyword = mkeyword.replace("，", ",");
					keyword_tv.setVisibility(View.VISIBLE);
					keyword_tv.setText(keyword.replace(",", "\n"));
				} else
					keyword_tv.setVisibility(View.GONE);
				break;
			}
		}
	}
}
