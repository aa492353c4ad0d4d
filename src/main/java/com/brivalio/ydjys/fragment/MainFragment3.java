/*
 * Shows a store dashboard with the store name in the title, four figures loaded by the StoreCenter
 * request, and tiles that open the store management screens. initData either redraws from the
 * DataBean already held in obj or sends the request with the store code, the current time as a
 * string and the user token. onSuccess parses the reply with Gson into JsonObj, stores its data in
 * obj and calls refershUI. When the user has more than one store ID, the title gets a down arrow,
 * and tapping it opens ChooseStoresActivity. Any activity result then sends the request again, so
 * the figures follow the newly chosen store.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DateUtils;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.ChooseStoresActivity;
import com.brivalio.ydjys.activity.CouponActivity;
import com.brivalio.ydjys.activity.GoodsManageActivity_new;
import com.brivalio.ydjys.activity.MerchantStaffActivity;
import com.brivalio.ydjys.activity.MyStoreInfoActivity_new;
import com.brivalio.ydjys.activity.StoreAchievementActivity;
import com.brivalio.ydjys.activity.VIPmanageActivity_new;
import com.brivalio.ydjys.constant.UrlConfig;

import org.kymjs.kjframe.ui.BindView;

public class MainFragment3 extends LXFragment {
    /**
     * Loaded once in inflaterView; the null check keeps the same drawable across later view
     * inflations.
     */
    private Drawable selectmored;//指向下的箭头

    @BindView(id = R.id.status_ll,click = true)
    View statusLl;//透明状态栏高度

    @BindView(id = R.id.toolbar_title_tv,click = true)
    TextView toolbarTitleTv;//标题栏店名

    @BindView(id = R.id.total_money_tv)
    TextView totalMoneyTv;//累计到账

    @BindView(id = R.id.visitor_count_tv)
    TextView visitorCountTv;//浏览店铺数

    @BindView(id = R.id.order_count_tv)
    TextView orderCountTv;//完成订单

    @BindView(id = R.id.nosend_count_tv)
    TextView nosendCountTv;//待发货数

    @BindView(id = R.id.goods_manage_ll,click = true)
    LinearLayout goodsManageLl;//商品管理

    @BindView(id = R.id.vip_manage_ll,click = true)
    LinearLayout vipManageLl;//会员管理

    @BindView(id = R.id.store_info_ll,click = true)
    LinearLayout storeInfoLl;//我的店铺

    @BindView(id = R.id.preferential_activity_ll,click = true)
    LinearLayout preferentialActivityLl;//优惠活动

    @BindView(id = R.id.store_performance_ll,click = true)
    LinearLayout storePerformanceLl;//店铺业绩

    @BindView(id = R.id.store_staff_ll,click = true)
    LinearLayout storeStaffLl;//店铺成员

    /**
     * Holds the last parsed reply; it is set only in onSuccess, so a rebuilt view redraws from it
     * in initData without a new request.
     */
    private JsonObj.DataBean obj;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(selectmored==null){
            selectmored = getResources().getDrawable(R.mipmap.selectmore);
        }
        return inflater.inflate(R.layout.fragment_main3, container, false);
    }

    @Override
    protected void initWidget() {
        //处理状态栏
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                statusLl.setBackgroundColor(Color.parseColor("#33000000"));
            }else{
                statusLl.setVisibility(View.GONE);
            }
        }
        //处理店铺名称显示
        String[] ids = context.userBean.getStoreIds().split(",");
        // The store count comes from splitting the comma-separated IDs, e.g. "12,15" gives two
        // entries and shows the arrow, while "12" gives one and shows plain text.
        if(ids.length>1) {//多家门店
            toolbarTitleTv.setText(context.userBean.getStoreName());
            toolbarTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, selectmored, null);
            // Six dp are converted to pixels for the current screen density before they are used
            // as the gap between the name and the arrow.
            toolbarTitleTv.setCompoundDrawablePadding(DisplayUitl.dip2px(context,6));
        }else {//一家门店
            toolbarTitleTv.setText(context.userBean.getStoreName());
        }
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_title_tv://点击标题栏
                String[] ids = context.userBean.getStoreIds().split(",");
                // With a single store the tap does nothing, matching the title, which then has no
                // arrow.
                if (ids.length > 1) {//多家门店
                    Intent intent =new Intent(context, ChooseStoresActivity.class);
                    intent.putExtra("chooseType",ChooseStoresActivity.RADIO_CODE);
                    // The request code and result are not checked in onActivityResult, which
                    // reloads on any return, including a cancelled choice.
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.goods_manage_ll://商品管理
                context.startActivity(GoodsManageActivity_new.class);
                break;
            case R.id.vip_manage_ll://会员管理
                context.startActivity(VIPmanageActivity_new.class);
                break;
            case R.id.store_info_ll://我的店铺
                context.startActivity(MyStoreInfoActivity_new.class);
                break;
            case R.id.preferential_activity_ll://优惠活动
                context.startActivity(CouponActivity.class);
                break;
            case R.id.store_performance_ll://店铺业绩
                context.startActivity(StoreAchievementActivity.class);
                break;
            case R.id.store_staff_ll://店铺成员
                context.startActivity(MerchantStaffActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        if(obj!=null){
            refershUI();
        }else {
            // The request takes the store code, a formatted current time and the token; the reply
            // comes back through onSuccess with this fragment as the callback.
            UrlConfig.StoreCenter(context.userBean.getStoreCode(), DateUtils.getStrTime(System.currentTimeMillis()), context.userBean.getToken(), kJHttp, this);
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // The job status is checked after the base call; a reply that fails the check leaves obj
        // and the screen unchanged.
        if(job.isSuccess()){
            JsonObj jsonObj = GsonUtil.parseJsonWithGson(t, JsonObj.class);
            // If the reply has no data object, obj becomes null and refershUI updates only the
            // title.
            obj = jsonObj.getData();
            refershUI();
        }
    }

    /**
     * The title is redrawn here as well as in initWidget, so a store chosen in
     * ChooseStoresActivity shows its name once the new figures arrive.
     */
    private void refershUI() {
        //处理店铺名称显示
        String[] ids = context.userBean.getStoreIds().split(",");
        if(ids.length>1) {//多家门店
            toolbarTitleTv.setText(context.userBean.getStoreName());
            toolbarTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, selectmored, null);
            toolbarTitleTv.setCompoundDrawablePadding(DisplayUitl.dip2px(context,6));
        }else {//一家门店
            toolbarTitleTv.setText(context.userBean.getStoreName());
        }
        if(obj!=null){
            // String concatenation prints numbers in Java's default form, e.g. a total of 1234.5
            // shows as "1234.5" and zero as "0.0"; the counts print as plain integers.
            totalMoneyTv.setText(""+obj.getPayStoreTotalMoney());
            visitorCountTv.setText(""+obj.getTodayWatchCount());
            orderCountTv.setText(""+obj.getFinishStoreOrderAmount());
            nosendCountTv.setText(""+obj.getStoreOrderAmount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // A new request goes out on every return, whatever the request or result code; obj keeps
         // the old figures until the reply replaces them.
         UrlConfig.StoreCenter(context.userBean.getStoreCode(), DateUtils.getStrTime(System.currentTimeMillis()), context.userBean.getToken(), kJHttp, this);
    }

    /**
     * Mirrors the reply: Gson fills data from the top-level "data" object.
     */
    class JsonObj{
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Field names must match the JSON keys exactly for Gson to fill them; keys missing from
         * the reply leave the fields at 0 or 0.0.
         */
        public class DataBean{
            private int storeOrderAmount;
            private double payMerTotalMoney;
            private double payStoreTotalMoney;
            private int finishStoreOrderAmount;
            private int finishMerOrderAmount;
            private int todayWatchCount;

            public int getStoreOrderAmount() {
                return storeOrderAmount;
            }

            public void setStoreOrderAmount(int storeOrderAmount) {
                this.storeOrderAmount = storeOrderAmount;
            }

            public double getPayMerTotalMoney() {
                return payMerTotalMoney;
            }

            public void setPayMerTotalMoney(double payMerTotalMoney) {
                this.payMerTotalMoney = payMerTotalMoney;
            }

            public double getPayStoreTotalMoney() {
                return payStoreTotalMoney;
            }

            public void setPayStoreTotalMoney(double payStoreTotalMoney) {
                this.payStoreTotalMoney = payStoreTotalMoney;
            }

            public int getFinishStoreOrderAmount() {
                return finishStoreOrderAmount;
            }

            public void setFinishStoreOrderAmount(int finishStoreOrderAmount) {
                this.finishStoreOrderAmount = finishStoreOrderAmount;
            }

            public int getFinishMerOrderAmount() {
                return finishMerOrderAmount;
            }

            public void setFinishMerOrderAmount(int finishMerOrderAmount) {
                this.finishMerOrderAmount = finishMerOrderAmount;
            }

            public int getTodayWatchCount() {
                return todayWatchCount;
            }

            public void setTodayWatchCount(int todayWatchCount) {
                this.todayWatchCount = todayWatchCount;
            }
        }
    }
}
