/*
 * Shows the signed-in user's nickname, sex and avatar from context.userBean and sends changes to
 * the server. A nickname edit goes through EditActivity for a result, and sex is picked from a
 * two-item list. The avatar path runs gallery or camera, then the system crop intent, then a save
 * to headFile, an upload through UrlConfig.UpdatePic, and finally UrlConfig.UpdateUserInfo with
 * the returned picture URL. The request codes matched in onActivityResult and the URL matched in
 * onSuccess chain these steps, while headPic and picUrl carry the avatar between them.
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
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.QRCodeDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的信息
 *
 */
public class MyInfoActivity extends LXActivity {
    @BindView(id = R.id.name_tv)
    private TextView name_tv;
    @BindView(id = R.id.sex_tv)
    private TextView sex_tv;
    @BindView(id = R.id.pic_iv)
    private ImageView pic_iv;
    @BindView(click = true, id = R.id.name_ll)
    private LinearLayout name_ll;
    @BindView(click = true, id = R.id.sex_ll)
    private LinearLayout sex_ll;
    @BindView(click = true, id = R.id.pic_ll)
    private LinearLayout pic_ll;
    @BindView(click = true, id = R.id.sq_ll)
    private LinearLayout sq_ll;
    @BindView(click = true, id = R.id.confirm_but)
    private Button confirm_but;

