/*
 * Shows one store's figures next to the chain-wide totals for visitors, payment amount, completed
 * orders and members. It also draws each store figure as a percentage of its chain total on four
 * round progress bars. initData sends one request built from the store code, the token and the
 * current time. When the reply arrives, onSuccess parses it into the nested JsonObj types, keeps
 * the data block in obj, and refershUI writes the eight labels and four bars from it. Each card
 * opens the detail screen for its metric, and the shared df formatter must exist before refershUI
 * computes any percentage.
 */
package com.brivalio.ydjys.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DateUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.widget.RoundProgressBar;

import java.text.DecimalFormat;

import org.kymjs.kjframe.ui.BindView;

public class StoreAchievementActivity extends LXActivity {

    @BindView(id = R.id.store_today_visitors_flowrate_tv)
    TextView storeTodayVisitorsFlowrateTv;
    @BindView(id = R.id.business_today_visitors_flowrate_tv)
    TextView businessTodayVisitorsFlowrateTv;
    @BindView(id = R.id.store_today_turnover_tv)
    TextView storeTodayTurnoverTv;
    @BindView(id = R.id.business_today_turnover_tv)
    TextView businessTodayTurnoverTv;
    @BindView(id = R.id.store_today_order_count_tv)
    TextView storeTodayOrderCountTv;
    @BindView(id = R.id.business_today_order_count_tv)
    TextView businessTodayOrderCountTv;
    @BindView(id = R.id.store_today_addmember_count_tv)
    TextView storeTodayAddmemberCountTv;
    @BindView(id = R.id.business_today_addmember_count_tv)
    TextView businessTodayAddmemberCountTv;

    /**
     * Bars one to four show the store share of visitors, payment amount, orders and members, in
     * that order, as set in refershUI.
     */
    @BindView(id = R.id.roundProgressBar1)
    RoundProgressBar roundProgressBar1;
    @BindView(id = R.id.roundProgressBar2)
    RoundProgressBar roundProgressBar2;
    @BindView(id = R.id.roundProgressBar3)
    RoundProgressBar roundProgressBar3;
    @BindView(id = R.id.roundProgressBar4)
    RoundProgressBar roundProgressBar4;

    /**
     * Bound with click enabled so taps reach widgetClick, which maps each card to one detail
     * activity.
     */
    @BindView(id = R.id.card1, click = true)
    CardView card1;
    @BindView(id = R.id.card2, click = true)
    CardView card2;
    @BindView(id = R.id.card3, click = true)
    CardView card3;
    @BindView(id = R.id.card4, click = true)
    CardView card4;

    /**
     * Rounds percentages to one decimal before they reach the bars; it is only assigned in
     * initWidget.
     */
    private DecimalFormat df;


    @Override
    public void setRootView() {
        setActionTitle("门店业绩");
        setContentView(R.layout.acticity_storeachievement_activity);
    }

    @Override
    public void initWidget() {
        // The pattern keeps at least one integer digit and exactly one fraction digit, so 30.8333
        // becomes "30.8" and 0.04 becomes "0.0"; DecimalFormat rounds half-even by default.
        df = new DecimalFormat("######0.0");
    }

    @Override
    public void widgetClick(View v) {
        // Views other than the four cards fall through with no action.
        switch (v.getId()) {
            case R.id.card1:
                startActivity(StoreAccessAmountActivity.class);
                break;
            case R.id.card2:
                startActivity(StoreTurnoverAmountActivity.class);
                break;
            case R.id.card3:
                startActivity(StoreOrderAmountActivity.class);
                break;
            case R.id.card4:
                startActivity(StoreMemberAmountActivity.class);
                break;
        }
    }

    @Override
    public void initData() {
        interent();
    }

