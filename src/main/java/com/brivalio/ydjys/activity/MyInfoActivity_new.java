/*
 * Shows a staff member's profile screen and sends edits of nickname, sex, introduction and head
 * picture to the server. initData requests the staff detail. Its response fills obj and the views
 * through refershUI, and until then widgetClick ignores every tap. Each edit clears the other
 * three pending fields (name, introduction, picUrl, sexName) before its update request, so the
 * UpdateUserInfo success branch can tell which field changed and copy only that one into userBean.
 * A new head picture goes gallery or camera, then crop, then save to headFile, then upload, then a
 * profile update carrying the returned picture key.
 */
package com.brivalio.ydjys.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.QRCodeDialog;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 个人资料
 */
public class MyInfoActivity_new extends LXActivity {
    /**
     * Views with click = true are the rows whose ids widgetClick handles; the others are display
     * only, filled by refershUI or by a successful update.
     */
    @BindView(click = true, id = R.id.name_ll)
    private LinearLayout name_ll;
    @BindView(id = R.id.name_tv)
    private TextView name_tv;
    @BindView(click = true, id = R.id.pic_ll)
    private LinearLayout pic_ll;
    @BindView(id = R.id.pic_iv)
    private ImageView pic_iv;
    @BindView(click = true, id = R.id.sex_ll)
    private LinearLayout sex_ll;
    @BindView(id = R.id.sex_tv)
    private TextView sex_tv;
    /**
     * Only this container's visibility is switched by employee type; taps on the introduction are
     * taken by my_brief_introduction_tv below.
     */
    @BindView(id = R.id.my_brief_introduction_ll)
    private View my_brief_introduction_ll;
    @BindView(click = true, id = R.id.sq_ll)
    private LinearLayout sq_ll;
    @BindView(id = R.id.job_store_tv)
    TextView jobStoreTv;
    @BindView(id = R.id.staff_code_tv)
    TextView staffCodeTv;
    @BindView(id = R.id.staff_photo_tv)
    private TextView staff_photo_tv;
    @BindView(id = R.id.account_number_tv)
    TextView accountNumberTv;
    @BindView(id = R.id.job_post_tv)
    TextView jobPostTv;
    @BindView(click = true, id = R.id.certificate_ll)
    LinearLayout certificateLl;
    @BindView(id = R.id.certificate_count_tv)
    TextView certificateCountTv;
    @BindView(id = R.id.working_count_tv)
    TextView workingCountTv;
    @BindView(click = true, id = R.id.my_brief_introduction_tv)
    TextView myBriefIntroductionTv;
    @BindView(click = true, id = R.id.confirm_but)
    private Button confirm_but;
    @BindView(click = true, id = R.id.job_store_ll)
    TextView jobStoreLl;

    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on them, so each
     * must stay distinct.
     */
    private final static int CODE_NAME_REQUEST = 100;
    private final static int CODE_INTRODUCTION_REQUEST = 101;
    private final static int CODE_GALLERY_REQUEST = 103;
    private final static int CODE_CAMERA_REQUEST = 104;
    private final static int CODE_RESULT_REQUEST = 105;
    /**
     * File name of the camera output under PhotoUtils.HEAD_PATH; the camera request and its result
     * handler both build the same path from it.
     */
    private static final String IMAGE_FILE_NAME = "touxiang";
    /**
     * Sex picker, built on the first tap of the sex row and reused after that.
     */
    private AlertDialog.Builder dialog;
    private MyPopupWindow myPopupWindow;
    private QRCodeDialog qRCodeDialog;
    /**
     * Pending edit values: before each update request all but one of name, introduction, picUrl
     * and sexName are set to null, and onSuccess checks them in that order.
     */
    private String name;
    private String introduction;
    private String picUrl;
    public String sexName;
    /**
     * Smaller picture key from the UpdatePic response, copied into userBean as the photo once the
     * profile update succeeds.
     */
    private String picUrl120;
    /**
     * The cropped bitmap is written here and this same file is what UpdatePic uploads.
     */
    private File headFile = new File(PhotoUtils.MYHEAD_PATH + "head.png");
    /**
     * Last cropped bitmap; shown in pic_iv only after the server accepts the new picture key.
     */
    private Bitmap headPic;
    private Bitmap QRCode;
    /**
     * Parsed staff detail; it stays null until the detail request succeeds, and widgetClick does
     * nothing while it is null.
     */
    private JsonObj.ObjBean obj;

