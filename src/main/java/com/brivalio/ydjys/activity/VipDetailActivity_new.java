/*
 * Shows a member's profile under a collapsing toolbar whose background is a blurred copy of the
 * member's head picture. initData requests the detail for the vipId from the launching intent.
 * onSuccess branches on the request URL: it either parses the detail payload with Gson into the
 * inner ObjBean and calls refershUI, or shows the new remark and the server message after a remark
 * update. The head image loads asynchronously through this class's ImageLoadingListener callbacks,
 * which store the bitmap and its blur in fields that later refreshes reuse. Clicks open chat,
 * order, address, remark and tag screens, and the remark and tag screens report back through
 * onActivityResult.
 */
package com.brivalio.ydjys.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.FastBlur;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.Util.StatusBarUtil;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.widget.RoundImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Acts as its own image loading listener, so the head picture fetch started in refershUI reports
 * back to the callbacks below.
 */
public class VipDetailActivity_new extends LXActivity implements ImageLoadingListener {
    @BindView(id = R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(id = R.id.toolbar)
    Toolbar toolbar;
    @BindView(id = R.id.app_bar)
    AppBarLayout appBar;
    @BindView(id = R.id.bg_wall_ima)
    ImageView bgWallIma;
    @BindView(id = R.id.head_ima)
    RoundImageView headIma;
    @BindView(id = R.id.name_tv)
    TextView nameTv;
    @BindView(id = R.id.account_number_tv)
    TextView accountNumberTv;
    @BindView(id = R.id.shopping_count_tv)
    TextView shoppingCountTv;
    @BindView(id = R.id.shopping_average_price_tv)
    TextView shoppingAveragePriceTv;
    @BindView(id = R.id.shopping_total_price_tv)
    TextView shoppingTotalPriceTv;
    @BindView(id = R.id.truename_tv)
    TextView truenameTv;
    @BindView(id = R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(id = R.id.remark_name_tv)
    TextView remarkNameTv;
    @BindView(id = R.id.remark_name_ll, click = true)
    LinearLayout remarkNameLl;
    @BindView(id = R.id.sign_tv)
    TextView signTv;
    @BindView(id = R.id.sign_ll ,click = true)
    LinearLayout signLl;
    @BindView(id = R.id.phone_number_tv)
    TextView phoneNumberTv;
    @BindView(id = R.id.IDnumber_tv)
    TextView IDnumberTv;
    @BindView(id = R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(id = R.id.vipcardNumber_tv)
    TextView vipcardNumberTv;
    @BindView(id = R.id.integral_tv)
    TextView integralTv;
    @BindView(id = R.id.start_store_tv)
    TextView startStoreTv;
    @BindView(id = R.id.register_from_tv)
    TextView registerFromTv;
    @BindView(id = R.id.register_time_tv)
    TextView registerTimeTv;
    @BindView(id = R.id.order_but, click = true)
    TextView orderBut;
    @BindView(id = R.id.chat_but, click = true)
    TextView chatBut;
    @BindView(id = R.id.address_but, click = true)
    TextView addressBut;

    /**
     * Read from the launching intent; used for the detail request and passed on to the tag screen.
     */
    private String vipId;
    /**
     * Null until the first successful detail response; onActivityResult reads its userId when
     * sending a new remark name.
     */
    private ObjBean objBean;
    /**
     * Holds the remark name just sent, so the update's success callback can show it without
     * another detail request.
     */
    private String remarks;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip_detail_neww);
        StatusBarUtil.setTranslucentDiff(context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // initData's request needs vipId, so it is read here in setRootView.
        vipId = getIntent().getStringExtra("vipId");
        setSupportActionBar(toolbar);
        setActionBar();
        setActionTitle("会员详情");
    }

    @Override
    public void widgetClick(View v) {
        // No target is opened until the detail has loaded, since the chat, order and address
        // intents read objBean and the remark result later needs its userId.
        if (objBean != null)
            switch (v.getId()) {
                case R.id.chat_but:
                    Intent intent = new Intent(context, ChatActivity.class);
                    ChatObjBase chatObjBase=new ChatObjBase();
                    chatObjBase.setAppUserId(userBean.getId());
                    // Chat is addressed by the userId from the response, not by the vipId passed
                    // in.
                    chatObjBase.setId(objBean.getUserId());
                    chatObjBase.setName(objBean.getNickName());
                    chatObjBase.setPhoto(objBean.getHeadPicture());
                    intent.putExtra("ChatObjBase",chatObjBase);
                    startActivity(intent);
                    break;
                case R.id.order_but:
                    Intent intent1 = new Intent();
                    // The order and address screens both receive the member's userId under the key
                    // vipId.
                    intent1.putExtra("vipId", objBean.getUserId());
                    intent1.setClass(context, OrderSearch.class);
                    startActivity(intent1);
                    break;
                case R.id.address_but:
                    Intent intent2 = new Intent();
                    intent2.putExtra("vipId", objBean.getUserId());
                    intent2.setClass(context, VipAddressList.class);
                    startActivity(intent2);
                    break;
                case R.id.remark_name_ll:
                    Intent intent4 = new Intent();
                    intent4.putExtra("title", "输入备注名");
                    intent4.putExtra("hintContent", "长度为1~5个字符");
                    intent4.setClass(context, EditActivity.class);
                    // Request code 0 marks the remark-name editor; onActivityResult sends the
                    // entered text to the server.
                    startActivityForResult(intent4, 0);
                    break;
                case R.id.sign_ll:
                    Intent intent5 = new Intent();
                    intent5.putExtra("vipId", vipId);
                    intent5.setClass(context, VipSignActivity.class);
                    // Request code 1 marks the tag screen; any return from it reloads the detail.
                    startActivityForResult(intent5, 1);
                    break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The remark is only sent for an OK result with data and non-empty content; a cancelled
        // editor or empty text changes nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            remarks = data.getStringExtra("content");
            if (com.brivalio.brivalio2c.util.TextUtils.notEmpty(remarks)) {
                UrlConfig.UpdateVIPRemakesName(objBean.getUserId(), remarks, userBean.getToken(), kJHttp, this);
            }
        } else if (requestCode == 1) {
            internet();
        }
    }

    @Override
    public void initData() {
        super.initData();
        internet();
    }

    private void internet() {
        // The same request serves the first load and the reload after the tag screen; onSuccess
        // recognises its reply by VipDetailURL.
        UrlConfig.VipDetail(vipId, userBean.getToken(), kJHttp, this);
    }

    public void refershUI() {
        if (objBean != null) {
            // headBitmap is cached, so once an image is stored a reload reuses it and its blur
            // instead of fetching again; the 200 by 200 fetch only runs while no head bitmap is
            // stored, and its result arrives through the loader callbacks below.
            if (headBitmap == null) {
                if (com.brivalio.brivalio2c.util.TextUtils.notEmpty(objBean.getHeadPicture())) {
                    PhotoUtils.getBitmapByUrl(context, objBean.getHeadPicture(), this, 200, 200);
                } else {
                    // With no picture URL the bundled head image is used right away and blurred
                    // for the wall, with no network call.
                    headBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head);
                    headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
                    headIma.setImageBitmap(headBitmap);
                    bgWallIma.setImageDrawable(headBlurBitmap);
                }
            } else {
                headIma.setImageBitmap(headBitmap);
                bgWallIma.setImageDrawable(headBlurBitmap);
            }
            // The real name is the headline when present, else the nickname; e.g. an empty member
            // name with nickname "Ann" shows "Ann".
            if (com.brivalio.brivalio2c.util.TextUtils.notEmpty(objBean.getMemberName())) {
                nameTv.setText(objBean.getMemberName());
            } else {
                nameTv.setText(objBean.getNickName());
            }
            accountNumberTv.setText(objBean.getAccountNumber());
            shoppingCountTv.setText(objBean.getOrderAmountCount());
            shoppingAveragePriceTv.setText(objBean.getOrderAvgMoney());
            shoppingTotalPriceTv.setText(objBean.getOrderMoneyCount());
            truenameTv.setText(objBean.getMemberName());
            nicknameTv.setText(objBean.getNickName());
            remarkNameTv.setText(objBean.getNotename());
            StringBuilder sb = new StringBuilder();
            // Custom, behaviour and crowd tags are joined in that order into one comma list; a
            // null or empty list adds nothing.
            if (objBean.getCustometaglist() != null && !objBean.getCustometaglist().isEmpty()) {
                for (ObjBean.TaglistBean custometaglistBean : objBean.getCustometaglist()) {
                    sb.append(custometaglistBean.getTagName()).append(",");
                }
            }
            if (objBean.getBehaviourtaglist() != null && !objBean.getBehaviourtaglist().isEmpty()) {
                for (ObjBean.TaglistBean behaviourtaglistBean : objBean.getBehaviourtaglist()) {
                    sb.append(behaviourtaglistBean.getTagName()).append(",");
                }
            }
            if (objBean.getCrowdtaglist() != null && !objBean.getCrowdtaglist().isEmpty()) {
                for (ObjBean.TaglistBean crowdtaglistBean : objBean.getCrowdtaglist()) {
                    sb.append(crowdtaglistBean.getTagName()).append(",");
                }
            }
            // This cuts the trailing comma: tags a and b give "a,b". With no tags, signTv is
            // emptied.
            if (sb.length() > 0)
                signTv.setText(sb.substring(0, sb.length() - 1));
            else
                signTv.setText("");
            phoneNumberTv.setText(objBean.getPhoneNumber());
            IDnumberTv.setText(objBean.getIDCard());
            birthdayTv.setText(objBean.getMemberBirthday());
            vipcardNumberTv.setText(objBean.getCardNumber());
            integralTv.setText(objBean.getIntegral());
            startStoreTv.setText(objBean.getStartStore());
            registerFromTv.setText(objBean.getRegisterSource());
            registerTimeTv.setText(objBean.getCreateTime());
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Both requests share this callback, so the URL picks the branch; replies for any other
        // URL are ignored here.
        if (url.equals(UrlConfig.VipDetailURL)) {
            if (job.isSuccess()) {
                // A failed job leaves the previous objBean and the views as they were.
                objBean = GsonUtil.parseJsonWithGson(job.getObj(), ObjBean.class);
                refershUI();
            }
        } else if (url.equals(UrlConfig.UpdateVIPRemakesNameUrl)) {
            if (job.isSuccess()) {
                // Only the remark field changes on success; the rest of the view is not reloaded.
                remarkNameTv.setText(remarks);
            }
            // The server message is shown whether or not the update succeeded.
            showShortToast(job.getMessage());
        }
    }

    /**
     * The head image and its box blur are kept across refreshes; refershUI or the loader callbacks
     * always set the two together.
     */
    private Bitmap headBitmap;
    private Drawable headBlurBitmap;

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed download falls back to the bundled head image, so the header and the blurred
        // wall still get an image.
        headBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head);
        headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
        headIma.setImageBitmap(headBitmap);
        bgWallIma.setImageDrawable(headBlurBitmap);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap is treated like a failure and replaced by the bundled head image.
        if (bitmap != null) {
            headBitmap = bitmap;
            headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
        } else {
            headBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head);
            headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
        }
        headIma.setImageBitmap(headBitmap);
        bgWallIma.setImageDrawable(headBlurBitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    /**
     * Gson target for the detail payload; Gson matches fields to JSON keys by name, so renaming a
     * field stops it from being filled.
     */
    class ObjBean {

        private String userId;
        private String merCode;
        private String vipCardId;
        private String memberName;
        private String headPicture;
        private String nickName;
        private String IDCard;
        private String memberSex;
        private String memberBirthday;
        private String integral;
        private String accountNumber;
        private String rEmployeeId;
        private String startStore;
        private String phoneNumber;
        private String createTime;
        private String cardNumber;
        private String rStoreId;
        private String note;
        private String notename;
        private String registerSource;
        private String orderAmountCount;
        private String orderAvgMoney;
        private String orderMoneyCount;
        /**
         * Three tag lists of the same shape; refershUI reads only tagName from each entry, and any
         * list stays null when its key is absent from the JSON.
         */
        private List<TaglistBean> custometaglist;
        private List<TaglistBean> behaviourtaglist;
        private List<TaglistBean> crowdtaglist;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMerCode() {
            return merCode;
        }

        public void setMerCode(String merCode) {
            this.merCode = merCode;
        }

        public String getVipCardId() {
            return vipCardId;
        }

        public void setVipCardId(String vipCardId) {
            this.vipCardId = vipCardId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        public void setHeadPicture(String headPicture) {
            this.headPicture = headPicture;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIDCard() {
            return IDCard;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public String getMemberSex() {
            return memberSex;
        }

        public void setMemberSex(String memberSex) {
            this.memberSex = memberSex;
        }

        public String getMemberBirthday() {
            return memberBirthday;
        }

        public void setMemberBirthday(String memberBirthday) {
            this.memberBirthday = memberBirthday;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getREmployeeId() {
            return rEmployeeId;
        }

        public void setREmployeeId(String rEmployeeId) {
            this.rEmployeeId = rEmployeeId;
        }

        public String getStartStore() {
            return startStore;
        }

        public void setStartStore(String startStore) {
            this.startStore = startStore;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getRStoreId() {
            return rStoreId;
        }

        public void setRStoreId(String rStoreId) {
            this.rStoreId = rStoreId;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getNotename() {
            return notename;
        }

        public void setNotename(String notename) {
            this.notename = notename;
        }

        public String getRegisterSource() {
            return registerSource;
        }

        public void setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
        }

        public String getOrderAmountCount() {
            return orderAmountCount;
        }

        public void setOrderAmountCount(String orderAmountCount) {
            this.orderAmountCount = orderAmountCount;
        }

        public String getOrderAvgMoney() {
            return orderAvgMoney;
        }

        public void setOrderAvgMoney(String orderAvgMoney) {
            this.orderAvgMoney = orderAvgMoney;
        }

        public String getOrderMoneyCount() {
            return orderMoneyCount;
        }

        public void setOrderMoneyCount(String orderMoneyCount) {
            this.orderMoneyCount = orderMoneyCount;
        }

        public List<TaglistBean> getCustometaglist() {
            return custometaglist;
        }

        public void setCustometaglist(List<TaglistBean> custometaglist) {
            this.custometaglist = custometaglist;
        }

        public List<TaglistBean> getBehaviourtaglist() {
            return behaviourtaglist;
        }

        public void setBehaviourtaglist(List<TaglistBean> behaviourtaglist) {
            this.behaviourtaglist = behaviourtaglist;
        }

        public List<TaglistBean> getCrowdtaglist() {
            return crowdtaglist;
        }

        public void setCrowdtaglist(List<TaglistBean> crowdtaglist) {
            this.crowdtaglist = crowdtaglist;
        }

        /**
         * One tag entry; of its fields this screen shows only tagName.
         */
        public class TaglistBean {

            private int id;
            private String myTag;
            private String tagName;
            private String tagDes;
            private int type;
            private int tagId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMyTag() {
                return myTag;
            }

            public void setMyTag(String myTag) {
                this.myTag = myTag;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getTagDes() {
                return tagDes;
            }

            public void setTagDes(String tagDes) {
                this.tagDes = tagDes;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }
        }
    }
}
