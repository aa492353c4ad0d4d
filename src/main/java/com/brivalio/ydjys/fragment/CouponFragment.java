/*
 * A paged coupon list for one status value. Each row shows a coupon's title, usage limits,
 * validity period, kind and amount in its own colour. The status comes from the fragment arguments
 * set by getIntance and is sent with every CouponList request, together with the user token and
 * page settings. Requests pass this fragment as the callback, so onPreStart, onSuccess and
 * onFailure drive the layout state, while scrolling to the bottom and pull-to-refresh trigger
 * further loads. refershData resets paging and either loads at once or, when the list view is not
 * built yet, marks a pending load for initData.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.CouponDetailActivity;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class CouponFragment extends ListRefershFragment implements RefershListView.OnScrollPositionListener{
	/**
	 * The adapter built in getAdapter holds this same list. refershData clears it, and so does any
	 * reply whose page index is 1.
	 */
	public List<JsonObj.DataListBean> couponBeanList = new ArrayList<>();
	/**
	 * The default of 1 is used when no arguments were set. getIntance supplies the value through
	 * the "status" argument.
	 */
	private int status=1;

	/**
	 * The status travels in the arguments Bundle, so it is still available when the fragment is
	 * recreated.
	 */
	public static CouponFragment getIntance(int status) {

		CouponFragment couponListFragment=new CouponFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("status",status);
		couponListFragment.setArguments(bundle);
		return couponListFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The arguments are read before the adapter is built and before the base class inflates
		// the view.
		if(getArguments()!=null) {
			status=getArguments().getInt("status");
		}
		getAdapter();
		// Registers this fragment to receive onScrollBotton and onRefersh.
		onScrollPositionListener=this;
		return super.inflaterView(inflater, container, bundle);
	}
	@Override
	protected void onItemClick(AdapterView<?> parent, View view,
							   int i, long id) {
		super.onItemClick(parent, view, i, id);
		// i is used directly as the list index. A position at or past the list size opens nothing.
		if(couponBeanList.size()>i){
			Intent intent=new Intent(context,CouponDetailActivity.class);
			intent.putExtra("couponId",couponBeanList.get(i).getId());
			context.showActivity(context,intent);
		}
	}
	@Override
	protected void initData() {
		listview.setDivider(context.getResources().getDrawable(R.color.facebackground));
		listview.setDividerHeight(DisplayUitl.dip2px(context,10));
		listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
		// loadPending is set by refershData when it is called before the list view exists, so
		// loading waits until now.
		if (loadPending) {
			Log.i("OrderListFragment",loadPending+"initData()initData()initData()initData()initData()initData()initData()initData()initData()initData()initData()initData()initData()");
			internet();
		} else {
			// Without a pending load, this only switches to the data layout for the current count,
			// with no_ticket as the image.
			cutLyout(DATA_STATUS, couponBeanList.size(),R.mipmap.no_ticket);
		}
	}

	public void refershData(){
		couponBeanList.clear();
		// Clearing nextPage makes onScrollBotton ignore scrolls until the flag is set true again.
		pageBean.setPageIndex(0);
		pageBean.setNextPage(false);
		setNextPage(false);
		if(listview==null) {
			loadPending=true;
		}else {
			// Re-attaches the adapter so the cleared list shows at once.
			listview.setAdapter(adapter);
			internet();
		}
	}
	private void getAdapter() {
		if(adapter==null) {
			adapter=new CommonAdapter<JsonObj.DataListBean>(context, couponBeanList, R.layout.item_coupon) {

				@Override
				public void convert(ViewHolder helper, JsonObj.DataListBean item) {
					//优惠卷标题
					helper.setText(R.id.name_tv, item.getTitle());
					TextView content_tv = helper.getView(R.id.content_tv);
					content_tv.setText("");
					// The content line builds up in steps. moneyLimit 100 with limited goods gives
					// "满100可用(指定商品)", and with neither a limit nor limited goods the line reads
					// "无限制".
					if (item.getMoneyLimit()!=0) {
						content_tv.setText("满"+item.getMoneyLimit()+"可用");
					}
					if (item.isIsLimitGoods()) {
						String con = content_tv.getText().toString();
						content_tv.setText(con+"(指定商品)");
					} else {
						String con = content_tv.getText().toString();
						if (!TextUtils.notEmpty(con)) {
							content_tv.setText("无限制");
						}
					}
					// Day-based rules win over fixed dates. invalidDays 3 with effectiveDays 30
					// reads as taking effect 3 days after receipt and expiring 30 days later.
					// Fixed start and end times show only when both counts are 0 or less.
					if (item.getInvalidDays()>0 && item.getEffectiveDays()>0) {
						helper.setText(R.id.time_tv, "自领取日起"+item.getInvalidDays()+"天后生效，生效后"+item.getEffectiveDays()+"天失效");
					} else if (item.getInvalidDays()>0) {
						helper.setText(R.id.time_tv, "自领取日起"+item.getInvalidDays()+"天后生效");
					} else if (item.getEffectiveDays()>0) {
						helper.setText(R.id.time_tv, "自领取日起"+item.getEffectiveDays()+"天有效");
					} else if (item.getBecomeEffectiveTime()!=null){
						helper.setText(R.id.time_tv, item.getBecomeEffectiveTime()+"~"+item.getLoseEffectiveTime());
					}
					// Type 1 shows money with the 折 unit, and types 2 and 4 show it with 元. Type 3
					// puts its label in the amount field and hides type_tv.
					if(item.getType()==1) {
						//'1:折扣券  2:抵价券 3:礼品券 4:现金券',
						//折扣券金额 折 , 抵价券金额 元 ,, 现金券金额 元
						helper.setText(R.id.type_tv, "折扣券");
						helper.setText(R.id.amount_tv, item.getMoney() + "");
						helper.setText(R.id.amount_type_tv, "折");
						helper.setVisibility(R.id.type_tv, true);
					}else if(item.getType()==2){
						helper.setText(R.id.type_tv, "抵价券");
						helper.setText(R.id.amount_tv, item.getMoney() + "");
						helper.setText(R.id.amount_type_tv, "元");
						helper.setVisibility(R.id.type_tv, true);
					}else if(item.getType()==3){
						helper.setText(R.id.amount_tv, "礼品券");
						helper.setText(R.id.type_tv, "");
						helper.setText(R.id.amount_type_tv, "");
						helper.setVisibility(R.id.type_tv, false);
					}else if(item.getType()==4){
						helper.setText(R.id.type_tv, "现金券");
						helper.setText(R.id.amount_tv, item.getMoney() + "");
						helper.setText(R.id.amount_type_tv, "元");
						helper.setVisibility(R.id.type_tv, true);
					}
					// color must be a string that Color.parseColor accepts, such as "#FF5500". The
					// amount, its unit and the edge strip share it.
					helper.setTextColor(R.id.amount_tv, Color.parseColor(item.getColor()));
					helper.setTextColor(R.id.amount_type_tv, Color.parseColor(item.getColor()));
					helper.setBackGroundColor(R.id.edge_ll,Color.parseColor(item.getColor()));
				}
			};
		}

	}

	/**
	 * The page index sent comes from getRequestPageIndex. Replies come back to onPreStart,
	 * onSuccess and onFailure on this fragment.
	 */
	public void internet() {
		UrlConfig.CouponList(status,context.userBean.getToken(),pageBean.getRequestPageIndex(), pageBean.getPageSize(), kJHttp,this);
	}


	@Override
	public void onScrollBotton(ListView v) {
		// Loads another page only while nextPage is true.
		if(pageBean.getNextPage()){
			internet();
		}
	}
	@Override
	public void onRefersh(ListView v) {
		// Pull-to-refresh resets to the first page but keeps the current items until a page-1
		// reply clears them.
		pageBean.setPageIndex(0);
		internet();
	}

	@Override
	public void onPreStart(String url) {
		cutLyout(LOADING_STATUS, couponBeanList.size(), 0);
	}

	@Override
	public void onSuccess(String url, String t) {
		// outJsonObj is read after the base call. When it is null or unsuccessful, the list stays
		// as it was and only the layout is refreshed.
		super.onSuccess(url, t);
		if (outJsonObj!=null) {
			if (outJsonObj.isSuccess()) {
				JsonObj jsonObjData = GsonUtil.parseJsonWithGson(t, JsonObj.class);
				if (jsonObjData!=null){
					List<JsonObj.DataListBean> objList = jsonObjData.getDataList();
					// Page 1 replaces the list, and later pages append, so page 2 adds its coupons
					// after those of page 1.
					if (outJsonObj.getPageIndex() ==1) {
						couponBeanList.clear();
					}
					if (objList != null && !objList.isEmpty()) {
						couponBeanList.addAll(objList);
					}
					// This runs even when the page was empty, so a cleared first page shows as
					// empty.
					setAdapter(adapter);
				} else {
					// When the body does not parse into JsonObj, the server message is shown as a
					// toast.
					context.showShortToast(outJsonObj.getMsg());
				}

			}
		}
		cutLyout(DATA_STATUS, couponBeanList.size(),R.mipmap.no_ticket);
	}
	@Override
	public void onFailure(String url, int errorNo, String strMsg) {
		super.onFailure(url, errorNo, strMsg);
		// Error number -1 on an empty list switches to the no-network layout. Any other case keeps
		// the data layout over the current items.
		if(errorNo==-1 && couponBeanList.isEmpty()) {
			cutLyout(NO_NETWORK_STATUS, couponBeanList.size(), R.drawable.no_network);
		}else {
			cutLyout(DATA_STATUS, couponBeanList.size(),R.mipmap.no_ticket);
		}
	}

	/**
	 * The Gson target for the reply body. Only dataList is read, and each entry is filled by
	 * matching JSON keys to field names.
	 */
	class JsonObj{

		private List<DataListBean> dataList;

		public List<DataListBean> getDataList() {
			return dataList;
		}

		public void setDataList(List<DataListBean> dataList) {
			this.dataList = dataList;
		}

		public class DataListBean {

			private String id;
			private String title;
			private String becomeEffectiveTime;
			private String loseEffectiveTime;
			private int effectiveDays;
			/**
			 * money is a string shown as it comes: a discount figure for type 1 and an amount in
			 * yuan for types 2 and 4.
			 */
			private String money;
			private int type;
			private String typeName;
			private String color;
			/**
			 * Gson fills this from the JSON key "isLimitGoods", and its accessor is
			 * isIsLimitGoods.
			 */
			private boolean isLimitGoods;
			private int moneyLimit;
			private int invalidDays;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getBecomeEffectiveTime() {
				return becomeEffectiveTime;
			}

			public void setBecomeEffectiveTime(String becomeEffectiveTime) {
				this.becomeEffectiveTime = becomeEffectiveTime;
			}

			public String getLoseEffectiveTime() {
				return loseEffectiveTime;
			}

			public void setLoseEffectiveTime(String loseEffectiveTime) {
				this.loseEffectiveTime = loseEffectiveTime;
			}

			public int getEffectiveDays() {
				return effectiveDays;
			}

			public void setEffectiveDays(int effectiveDays) {
				this.effectiveDays = effectiveDays;
			}

			public String getMoney() {
				return money;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getTypeName() {
				return typeName;
			}

			public void setTypeName(String typeName) {
				this.typeName = typeName;
			}

			public String getColor() {
				return color;
			}

			public void setColor(String color) {
				this.color = color;
			}

			public boolean isIsLimitGoods() {
				return isLimitGoods;
			}

			public void setIsLimitGoods(boolean isLimitGoods) {
				this.isLimitGoods = isLimitGoods;
			}

			public int getMoneyLimit() {
				return moneyLimit;
			}

			public void setMoneyLimit(int moneyLimit) {
				this.moneyLimit = moneyLimit;
			}

			public int getInvalidDays() {
				return invalidDays;
			}

			public void setInvalidDays(int invalidDays) {
				this.invalidDays = invalidDays;
			}
		}
	}
}