    /**
     * Sets the layout and title before widgets are bound and initialised.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_information_new);
        servicemessage = false;
        setActionTitle("管理");

    }

    /**
     * Shows the cached photo from userBean, with its default photo as fallback, so the head view
     * is filled before the detail response arrives.
     */
    @Override
    public void initWidget() {
        PhotoUtils.displayImage(context, context.userBean.getPhoto(), pic_iv,context.userBean.getDefaultPhoto());
    }

    /**
     * One handler for the bound rows and for the three popup buttons, whose listener is this
     * activity; taps are dropped until the staff detail has loaded.
     */
    @Override
    public void widgetClick(View v) {
        if (obj == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.pic_ll:
                //头像
                if (myPopupWindow == null) {
                    // The popup is created once at full screen size and reused; this activity
                    // becomes the click listener for its buttons.
                    myPopupWindow = new MyPopupWindow(context, DisplayUitl.getDisplayWidthPixels(context), DisplayUitl.getDisplayHeightPixels(context));
                    myPopupWindow.setOnclickListener(this);
                }
                myPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
            case R.id.name_ll:
                // The current text is handed to EditActivity as the starting value; the edited
                // text returns under "content" with CODE_NAME_REQUEST.
                skipEditActivity("昵称", name_tv.getText().toString().trim(), CODE_NAME_REQUEST);
                break;
            case R.id.sex_ll:
                if (dialog == null) {
                    String[] sexString = {"男", "女"};
                    dialog = new AlertDialog.Builder(context);
                    // Item index 0 is male and any other index is female; the choice is sent at
                    // once, without confirmation.
                    dialog.setItems(sexString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                sexName = "男";
                            } else {
                                sexName = "女";
                            }
                            // Clearing the other pending fields makes the UpdateUserInfo success
                            // branch fall through to the sexName case.
                            picUrl = null;
                            introduction = null;
                            name = null;
                            intenetUpdateSex();
                        }
                    });
                }
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.sq_ll:
                if (qRCodeDialog == null) {
                    // Built on the first tap from the userBean values of that moment and reused
                    // afterwards, so later edits on this screen do not rebuild it.
                    qRCodeDialog = new QRCodeDialog(context, userBean.getPhoto(), userBean.getName(), userBean.getSex(), userBean.getStoreName(), QRCode, userBean.getQrCode());
                }
                if (!qRCodeDialog.isShowing()) {
                    qRCodeDialog.show();
                }
                break;
            case R.id.job_store_ll:
                //显示执业门店
                startActivity(OfficeStoresActivity.class);
                break;
            case R.id.certificate_ll:
                //查看资质
                startActivity(CertificateListActivity.class);
                break;
            case R.id.my_brief_introduction_tv:
                skipEditActivity("个人简介", myBriefIntroductionTv.getText().toString().trim(), CODE_INTRODUCTION_REQUEST);
                break;
            // These three ids come from the popup layout, not from bound fields; each closes the
            // popup before starting its picker.
            case R.id.gallery_but:
                //从相册选取
                myPopupWindow.dismiss();
                choseHeadImageFromGallery();
                break;
            case R.id.camera_but:
                //打开相机拍照
                myPopupWindow.dismiss();
                choseHeadImageFromCameraCapture();
                break;
            case R.id.cancel_but:
                myPopupWindow.dismiss();
                break;

        }
    }

    /**
     * Opens the shared text editor with a title and the current content; onActivityResult reads
     * the result back from the "content" extra.
     */
    private void skipEditActivity(String title, String content, int requestCode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled editor, picker, camera or crop leaves everything
     * unchanged. Picture results pass through two rounds: the gallery or camera result starts the
     * cropper, and the crop result carries the final bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == CODE_INTRODUCTION_REQUEST) {
                //个人简介回跳处理
                if (data != null) {
                    // Only introduction stays non-null, so the success handler updates the
                    // introduction view and userBean field.
                    introduction = data.getStringExtra("content");
                    picUrl = null;
                    name = null;
                    sexName = null;
                    intenetUpdateIntroduction();
                }
            } else if (requestCode == CODE_NAME_REQUEST) {
                //昵称回跳处理
                if (data != null) {
                    name = data.getStringExtra("content");
                    picUrl = null;
                    introduction = null;
                    sexName = null;
                    intenetUpdateName();
                }
            } else if (requestCode == CODE_GALLERY_REQUEST) {
                //相册回跳:剪切所选图片
                if (data != null) {
                    // The picked image's Uri goes straight to the cropper; a result with no data
                    // is ignored.
                    cropRawPhoto(data.getData());
                }

            } else if (requestCode == CODE_CAMERA_REQUEST) {
                //相机拍照回跳:拍图片--保存--调用剪切功能--剪切
                if (hasSdcard()) {
                    // The camera wrote its image to this path through EXTRA_OUTPUT, so the cropper
                    // reads the file rather than the result Intent.
                    File tempFile = new File(PhotoUtils.HEAD_PATH, IMAGE_FILE_NAME);
                    cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(context, "没有SDCard!", Toast.LENGTH_LONG)
                            .show();
                }

            } else if (requestCode == CODE_RESULT_REQUEST) {
                if (data != null) {
                    // The crop result carries the bitmap itself because the crop request set
                    // "return-data".
                    setImageToHeadView(data);
                }
            }
        }
    }

    /**
     * Starts the staff detail request for the current user id; the reply is handled in onSuccess
     * under StaffDetailURL.
     */
    @Override
    public void initData() {
        super.initData();
        UrlConfig.StaffDetail(userBean.getId(), kJHttp, this);
    }

    /**
     * 从相册获取
     */
    private void choseHeadImageFromGallery() {
        // ACTION_GET_CONTENT with an image type lets any image provider answer; the chosen Uri
        // comes back in the result's data.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 从相机获取
     */

    private void choseHeadImageFromCameraCapture() {
        // The output file is requested only when external storage is mounted, and the result
        // handler checks the same condition before reading that file.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoUtils.HEAD_PATH, IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /**
     * Asks for a square crop: aspect 1 by 1 and output 200 by 200 pixels, with the bitmap returned
     * in the result extras under "data" and delivered to CODE_RESULT_REQUEST.
     */
    public void cropRawPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 保存裁剪之后的图片数据和设置图片
     */
    private void setImageToHeadView(Intent intent) {
        // A result without extras is ignored, so no file is written and no upload starts.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            headPic = extras.getParcelable("data");
            // The bitmap is saved before the upload because intenetUpdatePic sends headFile, not
            // the bitmap.
            PhotoUtils.savePhotoToSDCard(headPic, headFile.getAbsolutePath());
            intenetUpdatePic();
        }

    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * In every UpdateUserInfo call the arguments after the token are name, sex value, picture key
     * and introduction; null, or -1 for sex, fills each position not being changed.
     */
    private void intenetUpdateName() {
        UrlConfig.UpdateUserInfo(context.userBean.getToken(), name, -1, null, null, kJHttp, this);
    }

    private void intenetUpdateIntroduction() {
        if (sex_tv.getText().toString().trim().equals("男")) {
        }
        UrlConfig.UpdateUserInfo(context.userBean.getToken(), null, -1, null, introduction, kJHttp, this);
    }

    /**
     * Maps the chosen label to the number sent: "男" gives 1, anything else gives 0, the same
     * mapping the success handler applies to userBean.
     */
    private void intenetUpdateSex() {
        int sexValue;
        if (sexName.equals("男")) {
            sexValue = 1;
        } else {
            sexValue = 0;
        }
        UrlConfig.UpdateUserInfo(context.userBean.getToken(), null, sexValue, null, null, kJHttp, this);
    }

    /**
     * Called only after the upload returned a "key"; sends that key as the new picture of the
     * profile.
     */
    private void intenetUpdateHead() {
        UrlConfig.UpdateUserInfo(context.userBean.getToken(), null, -1, picUrl, null, kJHttp, this);
    }

    /**
     * Uploads the saved head file; the reply is handled in onSuccess under UpdatePicUrl, which
     * then triggers intenetUpdateHead.
     */
    private void intenetUpdatePic() {
        UrlConfig.UpdatePic("key", headFile, kJHttp, this);
    }

    /**
     * Dispatches on which request answered. super.onSuccess runs first, and the job object read
     * below is inherited state.
     */
    @Override
    public void onSuccess(String url, String result) {
        super.onSuccess(url, result);
        if (url.equals(UrlConfig.StaffDetailURL)) {
            if (job.isSuccess()) {
                try {
                    // The detail object is wrapped under "employeeMap" before being passed to
                    // UserBean.JsonResolveUpDataUser, which refreshes the stored user from it.
                    JSONObject jo = new JSONObject();
                    jo.put("employeeMap", job.getObjo());
                    UserBean.JsonResolveUpDataUser(jo, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole response is parsed a second time with Gson to fill obj; obj becoming
                // non-null is what enables the clickable rows.
                obj = GsonUtil.parseJsonWithGson(result, JsonObj.class).getObj();
                refershUI();
            }
        } else if (url.equals(UrlConfig.UpdateUserInfoUrl)) {
            if (job.isSuccess()) {
                showShortToast("修改成功");
                // The first matching case wins: a picture change needs both headPic and picUrl,
                // and since every other edit sets picUrl to null, a later name, introduction or
                // sex change falls through to its own case even though headPic stays set.
                if (headPic != null && picUrl != null) {//如果是修改头像需更新数据
                    userBean.setPhoto(picUrl120);
                    pic_iv.setImageBitmap(headPic);
                } else if (name != null) {
                    userBean.setName(name);
                    name_tv.setText(name);
                } else if (introduction != null) {
                    userBean.setPhaintroduction(introduction);
                    myBriefIntroductionTv.setText(introduction);
                } else if (sexName != null) {
                    // Same mapping as intenetUpdateSex, so the stored value matches what was sent:
                    // "男" gives 1 and "女" gives 0.
                    userBean.setSex(sexName.equals("男") ? 1 : 0);
                    sex_tv.setText(sexName);
                }
                // userBean is saved only after a successful update, so a failed request leaves the
                // stored profile as it was.
                userBean.saveUserInfo(context);
            } else {
                context.showShortToast("修改失败");
            }
        } else if (url.equals(UrlConfig.UpdatePicUrl)) {
            // The upload reply is read as raw JSON rather than through job. The profile update is
            // sent only when "key" is present; "key120" is stored for the later success branch.
            try {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("key")) {
                    picUrl = jo.getString("key");
                    intenetUpdateHead();
                }
                if (!jo.isNull("key120")) {
                    picUrl120 = jo.getString("key120");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the detail fields into the views. For example, three stores with the first named A
     * show as A followed by "等3家门店", while exactly one store shows its name alone. With a null or
     * empty store list the store text is left untouched.
     */
    private void refershUI() {
        name_tv.setText(obj.getEmployeeName());
        sex_tv.setText(obj.getSex());
        accountNumberTv.setText(obj.getAccountNumber());
        staffCodeTv.setText(obj.getEmployeeCode());
        jobPostTv.setText(obj.getEmployeeTypeName());
        if (obj.getStorelist() != null && !obj.getStorelist().isEmpty()) {
            if (obj.getStorelist().size() > 1) {
                jobStoreTv.setText(obj.getStorelist().get(0).getStoreName() + "等" + obj.getStorelist().size() + "家门店");
            } else {
                jobStoreTv.setText(obj.getStorelist().get(0).getStoreName());
            }
        }
        staff_photo_tv.setText(obj.getPhoneNumber());
        jobPostTv.setText(obj.getEmployeeTypeName());
        certificateCountTv.setText(obj.getPhaqualificationSize() + "");
        workingCountTv.setText(obj.getWorkYears() + "");
        myBriefIntroductionTv.setText(obj.getPhaintroduction());
        // Only employee type 4 shows the introduction and certificate rows; every other type hides
        // both.
        if (userBean.getEmployeeType() == 4) {
            my_brief_introduction_ll.setVisibility(View.VISIBLE);
            certificateLl.setVisibility(View.VISIBLE);
        } else {
            my_brief_introduction_ll.setVisibility(View.GONE);
            certificateLl.setVisibility(View.GONE);
        }
    }

    /**
     * Gson model of the staff detail response; this screen reads only obj from it, after the
     * inherited job reports success.
     */
    class JsonObj {
        private String errorMessage;
        private boolean success;
        private String entityId;
        private ObjBean obj;
        private String message;
        private int code;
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
         * Staff detail fields as sent by the server; refershUI reads the display strings, and sex
         * arrives either as a code or as a label.
         */
        public class ObjBean {

            private String phapracticeQualificationName;
            private String employeeCode;
            private String sex;
            private String headPictures;
            private String phaqualificationSize;
            private String workYears;
            private String merchantCode;
            private String accountNumber;
            private String trueName;
            private String phaintroduction;
            private String employeeTypeName;
            private String userid;
            private String phaprofessionalType;
            private String phoneNumber;
            private String qrCode;
            private String employeeName;
            private String bigheadPictures;
            private String phapracticeQualification;
            private int employeeType;

            public int getEmployeeType() {
                return employeeType;
            }

            public void setEmployeeType(int employeeType) {
                this.employeeType = employeeType;
            }

            private List<StorelistBean> storelist;
            private List<PhaqualificationBean> phaqualification;

            /**
             * Normalises sex to a label: "0" or "女" gives "女", no sex gives "", and any other value,
             * such as "1", gives "男".
             */
            public String getSex() {
                return sex == null ? "" : sex.equals("0") || sex.equals("女") ? "女" : "男";
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getTrueName() {
                return trueName;
            }

            public void setTrueName(String trueName) {
                this.trueName = trueName;
            }

            public String getHeadPictures() {
                return headPictures;
            }

            public void setHeadPictures(String headPictures) {
                this.headPictures = headPictures;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getPhaprofessionalType() {
                return phaprofessionalType;
            }

            public void setPhaprofessionalType(String phaprofessionalType) {
                this.phaprofessionalType = phaprofessionalType;
            }

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
            }

            public String getEmployeeCode() {
                return employeeCode;
            }

            public void setEmployeeCode(String employeeCode) {
                this.employeeCode = employeeCode;
            }

            public String getPhapracticeQualification() {
                return phapracticeQualification;
            }

            public void setPhapracticeQualification(String phapracticeQualification) {
                this.phapracticeQualification = phapracticeQualification;
            }

            public String getPhaqualificationSize() {
                return phaqualificationSize;
            }

            public void setPhaqualificationSize(String phaqualificationSize) {
                this.phaqualificationSize = phaqualificationSize;
            }

            public String getEmployeeTypeName() {
                return employeeTypeName;
            }

            public void setEmployeeTypeName(String employeeTypeName) {
                this.employeeTypeName = employeeTypeName;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public String getAccountNumber() {
                return accountNumber;
            }

            public void setAccountNumber(String accountNumber) {
                this.accountNumber = accountNumber;
            }

            public String getBigheadPictures() {
                return bigheadPictures;
            }

            public void setBigheadPictures(String bigheadPictures) {
                this.bigheadPictures = bigheadPictures;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getPhaintroduction() {
                return phaintroduction;
            }

            public void setPhaintroduction(String phaintroduction) {
                this.phaintroduction = phaintroduction;
            }

            public String getPhapracticeQualificationName() {
                return phapracticeQualificationName;
            }

            public void setPhapracticeQualificationName(String phapracticeQualificationName) {
                this.phapracticeQualificationName = phapracticeQualificationName;
            }

            public String getWorkYears() {
                return workYears;
            }

            public void setWorkYears(String workYears) {
                this.workYears = workYears;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public List<StorelistBean> getStorelist() {
                return storelist;
            }

            public void setStorelist(List<StorelistBean> storelist) {
                this.storelist = storelist;
            }

            public List<PhaqualificationBean> getPhaqualification() {
                return phaqualification;
            }

            public void setPhaqualification(List<PhaqualificationBean> phaqualification) {
                this.phaqualification = phaqualification;
            }

            /**
             * One store the staff member works at; this screen reads only getStoreName, from the
             * first entry, for the store summary line.
             */
            public class StorelistBean {

                private int opentime;
                private String address;
                private StoreGroupBean storeGroup;
                private CityBean city;
                private int endtime;
                private int isdelete;
                private int storeStatus;
                private String longitude;
                private int start_send_time;
                private String phone;
                private int storeManager;
                private int employeeNumber;
                private String latitude;
                private String storeCode;
                private String introduce;
                private String pictures;
                private int id;
                private String merchant_code;
                private String distance;
                private String serviceScope;
                private int end_send_time;
                private StoreCommentBean storeComment;
                private Object employIdList;
                private String storeName;
                private Object supports;
                private int healthInsurance;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getMerchant_code() {
                    return merchant_code;
                }

                public void setMerchant_code(String merchant_code) {
                    this.merchant_code = merchant_code;
                }

                public String getStoreName() {
                    return storeName;
                }

                public void setStoreName(String storeName) {
                    this.storeName = storeName;
                }

                public StoreGroupBean getStoreGroup() {
                    return storeGroup;
                }

                public void setStoreGroup(StoreGroupBean storeGroup) {
                    this.storeGroup = storeGroup;
                }

                public int getStoreManager() {
                    return storeManager;
                }

                public void setStoreManager(int storeManager) {
                    this.storeManager = storeManager;
                }

                public CityBean getCity() {
                    return city;
                }

                public void setCity(CityBean city) {
                    this.city = city;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public int getHealthInsurance() {
                    return healthInsurance;
                }

                public void setHealthInsurance(int healthInsurance) {
                    this.healthInsurance = healthInsurance;
                }

                public int getEmployeeNumber() {
                    return employeeNumber;
                }

                public void setEmployeeNumber(int employeeNumber) {
                    this.employeeNumber = employeeNumber;
                }

                public String getPictures() {
                    return pictures;
                }

                public void setPictures(String pictures) {
                    this.pictures = pictures;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public int getStoreStatus() {
                    return storeStatus;
                }

                public void setStoreStatus(int storeStatus) {
                    this.storeStatus = storeStatus;
                }

                public String getStoreCode() {
                    return storeCode;
                }

                public void setStoreCode(String storeCode) {
                    this.storeCode = storeCode;
                }

                public String getDistance() {
                    return distance;
                }

                public void setDistance(String distance) {
                    this.distance = distance;
                }

                public String getServiceScope() {
                    return serviceScope;
                }

                public void setServiceScope(String serviceScope) {
                    this.serviceScope = serviceScope;
                }

                public int getOpentime() {
                    return opentime;
                }

                public void setOpentime(int opentime) {
                    this.opentime = opentime;
                }

                public int getEndtime() {
                    return endtime;
                }

                public void setEndtime(int endtime) {
                    this.endtime = endtime;
                }

                public int getIsdelete() {
                    return isdelete;
                }

                public void setIsdelete(int isdelete) {
                    this.isdelete = isdelete;
                }

                public int getStart_send_time() {
                    return start_send_time;
                }

                public void setStart_send_time(int start_send_time) {
                    this.start_send_time = start_send_time;
                }

                public int getEnd_send_time() {
                    return end_send_time;
                }

                public void setEnd_send_time(int end_send_time) {
                    this.end_send_time = end_send_time;
                }

                public StoreCommentBean getStoreComment() {
                    return storeComment;
                }

                public void setStoreComment(StoreCommentBean storeComment) {
                    this.storeComment = storeComment;
                }

                public Object getEmployIdList() {
                    return employIdList;
                }

                public void setEmployIdList(Object employIdList) {
                    this.employIdList = employIdList;
                }

                public Object getSupports() {
                    return supports;
                }

                public void setSupports(Object supports) {
                    this.supports = supports;
                }

                /**
                 * Nested group data of a store, kept as Gson mapping targets; nothing on this
                 * screen reads it.
                 */
                public class StoreGroupBean {


                    private Object modifieduser;
                    private int id;
                    private Object mer;
                    private Object groupcode;
                    private Object groupname;
                    private Object createduser;


                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public Object getMer() {
                        return mer;
                    }

                    public void setMer(Object mer) {
                        this.mer = mer;
                    }

                    public Object getGroupcode() {
                        return groupcode;
                    }

                    public void setGroupcode(Object groupcode) {
                        this.groupcode = groupcode;
                    }

                    public Object getGroupname() {
                        return groupname;
                    }

                    public void setGroupname(Object groupname) {
                        this.groupname = groupname;
                    }

                    public Object getCreateduser() {
                        return createduser;
                    }

                    public void setCreateduser(Object createduser) {
                        this.createduser = createduser;
                    }

                    public Object getModifieduser() {
                        return modifieduser;
                    }

                    public void setModifieduser(Object modifieduser) {
                        this.modifieduser = modifieduser;
                    }

                }

                /**
                 * Nested city data of a store, a Gson mapping target only.
                 */
                public class CityBean {


                    private Object areaCode;
                    private int areaType;
                    private Object areaName;
                    private int parentid;
                    private int createdby;
                    private Object parent;
                    private int id;


                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public Object getAreaCode() {
                        return areaCode;
                    }

                    public void setAreaCode(Object areaCode) {
                        this.areaCode = areaCode;
                    }

                    public int getAreaType() {
                        return areaType;
                    }

                    public void setAreaType(int areaType) {
                        this.areaType = areaType;
                    }

                    public Object getAreaName() {
                        return areaName;
                    }

                    public void setAreaName(Object areaName) {
                        this.areaName = areaName;
                    }

                    public int getParentid() {
                        return parentid;
                    }

                    public void setParentid(int parentid) {
                        this.parentid = parentid;
                    }

                    public int getCreatedby() {
                        return createdby;
                    }

                    public void setCreatedby(int createdby) {
                        this.createdby = createdby;
                    }

                    public Object getParent() {
                        return parent;
                    }

                    public void setParent(Object parent) {
                        this.parent = parent;
                    }

                }

                /**
                 * Nested rating and count data of a store, a Gson mapping target only.
                 */
                public class StoreCommentBean {


                    private int id;
                    private int storId;
                    private double deliverSpeed;
                    private double commentScore;
                    private int commentNumber;
                    private int drugNumber;
                    private int concernNumber;


                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getStorId() {
                        return storId;
                    }

                    public void setStorId(int storId) {
                        this.storId = storId;
                    }

                    public double getDeliverSpeed() {
                        return deliverSpeed;
                    }

                    public void setDeliverSpeed(double deliverSpeed) {
                        this.deliverSpeed = deliverSpeed;
                    }

                    public double getCommentScore() {
                        return commentScore;
                    }

                    public void setCommentScore(double commentScore) {
                        this.commentScore = commentScore;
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

                    public int getConcernNumber() {
                        return concernNumber;
                    }

                    public void setConcernNumber(int concernNumber) {
                        this.concernNumber = concernNumber;
                    }

                }
            }

            /**
             * One qualification entry with its picture ids; the count shown on screen comes from
             * phaqualificationSize instead.
             */
            public class PhaqualificationBean {

                private String picid;
                private List<String> picList;

                public String getPicid() {
                    return picid;
                }

                public void setPicid(String picid) {
                    this.picid = picid;
                }

                public List<String> getPicList() {
                    return picList;
                }

                public void setPicList(List<String> picList) {
                    this.picList = picList;
                }
            }
        }
    }

    /**
     * Full-width popup offering gallery, camera and cancel. Its buttons exist only after the
     * constructor inflates the layout, so setOnclickListener must be called after construction.
     */
    class MyPopupWindow extends PopupWindow {
        private Button gallery_but;
        private Button camera_but;
        private Button cancel_but;

        @SuppressWarnings("deprecation")
        public MyPopupWindow(Context context, int width, int height) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.take_picture_content_layout, null);
            // A tap on the content view outside the three buttons closes the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(view);
            gallery_but = view.findViewById(R.id.gallery_but);
            camera_but = view.findViewById(R.id.camera_but);
            cancel_but = view.findViewById(R.id.cancel_but);
            // Height is the screen height passed in and width fills the parent, so the background
            // colour covers the whole window behind the buttons.
            setHeight(height);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(context.getResources().getDrawable(R.color.dialog_bg_color));
        }

        /**
         * One listener serves all three buttons; the activity tells them apart by view id in
         * widgetClick.
         */
        public void setOnclickListener(View.OnClickListener listener) {
            gallery_but.setOnClickListener(listener);
            camera_but.setOnClickListener(listener);
            cancel_but.setOnClickListener(listener);
        }
    }
}