    /**
     * These request codes tell onActivityResult which started activity is answering, so they must
     * stay distinct from each other.
     */
    private final static int CODE_NAME_REQUEST = 100;
    private final static int CODE_GALLERY_REQUEST = 103;
    private final static int CODE_CAMERA_REQUEST = 104;
    private final static int CODE_RESULT_REQUEST = 105;
    /**
     * The camera writes its photo to PhotoUtils.HEAD_PATH under this name, and onActivityResult
     * reads the same path back for cropping, so both places rely on this one constant.
     */
    private static final String IMAGE_FILE_NAME = "touxiang";
    private MyPopupWindow myPopupWindow;
    private AlertDialog.Builder dialog;
    private Bitmap QRCode;
    private QRCodeDialog qRCodeDialog;
    /**
     * Set from the crop result in setImageToHeadView, but only put into pic_iv after the server
     * accepts an UpdateUserInfo call.
     */
    private Bitmap headPic;
    /**
     * The cropped avatar is saved to this file and the same file is uploaded by intenetUpdatePic.
     */
    private File headFile = new File(PhotoUtils.MYHEAD_PATH + "head.png");
    /**
     * Filled from the "keyartwork" field of the upload response and then sent as the photo by
     * intenetUpdateHead.
     */
    private String picUrl;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_information);
        setActionTitle("我的信息");//标题
    }

    // 初始化控件
    @Override
    public void initWidget() {
        // The views start from the values stored in context.userBean, so unsent edits only live in
        // the text views until confirm_but is pressed.
        name_tv.setText(context.userBean.getName());
        sex_tv.setText(context.userBean.getSexName());
        PhotoUtils.displayImage(context, context.userBean.getPhoto(), pic_iv, context.userBean.getDefaultPhoto());
    }

    @Override
    public void widgetClick(View v) {
        // Handles both the bound views of this activity and the three popup buttons, because the
        // popup is given this activity as its click listener.
        switch (v.getId()) {
            case R.id.confirm_but:
                intenetUpdateInfo();
                break;
            case R.id.pic_ll:
                // The popup is built once, sized from the display, and reused on later taps.
                if (myPopupWindow == null) {
                    myPopupWindow = new MyPopupWindow(context, DisplayUitl.getDisplayWidthPixels(context), DisplayUitl.getDisplayHeightPixels(context));
                    myPopupWindow.setOnclickListener(this);
                }
                //显示PopupWindow
                myPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
            case R.id.name_ll:
                skipEditActivity("昵称", name_tv.getText().toString().trim(), CODE_NAME_REQUEST);
                break;
            case R.id.sex_ll:
                // The builder is created once; choosing an item only changes sex_tv, and nothing
                // is sent until confirm_but is pressed.
                if (dialog == null) {
                    final String[] sexString = {"男", "女"};//设置列表内容
                    dialog = new AlertDialog.Builder(context);
                    dialog.setItems(sexString, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                sex_tv.setText("男");
                            } else {
                                sex_tv.setText("女");
                            }
                        }
                    });
                }
                if (dialog != null) {
                    dialog.show();//显示 对话框
                }
                break;
            case R.id.sq_ll:
                if (QRCode == null) {
                }
                if (qRCodeDialog == null) {
                }
                if (qRCodeDialog != null && !qRCodeDialog.isShowing()) {
                    qRCodeDialog.show();
                }
                break;
            // The popup buttons can only be clicked after the popup has been created in the pic_ll
            // branch, so myPopupWindow is set by the time these cases run.
            case R.id.gallery_but:
                myPopupWindow.dismiss();
                choseHeadImageFromGallery();
                break;
            case R.id.camera_but:
                myPopupWindow.dismiss();
                choseHeadImageFromCameraCapture();
                break;
            case R.id.cancel_but:
                myPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 显示编辑界面
     *
     * @param title
     * @param content
     * @param requestCode
     */
    private void skipEditActivity(String title, String content, int requestCode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick or crop, are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_NAME_REQUEST) {
                if (data != null) {
                    String content = data.getStringExtra("content");
                    name_tv.setText(content);
                }
            } else if (requestCode == CODE_GALLERY_REQUEST) {
                if (data != null) {
                    cropRawPhoto(data.getData());
                }
            } else if (requestCode == CODE_CAMERA_REQUEST) {
                // With EXTRA_OUTPUT set the photo is in the file written at capture time, not in
                // the returned intent, so the same path is rebuilt here and passed to the crop
                // step.
                if (hasSdcard()) {
                    File tempFile = new File(PhotoUtils.HEAD_PATH, IMAGE_FILE_NAME);
                    cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(context, "没有SDCard!", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == CODE_RESULT_REQUEST) {
                // The crop intent asks for return-data, so the cropped bitmap comes back in the
                // "data" extra that setImageToHeadView reads.
                if (data != null) {
                    setImageToHeadView(data);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Full-screen popup holding the gallery, camera and cancel buttons; a tap on its root view
     * outside the buttons dismisses it.
     */
    class MyPopupWindow extends PopupWindow {
        private View view;
        private Button gallery_but, camera_but, cancel_but;//相册、相机、取消按钮

        public MyPopupWindow(final Context context, int width, int height) {
            super(context);
            this.view = LayoutInflater.from(context).inflate(R.layout.take_picture_content_layout, null);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyPopupWindow.this.dismiss();
                }
            });
            this.setContentView(view);
            gallery_but = view.findViewById(R.id.gallery_but);
            camera_but = view.findViewById(R.id.camera_but);
            cancel_but = view.findViewById(R.id.cancel_but);

            // Height is the display height passed in and width is MATCH_PARENT, so the popup
            // covers the screen behind a dialog_bg_color background.
            this.setHeight(height);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(context.getResources().getDrawable(R.color.dialog_bg_color));
        }

        /**
         * Must be called after construction, or the three buttons have no listener and taps on
         * them do nothing.
         */
        public void setOnclickListener(View.OnClickListener clickListener) {
            gallery_but.setOnClickListener(clickListener);
            camera_but.setOnClickListener(clickListener);
            cancel_but.setOnClickListener(clickListener);
        }
    }

    // 从相册中选择头像
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    // 从相机中选择头像
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            File tempFile = new File(PhotoUtils.HEAD_PATH, IMAGE_FILE_NAME);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    // 裁剪图片
    public void cropRawPhoto(Uri uri) {
        // Asks the system crop activity for a square 1:1 crop scaled to 200 by 200 pixels and
        // returned inline, so the answer comes back under CODE_RESULT_REQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 启动gallery去剪辑这个照片
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);

    }

    // 设置截图后照片显示到头像
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The bitmap is saved to headFile before the upload starts because intenetUpdatePic
            // sends that file; the upload answer is handled in onSuccess.
            headPic = extras.getParcelable("data");
            PhotoUtils.savePhotoToSDCard(headPic, headFile.getAbsolutePath());
            intenetUpdatePic();
        }
    }

    /**
     * Check the SD card
     *
     * @return 有 true
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Returns true only for the MEDIA_MOUNTED state; any other state such as read-only or
        // removed gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void intenetUpdateInfo() {
        // "男" maps to 1 and any other text to 0, so "女" gives 0.
        int sex = sex_tv.getText().toString().trim().equals("男") ? 1 : 0;
        // Sends the edited name and sex with the photo already stored in userBean, so the avatar
        // is not changed by this call.
        UrlConfig.UpdateUserInfo(context.userBean.getToken(), name_tv.getText().toString().trim(), sex, userBean.getPhoto(), null, kJHttp, this);
    }

    private void intenetUpdateHead() {
        // Name and sex come from userBean rather than the text views, so edits not yet confirmed
        // are not sent with the new picture.
        UrlConfig.UpdateUserInfo(context.userBean.getToken(), userBean.getName(), userBean.getSex(), picUrl, null, kJHttp, this);
    }

    private void intenetUpdatePic() {
        // Uploads headFile under the name "key"; the picture URL is then read from the response's
        // "keyartwork" field in onSuccess.
        UrlConfig.UpdatePic("key", headFile, kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Both intenetUpdateInfo and intenetUpdateHead end up in this branch, so headPic is shown
        // after either call succeeds once a crop has set it.
        if (url.equals(UrlConfig.UpdateUserInfoUrl)) {
            if (job.isSuccess()) {
                try {
                    // The returned user object is parsed back through UserBean.JsonResolve with
                    // context before the success toast, so the stored user follows the server's
                    // answer.
                    UserBean.JsonResolve(new JSONObject(job.getObj()), context);
                    showShortToast("修改成功");
                    if (headPic != null) {
                        pic_iv.setImageBitmap(headPic);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                context.showShortToast("修改失败");
            }
        } else if (url.equals(UrlConfig.UpdatePicUrl)) {
            try {
                // The upload answer is parsed from the raw text t rather than job; if "keyartwork"
                // is missing or null, no profile update follows.
                JSONObject jo = new JSONObject(t);
                if (!jo.isNull("keyartwork")) {
                    picUrl = jo.getString("keyartwork");
                    intenetUpdateHead();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
