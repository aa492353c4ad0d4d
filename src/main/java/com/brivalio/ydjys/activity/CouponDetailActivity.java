/*
 * Shows the details of one coupon that the server returns. setRootView reads the coupon id from
 * the launching intent. initData sends the detail request only when that id is present. onSuccess
 * parses the reply into the nested JsonObj beans and keeps its data in couponObj. refershUI then
 * turns that data into text for thirteen TextViews. A reply marked unsuccessful shows the server
 * message in a toast. A reply that parses to null changes nothing on screen.
 */
package com.brivalio.ydjys.activity;

import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CouponDetailActivity extends LXActivity {

    /**
     * The KJFrame BindView annotation binds tv1..tv13 to the layout ids. refershUI fills them in
     * this order: title, type label, value, minimum spend, per-person limit, goods, usage channel,
     * validity, service phone, description, received count, online use count, offline use count.
     */
    @BindView(id = R.id.tv1)
    TextView tv1;
    @BindView(id = R.id.tv2)
    TextView tv2;
    @BindView(id = R.id.tv3)
    TextView tv3;
    @BindView(id = R.id.tv4)
    TextView tv4;
    @BindView(id = R.id.tv5)
    TextView tv5;
    @BindView(id = R.id.tv6)
    TextView tv6;
    @BindView(id = R.id.tv7)
    TextView tv7;
    @BindView(id = R.id.tv8)
    TextView tv8;
    @BindView(id = R.id.tv9)
    TextView tv9;
    @BindView(id = R.id.tv10)
    TextView tv10;
    @BindView(id = R.id.tv11)
    TextView tv11;
    @BindView(id = R.id.tv12)
    TextView tv12;
    @BindView(id = R.id.tv13)
    TextView tv13;

    /**
     * Comes from the "couponId" intent extra. When the extra is missing this is null and no
     * request is sent.
     */
    private String couponId;
    /**
     * Holds the data of the last reply with success set to true. Each later successful reply
     * replaces it, and refershUI reads only this field.
     */
    private JsonObj.DataBean couponObj;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_detail);
        setActionTitle("优惠券详情");

        // Read here so that initData can decide whether to send the request.
        couponId = getIntent().getStringExtra("couponId");
    }

    @Override
    public void initData() {
        super.initData();
        // Sends the request only when TextUtils.notEmpty accepts the id. Otherwise the views keep
        // their layout defaults.
        if (TextUtils.notEmpty(couponId))
            internet();
    }

    public void internet(){
        // Passes this activity as the callback, so the reply arrives in onSuccess. The token comes
        // from the user bean held on context.
        UrlConfig.CouponDetail(couponId, context.userBean.getToken(),kJHttp,this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // GsonUtil maps the JSON keys success, message, code and data onto JsonObj by field name.
        // When it returns null, the screen stays as it was and no message is shown.
        JsonObj jsonObj = GsonUtil.parseJsonWithGson(t,JsonObj.class);
        if (jsonObj!=null ){
            if (jsonObj.isSuccess()){
                couponObj = jsonObj.getData();
                refershUI();
            }else{
                // On failure couponObj keeps its earlier value and the views are not redrawn.
                context.showShortToast(jsonObj.getMessage());
            }
        }

    }

    /**
     * Does nothing while couponObj is null. Each rule below writes only its own view, so a case
     * that sets no text leaves that view's earlier content.
     */
    private void refershUI() {
        if (couponObj != null){
            tv1.setText(couponObj.getTitle());
            //代金券 打折券 礼品劵
            if (couponObj.getType() ==1){
                // Type 1 treats money as a discount rate: money "8.5" shows "8.5折" with the label
                // 折扣券. Type 2 shows the same string as "8.5元" with the label 抵价券.
                tv3.setText(couponObj.getMoney()+"折");
                tv2.setText("折扣券");
            }else if (couponObj.getType() ==2){
                tv3.setText(couponObj.getMoney()+"元");
                tv2.setText("抵价券");
            }else if (couponObj.getType() == 3){
                // A type 3 gift coupon has no face value; its gift goods are listed in tv6 further
                // down.
                tv3.setText("无");
                tv2.setText("礼品券");
            }
            else {
                // Every other type, including 0, is shown as a 现金券 with the amount in 元.
                tv3.setText(couponObj.getMoney()+"元");
                tv2.setText("现金券");
            }
            // moneyLimit is a double, so a limit of 100 is concatenated as "满100.0元可使用". A limit
            // of 0 means any amount qualifies.
            if (couponObj.getMoneyLimit()!=0)
            tv4.setText("满"+ couponObj.getMoneyLimit()+"元可使用");
            else
                tv4.setText("无限制");
            // 0无限制 查字段 LimitCount
            if (couponObj.getLimitCount()!=0)
            tv5.setText("每人限领"+couponObj.getLimitCount()+"张");
            else
                tv5.setText("无限制");
            // Joins the product names from limitGoodsList with commas. For example, "A" and "B"
            // build "A,B,", and the last comma is then cut off to give "A,B".
            if (couponObj.isIslimitGoods()){
                StringBuilder builder = new StringBuilder();
                for (JsonObj.DataBean.LimitGoodsListBean goodsListBean : couponObj.getLimitGoodsList()) {
                    builder.append(goodsListBean.getProductName()+",");
                }
                // The length check keeps substring from getting an end index of -1 when the list
                // is empty. With an empty list, tv6 keeps its previous text.
                if(builder.length()>0)
                    tv6.setText(builder.substring(0,builder.length()-1));

            }else {
                // A coupon without a goods limit but with type 3 lists its gift products in tv6 in
                // the same comma-joined way.
                if(couponObj.getType() == 3){
                    StringBuilder builder = new StringBuilder();
                    for (JsonObj.DataBean.GiftGoodsListBean goodsListBean : couponObj.getGiftGoodsList()) {
                        builder.append(goodsListBean.getProductName()+",");
                    }
                    if(builder.length()>0)
                        tv6.setText(builder.substring(0,builder.length()-1));

                }else{
                    // Any other coupon without a goods limit applies to all goods.
                    tv6.setText("无限制");
                }

            }
            // useType 0 means online and offline, 1 means online only, and 2 means offline only.
            // Any other value leaves tv7 unchanged.
            if(couponObj.getUseType() == 0){
                tv7.setText("线上线下通用");
            }else if(couponObj.getUseType() == 1){
                tv7.setText("仅限线上使用");
            }else if(couponObj.getUseType() == 2){
                tv7.setText("仅限线下使用");
            }

            // The validity text is chosen in this order. With invalidDays 3 and effectiveDays 30
            // it reads "自领取日起3天后生效，生效后30天失效". With only invalidDays it shows just the delay. With
            // only effectiveDays it shows the validity period counted from receipt. Failing all of
            // those, a fixed "begin~end" range is shown when becomeEffectiveTime is non-null.
            // Otherwise tv8 is left alone.
            if (couponObj.getInvalidDays() > 0 && couponObj .getEffectiveDays() > 0) {
                tv8.setText("自领取日起" + couponObj.getInvalidDays() + "天后生效，生效后" +
                        couponObj.getEffectiveDays() + "天失效");
            } else if (couponObj.getInvalidDays() > 0) {
                tv8.setText("自领取日起" + couponObj.getInvalidDays() + "天后生效");
            } else if (couponObj.getEffectiveDays() > 0) {
                tv8.setText("自领取日起" + couponObj.getEffectiveDays() + "天有效");
            } else if (couponObj.getBecomeEffectiveTime()!= null) {
                tv8.setText(couponObj.getBecomeEffectiveTime() + "~" + couponObj.getLoseEffectiveTime());
            }

            // These values go to the views exactly as received. The counts arrive as strings in
            // the JSON, so no formatting is applied.
            tv9.setText(couponObj.getServiceTel());
            tv10.setText(couponObj.getDescription());
            tv11.setText(couponObj.getReceiveCount());
            tv12.setText(couponObj.getOnlineUseCount());
            tv13.setText(couponObj.getOfflineUseCount());
        }
    }


    /**
     * Gson target for the reply wrapper. success picks between rendering data and toasting
     * message; code is parsed but never read in this activity.
     */
    class JsonObj {

        private boolean success;
        private String message;
        private int code;

        /**
         * Read only when success is true.
         */
        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public  class DataBean {
            private String id;
            private String title;
            private String allCount;
            private String residueCount;
            private String getStartTime;
            private String getEndTime;
            private String becomeEffectiveTime;
            private String loseEffectiveTime;
            private int effectiveDays;
            private boolean ispublicSend;
            private int sendType;
            private String remindTime;
            /**
             * Kept as a string because it holds a discount rate for type 1 and an amount for the
             * other types. refershUI appends it unchanged.
             */
            private String money;
            private boolean islimitStore;
            private boolean islimitGoods;
            /**
             * A value of 0 is shown as no per-person limit; any other value is shown as the
             * maximum each person may receive.
             */
            private long limitCount;
            /**
             * The codes 0, 1 and 2 are mapped to usage channels in refershUI.
             */
            private int useType;
            private int status;
            /**
             * The codes 1, 2 and 3 choose discount, deduction and gift coupons; every other value
             * is shown as cash.
             */
            private int type;
            private String conditionValue;
            private String color;
            private String receiveCount;
            private String onlineUseCount;
            private String offlineUseCount;
            /**
             * A value of 0 is shown as no minimum spend.
             */
            private double moneyLimit;
            private String description;
            private String useNotice;
            private String serviceTel;
            /**
             * refershUI uses this as the number of days after receipt before the coupon takes
             * effect. effectiveDays is then the number of days it stays valid.
             */
            private int invalidDays;

            public int getInvalidDays() {
                return invalidDays;
            }

            public void setInvalidDays(int invalidDays) {
                this.invalidDays = invalidDays;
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

            public String getResidueCount() {
                return residueCount;
            }

            public void setResidueCount(String residueCount) {
                this.residueCount = residueCount;
            }

            public int getSendType() {
                return sendType;
            }

            public void setSendType(int sendType) {
                this.sendType = sendType;
            }

            public boolean isIspublicSend() {
                return ispublicSend;
            }

            public void setIspublicSend(boolean ispublicSend) {
                this.ispublicSend = ispublicSend;
            }

            public String getServiceTel() {
                return serviceTel;
            }

            public void setServiceTel(String serviceTel) {
                this.serviceTel = serviceTel;
            }
            /**
             * limitGoodsList is read when islimitGoods is true. giftGoodsList is read only for
             * type 3 coupons without a goods limit.
             */
            private List<LimitGoodsListBean> limitGoodsList;
            private List<GiftGoodsListBean> giftGoodsList;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGetEndTime() {
                return getEndTime;
            }

            public void setGetEndTime(String getEndTime) {
                this.getEndTime = getEndTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAllCount() {
                return allCount;
            }

            public void setAllCount(String allCount) {
                this.allCount = allCount;
            }

            public String getUseNotice() {
                return useNotice;
            }

            public void setUseNotice(String useNotice) {
                this.useNotice = useNotice;
            }

            public double getMoneyLimit() {
                return moneyLimit;
            }

            public void setMoneyLimit(double moneyLimit) {
                this.moneyLimit = moneyLimit;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public boolean isIslimitStore() {
                return islimitStore;
            }

            public void setIslimitStore(boolean islimitStore) {
                this.islimitStore = islimitStore;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public boolean isIslimitGoods() {
                return islimitGoods;
            }

            public void setIslimitGoods(boolean islimitGoods) {
                this.islimitGoods = islimitGoods;
            }

            public long getLimitCount() {
                return limitCount;
            }

            public void setLimitCount(long limitCount) {
                this.limitCount = limitCount;
            }

            public int getUseType() {
                return useType;
            }

            public void setUseType(int useType) {
                this.useType = useType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getOnlineUseCount() {
                return onlineUseCount;
            }

            public void setOnlineUseCount(String onlineUseCount) {
                this.onlineUseCount = onlineUseCount;
            }

            public String getConditionValue() {
                return conditionValue;
            }

            public void setConditionValue(String conditionValue) {
                this.conditionValue = conditionValue;
            }

            public String getGetStartTime() {
                return getStartTime;
            }

            public void setGetStartTime(String getStartTime) {
                this.getStartTime = getStartTime;
            }

            public String getRemindTime() {
                return remindTime;
            }

            public void setRemindTime(String remindTime) {
                this.remindTime = remindTime;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getReceiveCount() {
                return receiveCount;
            }

            public void setReceiveCount(String receiveCount) {
                this.receiveCount = receiveCount;
            }

            public String getOfflineUseCount() {
                return offlineUseCount;
            }

            public void setOfflineUseCount(String offlineUseCount) {
                this.offlineUseCount = offlineUseCount;
            }

            public List<LimitGoodsListBean> getLimitGoodsList() {
                return limitGoodsList;
            }

            public void setLimitGoodsList(List<LimitGoodsListBean> limitGoodsList) {
                this.limitGoodsList = limitGoodsList;
            }

            public List<GiftGoodsListBean> getGiftGoodsList() {
                return giftGoodsList;
            }

            public void setGiftGoodsList(List<GiftGoodsListBean> giftGoodsList) {
                this.giftGoodsList = giftGoodsList;
            }

            /**
             * Only productName is read in this activity. goodsStandard is typed Object, so Gson
             * accepts whatever JSON value arrives for it.
             */
            public class LimitGoodsListBean {

                private int id;
                private int couponId;
                private String productCode;
                private String productName;
                private Object goodsStandard;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getCouponId() {
                    return couponId;
                }

                public void setCouponId(int couponId) {
                    this.couponId = couponId;
                }

                public String getProductCode() {
                    return productCode;
                }

                public void setProductCode(String productCode) {
                    this.productCode = productCode;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public Object getGoodsStandard() {
                    return goodsStandard;
                }

                public void setGoodsStandard(Object goodsStandard) {
                    this.goodsStandard = goodsStandard;
                }
            }
            /**
             * Gift product entry; only productName is read here. Unlike the limit bean,
             * goodsStandard here is a String.
             */
            public class GiftGoodsListBean {

                private int id;
                private int couponId;
                private String productCode;
                private String productName;
                private String goodsStandard;
                private String goodsPics;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getCouponId() {
                    return couponId;
                }

                public void setCouponId(int couponId) {
                    this.couponId = couponId;
                }

                public String getProductCode() {
                    return productCode;
                }

                public void setProductCode(String productCode) {
                    this.productCode = productCode;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getGoodsStandard() {
                    return goodsStandard;
                }

                public void setGoodsStandard(String goodsStandard) {
                    this.goodsStandard = goodsStandard;
                }

                public String getGoodsPics() {
                    return goodsPics;
                }

                public void setGoodsPics(String goodsPics) {
                    this.goodsPics = goodsPics;
                }
            }
        }
    }
}
