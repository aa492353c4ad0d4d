/*
 * Lets the user enter a certificate name and number, attach up to three photos and save them as a
 * qualification certificate, optionally prefilled from a certificate passed in the intent. Photos
 * come from the gallery or camera through a bottom popup. Two parallel lists track each photo:
 * pathList holds a local file path (null for a photo already on the server) and urlList holds
 * server URLs. Saving first uploads the local photos one by one; each upload reply appends a URL,
 * and once both lists are the same length the name, number and comma-joined URLs are submitted. A
 * successful submit returns RESULT_OK and closes the screen.
 */
package com.brivalio.ydjys.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.PublicActivityStartUtil;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.widget.WarpLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 填写资质证书
 */
public class SubmitQualificationCertificateActivity extends LXActivity  {

    @BindView(id = R.id.name_et)
    EditText nameEt;
    @BindView(id = R.id.code_et)
    EditText codeEt;
    @BindView(id = R.id.ima_ll)
    WarpLinearLayout imaLl;
    @BindView(id = R.id.add_but, click = true)
    ImageView addBut;

    private MyPopupWindow myPopupWindow;
    /**
     * Request codes handed to the gallery picker and to PhotoUtils.takePicture1; onActivityResult
     * branches on them to tell the two sources apart.
     */
    private static final int CODE_NAME_REQUEST = 100;
    private static final int CODE_GALLERY_REQUEST = 103;
    private static final int CODE_CAMERA_REQUEST = 104;

