/*
 * Shows the details of the current user's store. initData starts a detail request using the user's
 * store id and token. onSuccess parses the matching response into the nested JsonObj/ObjBean
 * classes, keeps the store in storeBean, and calls refershUI, which copies that bean into the
 * bound views. Each entry in the store's supports list becomes a small colored tag view appended
 * to support_wl. Tapping the QR row opens a QRCodeDialog built from storeBean, so that tap does
 * nothing until a successful response has set storeBean.
 */
package com.brivalio.ydjys.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.QRCodeDialog;
import com.brivalio.ydjys.widget.WarpLinearLayout;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MyStoreInfoActivity_new extends LXActivity {
    //门店信息
    @BindView(id = R.id.pic_iv)
    private ImageView pic_iv;
    @BindView(id = R.id.name_tv)
    private TextView name_tv;
    @BindView(id = R.id.address_tv)
    private TextView address_tv;
    /**
     * Container of the delivery hours row; refershUI hides the whole row, not only its text, when
     * the store does not deliver.
     */
    @BindView(id = R.id.distribution_hours_ll)
    private LinearLayout distribution_hours_ll;
    @BindView(id = R.id.distribution_hours_tv)
    private TextView distribution_hours_tv;
    @BindView(id = R.id.business_hours_tv)
    private TextView business_hours_tv;
    @BindView(id = R.id.phonenumber_tv)
    private TextView phonenumber_tv;
    @BindView(id = R.id.description_tv)
    private TextView description_tv;
    /**
     * Shows latitude then longitude joined by a comma, e.g. 30.5,114.3.
     */
    @BindView(id = R.id.latitude_longitude_tv)
    private TextView latitude_longitude_tv;
    /**
     * Receives one generated TextView per support entry in refershUI.
     */
    @BindView(id = R.id.support_wl)
    private WarpLinearLayout support_wl;

    /**
     * click = true sends taps on this row to widgetClick, where its id opens the QR dialog.
     */
    @BindView(id = R.id.qr_ll, click = true)
    private LinearLayout qr_ll;

    private Bitmap QRCode;
    /**
     * Created on the first tap of qr_ll and reused on every later tap.
     */
    private QRCodeDialog qRCodeDialog;

    /**
     * padding is the horizontal padding of each support tag, a pixel value computed from 3 in
     * setRootView.
     */
    private int padding, fillet;
    /**
     * Store from the last successful detail response; null until then, and both refershUI and
     * widgetClick do nothing while it is null.
     */
    private JsonObj.ObjBean storeBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_store_information_new);
        setActionTitle("门店信息");
        // Converted once here so refershUI can reuse the same pixel value for every tag.
        padding = DisplayUitl.dip2px(context, 3);
        fillet = DisplayUitl.sp2px(context, 10);
    }

    /**
     * Fills every view from storeBean; onSuccess calls it right after replacing the bean.
     */
    private void refershUI() {
        if (storeBean != null) {
            name_tv.setText(storeBean.getStoreName());
            address_tv.setText(storeBean.getAddress());
            // Delivery hours appear as start~end, e.g. 08:00~20:00, only when sendGoods is true;
            // otherwise the row is GONE so it takes no space.
            if (storeBean.isSendGoods()) {
                distribution_hours_tv.setText(storeBean.getSend_start_Time()
                        + "~" + storeBean.getSend_end_Time());
                distribution_hours_ll.setVisibility(View.VISIBLE);
            } else {
                distribution_hours_ll.setVisibility(View.GONE);
            }
            // Business hours use the same start~end format as the delivery hours.
            business_hours_tv.setText(storeBean.getBusiness_start_time() + "~"
                    + storeBean.getBusiness_end_time());
            phonenumber_tv.setText(storeBean.getStorePhone());
            latitude_longitude_tv.setText(storeBean.getLatitude() + ","
                    + storeBean.getLongitude());
            // The description view is only made visible here when the intro text is not empty;
            // this method never hides it.
            if (TextUtils.notEmpty(storeBean.getIntroduce())) {
                description_tv.setVisibility(View.VISIBLE);
                description_tv.setText(storeBean.getIntroduce());
            }

            // A null or empty supports list adds no tags.
            if (storeBean.getSupports() != null && !storeBean.getSupports().isEmpty()) {
                for (JsonObj.ObjBean.SupportsBean supportBean : storeBean.getSupports()) {
                    // Each tag gets its own drawable, so the fill colors of different tags never
                    // share state.
                    GradientDrawable bg = new GradientDrawable();
                    // backgroundColor must be text Color.parseColor understands, such as #RRGGBB
                    // or #AARRGGBB; any other non-empty text makes it throw
                    // IllegalArgumentException. An empty value falls back to the fixed color
                    // below.
                    if (TextUtils.notEmpty(supportBean.backgroundColor)) {
                        bg.setColor(Color.parseColor(supportBean.backgroundColor));
                    } else {
                        bg.setColor(Color.parseColor("#3496F4"));
                    }
                    // Corner radius of 2, converted to pixels on every pass of the loop.
                    bg.setCornerRadius(DisplayUitl.dip2px(context, 2));
                    TextView tv = new TextView(context);
                    // Only horizontal padding is set, so the tag height follows the 10 sp text.
                    tv.setPadding(padding, 0, padding, 0);
                    tv.setTextSize(10);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(bg);
                    tv.setText(supportBean.displayName);
                    support_wl.addView(tv);
                }
            }

            // Loads the store picture into pic_iv through PhotoUtils, passing the user's default
            // photo as the last argument.
            PhotoUtils.displayImage(context, storeBean.getPictures(), pic_iv, context.userBean.getDefaultPhoto());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.qr_ll:
                // Taps before the detail response arrives do nothing, because the dialog is built
                // from storeBean.
                if (storeBean != null) {
                    // The dialog is built only once, so it keeps the values storeBean had on the
                    // first tap even if a later response replaces storeBean.
                    if (qRCodeDialog == null) {
                        qRCodeDialog = new QRCodeDialog(context, storeBean.pictures, userBean.getStoreName(),
                                -1, storeBean.getAddress(), QRCode, storeBean.getQrCode());
                    }
                    // Keeps a second tap from showing a dialog that is already visible.
                    if (!qRCodeDialog.isShowing()) {
                        qRCodeDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        // The inherited setup runs first, then the detail request is issued.
        super.initData();
        intenet();
    }

    /**
     * Requests the detail of the logged-in user's store with the user's token, through kJHttp,
     * passing this activity as the callback target.
     */
    private void intenet() {
        UrlConfig.GetStoreDetail(userBean.getStoreId(), userBean.getToken(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        // The inherited handler runs first; job, which the success check reads, comes from the
        // base class.
        super.onSuccess(url, t);
        // Only responses for StoreDetailUrl whose job reports success are parsed; any other URL
        // reaching this callback is ignored here.
        if (url.equals(UrlConfig.StoreDetailUrl) && job.isSuccess()) {
            JsonObj jsonObj = GsonUtil.parseJsonWithGson(t, JsonObj.class);
            // If the response carries no obj, storeBean becomes null and refershUI leaves the
            // views untouched.
            storeBean = jsonObj.getObj();
            refershUI();
        }
    }

    /**
     * Shape of the store detail response: status fields plus obj, the single store;
     * GsonUtil.parseJsonWithGson fills it from the response text.
     */
    class JsonObj {

        private String errorMessage;

        /**
         * The store itself; onSuccess keeps only this part of the response.
         */
        private ObjBean obj;

        private String entityId;

        private String message;

        private int code;

        /**
         * Parsed from the body, but onSuccess decides success through job, not through this flag.
         */
        private boolean success;

        private int ios;

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public ObjBean getObj() {
            return obj;
        }

        public void setObj(ObjBean obj) {
            this.obj = obj;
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


        public int getIos() {
            return ios;
        }

        public void setIos(int ios) {
            this.ios = ios;
        }

        /**
         * Details of one store; refershUI and the QR dialog read only some of these fields.
         */
        public class ObjBean {
            private int deliverSpeed;

            private int id;

            private String phone;

            /**
             * Picture of the store; it is loaded into pic_iv and also handed to the QR dialog.
             */
            private String pictures;

            private String storeName;

            private String mercode;

            private String bigpictures;

            private String address;

            private String introduce;

            private String storePhone;

            private int storeStatus;

            /**
             * Coordinates are kept as text and shown as they are, with latitude first.
             */
            private String longitude;

            private String latitude;

            /**
             * Opening and closing times are kept as text and shown joined by ~.
             */
            private String business_start_time;

            private String serviceScope;

            private String business_end_time;

            private int healthInsurance;

            private String distance;

            /**
             * Decides whether refershUI shows or hides the delivery hours row.
             */
            private boolean sendGoods;

            private String send_start_Time;

            private String send_end_Time;

            private boolean hasCollect;

            private int concernNumber;

            /**
             * Passed to QRCodeDialog as its last argument.
             */
            private String qrCode;

            private String ComplaintPhone;

            private int drugNumber;

            private int commentNumber;

            private double commentScore;

            /**
             * Support tags of the store, one TextView each in refershUI; the list may be null.
             */
            private List<SupportsBean> supports;

            public int getDeliverSpeed() {
                return deliverSpeed;
            }

            public void setDeliverSpeed(int deliverSpeed) {
                this.deliverSpeed = deliverSpeed;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }


            public String getBusiness_start_time() {
                return business_start_time;
            }

            public void setBusiness_start_time(String business_start_time) {
                this.business_start_time = business_start_time;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }


            public String getPictures() {
                return pictures;
            }

            public void setPictures(String pictures) {
                this.pictures = pictures;
            }

            public String getStorePhone() {
                return storePhone;
            }

            public void setStorePhone(String storePhone) {
                this.storePhone = storePhone;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getSend_start_Time() {
                return send_start_Time;
            }

            public void setSend_start_Time(String send_start_Time) {
                this.send_start_Time = send_start_Time;
            }

            public double getCommentScore() {
                return commentScore;
            }

            public void setCommentScore(double commentScore) {
                this.commentScore = commentScore;
            }

            public String getSend_end_Time() {
                return send_end_Time;
            }

            public void setSend_end_Time(String send_end_Time) {
                this.send_end_Time = send_end_Time;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getBusiness_end_time() {
                return business_end_time;
            }

            public void setBusiness_end_time(String business_end_time) {
                this.business_end_time = business_end_time;
            }

            public String getMercode() {
                return mercode;
            }

            public void setMercode(String mercode) {
                this.mercode = mercode;
            }

            public String getServiceScope() {
                return serviceScope;
            }

            public void setServiceScope(String serviceScope) {
                this.serviceScope = serviceScope;
            }

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
            }

            public boolean isSendGoods() {
                return sendGoods;
            }

            public void setSendGoods(boolean sendGoods) {
                this.sendGoods = sendGoods;
            }

            public boolean isHasCollect() {
                return hasCollect;
            }

            public void setHasCollect(boolean hasCollect) {
                this.hasCollect = hasCollect;
            }

            public int getConcernNumber() {
                return concernNumber;
            }

            public void setConcernNumber(int concernNumber) {
                this.concernNumber = concernNumber;
            }

            public int getStoreStatus() {
                return storeStatus;
            }

            public void setStoreStatus(int storeStatus) {
                this.storeStatus = storeStatus;
            }

            public String getBigpictures() {
                return bigpictures;
            }

            public void setBigpictures(String bigpictures) {
                this.bigpictures = bigpictures;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getHealthInsurance() {
                return healthInsurance;
            }

            public void setHealthInsurance(int healthInsurance) {
                this.healthInsurance = healthInsurance;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public int getCommentNumber() {
                return commentNumber;
            }

            public void setCommentNumber(int commentNumber) {
                this.commentNumber = commentNumber;
            }

            public int getDrugNumber() {
                return drugNumber;
            }

            public void setDrugNumber(int drugNumber) {
                this.drugNumber = drugNumber;
            }

            public String getComplaintPhone() {
                return ComplaintPhone;
            }

            public void setComplaintPhone(String ComplaintPhone) {
                this.ComplaintPhone = ComplaintPhone;
            }

            /**
             * May return null; refershUI checks for null and empty before iterating.
             */
            public List<SupportsBean> getSupports() {
                return supports;
            }

            public void setSupports(List<SupportsBean> supports) {
                this.supports = supports;
            }

            /**
             * One support tag; refershUI reads only displayName as the tag text and
             * backgroundColor as its fill.
             */
            public class SupportsBean {
                private int id;

                private String supportCode;

                private String pictures;

                private String abbreviation;

                /**
                 * Text shown on the tag.
                 */
                private String displayName;

                /**
                 * Color text for the tag fill; when it is empty, refershUI uses its default color.
                 */
                private String backgroundColor;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSupportCode() {
                    return supportCode;
                }

                public void setSupportCode(String supportCode) {
                    this.supportCode = supportCode;
                }

                public String getBackgroundColor() {
                    return backgroundColor;
                }

                public void setBackgroundColor(String backgroundColor) {
                    this.backgroundColor = backgroundColor;
                }

                public String getPictures() {
                    return pictures;
                }

                public void setPictures(String pictures) {
                    this.pictures = pictures;
                }

                public String getAbbreviation() {
                    return abbreviation;
                }

                public void setAbbreviation(String abbreviation) {
                    this.abbreviation = abbreviation;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }
            }
        }
    }
}