    public void interent() {
        // Store code and token come from userBean, and the time argument is the current moment
        // formatted by DateUtils; kJHttp and this activity are passed along with them.
        UrlConfig.StoreAchievement(userBean.getStoreCode(),userBean.getToken(), DateUtils.getStrTime(System.currentTimeMillis()), kJHttp,this);
    }
    /**
     * Last parsed data block; it stays null until a successful reply with a data object arrives,
     * and refershUI changes nothing while it is null.
     */
    private JsonObj.DataBean obj;
    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // job is checked only after super.onSuccess has run; when it reports failure, the earlier
        // figures stay on screen unchanged.
        if (job.isSuccess()) {
            obj=GsonUtil.parseJsonWithGson(t, JsonObj.class).getData();
            refershUI();
        }
    }

    private void refershUI() {
        if(obj!=null){
            storeTodayVisitorsFlowrateTv.setText("今日流量："+Long.valueOf(obj.getStore_flow()+""));
            businessTodayVisitorsFlowrateTv.setText("连锁流量："+Long.valueOf(obj.getMerchant_flow()+""));
            // Payment amounts are doubles appended as Java prints them, for example 1250.0 or
            // 1250.5, without passing through df.
            storeTodayTurnoverTv.setText("门店付款额："+obj.getPayStoreTotalMoney());
            businessTodayTurnoverTv.setText("连锁付款额："+obj.getPayMerTotalMoney());
            storeTodayOrderCountTv.setText("门店订单："+Long.valueOf(obj.getFinishStoreOrderAmount()+""));
            businessTodayOrderCountTv.setText("连锁订单："+Long.valueOf(obj.getFinishMerOrderAmount()+""));
            storeTodayAddmemberCountTv.setText("门店会员："+Long.valueOf(obj.getStoreMemberCount()+""));
            businessTodayAddmemberCountTv.setText("连锁会员："+Long.valueOf(obj.getMerchantMemberCount()+""));

            // a zero chain total would give NaN, which the formatted text cannot be parsed back from
            roundProgressBar1.setProgress(obj.getMerchant_flow() == 0 ? 0f : Float.valueOf(df.format((float) ((double) obj.getStore_flow()/obj.getMerchant_flow()*100))));
            // Each bar divides the store figure by the chain figure, scales by 100 and rounds
            // through df; for example, a store amount of 450.0 out of 1800.0 gives 25.0.
            roundProgressBar2.setProgress(obj.getPayMerTotalMoney() == 0 ? 0f : Float.valueOf(df.format((float) ((double) obj.getPayStoreTotalMoney()/obj.getPayMerTotalMoney()*100))));
            // The (double) cast matters for these long counts: without it, 3 orders out of 8 would
            // divide to 0 instead of giving 37.5.
            roundProgressBar3.setProgress(obj.getFinishMerOrderAmount() == 0 ? 0f : Float.valueOf(df.format((float) ((double) obj.getFinishStoreOrderAmount()/obj.getFinishMerOrderAmount()*100))));
            roundProgressBar4.setProgress(obj.getMerchantMemberCount() == 0 ? 0f : Float.valueOf(df.format((float) ((double) obj.getStoreMemberCount()/obj.getMerchantMemberCount()*100))));

        }
    }

    /**
     * Response wrapper that Gson fills by reflection; only its data member is read.
     */
    class JsonObj {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Pairs each store figure with its chain total; field names, underscores included, must
         * match the JSON keys, since no name annotations are used.
         */
        public class DataBean {
            private long store_flow;
            private long merchant_flow;
            /**
             * The payment totals are doubles so fractional amounts survive parsing, while flows
             * and counts are long.
             */
            private double payStoreTotalMoney;
            private double payMerTotalMoney;
            private long finishStoreOrderAmount;
            private long finishMerOrderAmount;
            private long storeMemberCount;
            private long merchantMemberCount;

            public double getPayMerTotalMoney() {
                return payMerTotalMoney;
            }

            public void setPayMerTotalMoney(double payMerTotalMoney) {
                this.payMerTotalMoney = payMerTotalMoney;
            }

            public long getStore_flow() {
                return store_flow;
            }

            public void setStore_flow(int store_flow) {
                this.store_flow = store_flow;
            }

            public long getStoreMemberCount() {
                return storeMemberCount;
            }

            public void setStoreMemberCount(long storeMemberCount) {
                this.storeMemberCount = storeMemberCount;
            }

            public double getPayStoreTotalMoney() {
                return payStoreTotalMoney;
            }

            public void setPayStoreTotalMoney(long payStoreTotalMoney) {
                this.payStoreTotalMoney = payStoreTotalMoney;
            }

            public long getMerchant_flow() {
                return merchant_flow;
            }

            public void setMerchant_flow(int merchant_flow) {
                this.merchant_flow = merchant_flow;
            }

            public long getMerchantMemberCount() {
                return merchantMemberCount;
            }

            public void setMerchantMemberCount(long merchantMemberCount) {
                this.merchantMemberCount = merchantMemberCount;
            }

            public long getFinishMerOrderAmount() {
                return finishMerOrderAmount;
            }

            public void setFinishMerOrderAmount(long finishMerOrderAmount) {
                this.finishMerOrderAmount = finishMerOrderAmount;
            }

            public long getFinishStoreOrderAmount() {
                return finishStoreOrderAmount;
            }

            public void setFinishStoreOrderAmount(long finishStoreOrderAmount) {
                this.finishStoreOrderAmount = finishStoreOrderAmount;
            }
        }
    }
}