    /**
     * Parallel photo lists indexed together: refershIma draws urlList.get(i) whenever
     * pathList.get(i) is null, so a null path must have a URL at the same index.
     */
    List<String> urlList = new ArrayList<>();
    List<String> pathList = new ArrayList<>();
    /**
     * Certificate being edited, or null when adding a new one; read in setRootView and used by
     * initWidget to prefill the form.
     */
    private CertificateListActivity.JsonJob.ObjBean certificateObj;
    /**
     * True while a photo upload is on its way; saving again then starts no second upload.
     */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_submit_qualificationcertificate);
        setActionTitle("添加证书");
         certificateObj = (CertificateListActivity.JsonJob.ObjBean) getIntent().getSerializableExtra("certificateObj");
    }

    @Override
    public void initWidget() {

        // In edit mode each stored picture gets a null local path plus its URL, so both lists
        // start the same size and an unchanged save skips uploading. Example: two stored pictures
        // give pathList [null, null] and urlList [u1, u2].
        if(certificateObj!=null){
            nameEt.setText(certificateObj.getPicname());
            codeEt.setText(certificateObj.getPicid());
            for(String imaUrl:certificateObj.getPicList()){
                pathList.add(null);
                urlList.add(imaUrl);
            }
            refershIma();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem updateMenuItem = menu.add("保存");
        updateMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);// 显示
        updateMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Saving needs a non-empty name, a non-empty number and at least one photo;
                // otherwise only a toast appears.
                if (TextUtils.notEmpty(nameEt.getText().toString()) && TextUtils.notEmpty(codeEt.getText().toString()) && !pathList.isEmpty()) {
                    if (!pathList.isEmpty()) {
                        // Equal sizes mean every photo already has a URL, so the certificate is
                        // submitted at once. Otherwise the first photo without a URL is uploaded,
                        // and onSuccess uploads the next or submits after the last URL arrives.
                        // Example: pathList [null, null, p3] with urlList [u1, u2] uploads only p3,
                        // and its URL brings both lists to size 3, which triggers the submit.
                        if(pathList.size() == urlList.size()){
                            intenetAddOrMod();
                        }else if (!uploading) {
                            intenetUpdatePic(pathList.get(urlList.size()));
                        }
                    }
                } else {
                    showShortToast("输入信息不完整");
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_but:
                // The popup is built once and uses this activity as the click listener for its
                // buttons, so their clicks come back into this method.
                if (myPopupWindow == null) {
                    myPopupWindow = new MyPopupWindow(context, DisplayUitl.getDisplayWidthPixels(context), DisplayUitl.getDisplayHeightPixels(context));
                    myPopupWindow.setOnclickListener(this);
                }
                myPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                break;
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

    private void choseHeadImageFromGallery() {
        // Asks a gallery app to pick an image from external media; the result returns to
        // onActivityResult with CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    private void choseHeadImageFromCameraCapture() {
        // The capture result returns with CODE_CAMERA_REQUEST, where onActivityResult looks for
        // the saved file.
        PhotoUtils.takePicture1(context, CODE_CAMERA_REQUEST);
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave both photo lists unchanged.
        if (RESULT_OK == resultCode) {
                if (requestCode == CODE_GALLERY_REQUEST) {//相册中选
                    if (data != null) {
                        final Uri originalUri = data.getData();        //获得图片的uri
                        // Resolves the picked image to a file path; an empty result adds nothing.
                        String path = PhotoUtils.getPathByUri(this.context, data, null);
                        if (TextUtils.notEmpty(path)) {
                            // At most three photos are kept: a fourth pick drops the oldest path
                            // and, if there is one, the oldest URL before appending. Example:
                            // paths [a, b, c] with URLs [ua, ub, uc] become paths [b, c, d] and
                            // URLs [ub, uc], so only d is uploaded on save.
                            if (pathList.size() < 3) {
                                pathList.add(path);
                            } else {
                                pathList.remove(0);
                                if(urlList.size()>0){
                                    urlList.remove(0);
                                }
                                pathList.add(path);
                            }
                            refershIma();
                        }

                    }
                } else if (requestCode == CODE_CAMERA_REQUEST) {//相机中取
                    // A fresh random .jpg name under PhotoUtils.CAMERA_PATH is passed to
                    // PhotoUtils.getPathByUri along with the camera result.
                    String path = PhotoUtils.getPathByUri(this, data, PhotoUtils.CAMERA_PATH + UUID.randomUUID().toString() + ".jpg");
                    File tempFile = new File(path);
                    // The photo is accepted only if the file exists and is non-empty, so an
                    // aborted capture adds nothing.
                    if (tempFile.exists() && tempFile.length() > 0) {

                        if (pathList.size() < 3) {
                            pathList.add(path);
                        } else {
                            pathList.remove(0);
                            if(urlList.size()>0){
                                urlList.remove(0);
                            }
                            pathList.add(path);
                        }
                        refershIma();
                    }
                }
            }
    }

    /**
     * 渲染图片
     */
    private  void refershIma() {
        // Draws one thumbnail per pathList entry, using the local path when present and the stored
        // URL otherwise.
        for (int i = 0; i < pathList.size(); i++) {
            String path;
            if(pathList.get(i)==null){
                path = urlList.get(i);
            }else {
                path = pathList.get(i);
            }
            // Children below the last one are reused and just redrawn; this loop never draws into
            // the last child of imaLl, and new thumbnails are inserted at index i ahead of it.
            if (imaLl.getChildCount() - 1 > i) {
                PhotoUtils.displayImage(context, path, (ImageView) imaLl.getChildAt(i), R.drawable.defaultp, 200, 200, 0);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUitl.dip2px(context, 80), DisplayUitl.dip2px(context, 80));
                final ImageView im = new ImageView(context);
                // The tag holds the list index that the delete dialog and the image viewer read
                // back.
                im.setTag(i);
                im.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showAlertDialog("删除提示！", "是否删除照片？", "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removes the entry at the tagged index from each list only if
                                // that index exists there, then removes the thumbnail view.
                                int index = (int) im.getTag();
                                if (index < urlList.size()) {
                                    urlList.remove(index);
                                }
                                if (index < pathList.size()) {
                                    pathList.remove(index);
                                }
                                imaLl.removeView(im);
                                // The thumbnails after it move down one place, and so do their tags.
                                for (int j = 0; j < imaLl.getChildCount() - 1; j++) {
                                    imaLl.getChildAt(j).setTag(j);
                                }
                            }
                        }, "取消", null);
                        return true;
                    }
                });
                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets both lists and the tapped index; the casts hold because
                        // both fields are created as ArrayList.
                        PublicActivityStartUtil.StartImagePagerActivity(context, (ArrayList<String>) pathList, (ArrayList<String>) urlList, (Integer)v.getTag());
                    }
                });
                im.setScaleType(ImageView.ScaleType.FIT_XY);
                im.setLayoutParams(lp);
                imaLl.addView(im, i);
                PhotoUtils.displayImage(context, path, im, R.drawable.defaultp);
            }
        }
    }

    private void intenetUpdatePic(String path){
        // Uploads one local file under the name "key"; the reply is handled in onSuccess.
        uploading = true;
        UrlConfig.UpdatePic("key",new File(path),kJHttp,this);
    }

    private void intenetAddOrMod(){
        StringBuilder sb = new StringBuilder();
        for(String url:urlList){
            sb.append(url).append(",");
        }
        // Cuts the trailing comma, so [u1, u2] joins to "u1,u2".
        String urls = sb.substring(0,sb.length()-1);
        // Sends the user id, the typed name and number and the joined URLs; the reply is handled
        // in onSuccess.
        UrlConfig.CertificateAddOrMod(userBean.getId(),nameEt.getText().toString(),codeEt.getText().toString(),urls,kJHttp,this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Each upload reply adds its keyartwork URL to urlList and uploads the next photo; a reply
        // without it adds nothing, so the sizes stay unequal and no submit follows.
        if(url.equals(UrlConfig.UpdatePicUrl)){
            uploading = false;
            try {
                JSONObject jo = new JSONObject(t);
                if(!jo.isNull("keyartwork")){
                    String picUrl = jo.getString("keyartwork");
                    urlList.add(picUrl);
                    if(urlList.size() == pathList.size()){
                        intenetAddOrMod();
                    }else {
                        intenetUpdatePic(pathList.get(urlList.size()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(url.equals(UrlConfig.CertificateAddOrModURL)){
            // The message from job is shown either way; only success sets RESULT_OK and closes the
            // activity.
            if(job!=null){
                showShortToast(job.getMessage());
                if(job.isSuccess()){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        uploading = false;
    }

    /**
     * Photo-source sheet with gallery, camera and cancel buttons; it fills the window width and
     * takes the height passed in.
     */
    class MyPopupWindow extends PopupWindow {
        private Button gallery_but;
        private Button camera_but;
        private Button cancel_but;

        public MyPopupWindow(Context context, int width, int height) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.take_picture_content_layout, null);
            // Tapping the content outside the buttons closes the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPopupWindow.this.dismiss();
                }
            });
            setContentView(view);
            gallery_but = view.findViewById(R.id.gallery_but);
            camera_but = view.findViewById(R.id.camera_but);
            cancel_but = view.findViewById(R.id.cancel_but);
            setHeight(height);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(context.getResources().getDrawable(R.color.dialog_bg_color));
        }

        /**
         * Must be called after construction for the buttons to respond; all three share one
         * listener, which tells them apart by view id.
         */
        public void setOnclickListener(View.OnClickListener listener) {
            gallery_but.setOnClickListener(listener);
            camera_but.setOnClickListener(listener);
            cancel_but.setOnClickListener(listener);
        }
    }

}
