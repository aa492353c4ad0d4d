/*
 * Builds the profile page: the avatar and a blurred copy of it as the header background, followed
 * by name, employee code, job title and a store summary, with tiles that open related screens and
 * a QR-code dialog. When the user has a photo URL, refershUI loads the avatar through PhotoUtils
 * with this fragment as the ImageLoadingListener; otherwise it decodes the bundled head image on a
 * worker thread. Every path blurs the bitmap off the main thread and posts both images back
 * through runOnUiThread. headBitmap and headBlurBitmap cache the result so later refreshes reuse
 * it. dataChange clears that cache when the photo URL changes and drops the dialog, so the next
 * refresh or tap rebuilds them.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.FastBlur;
import com.brivalio.ydjys.activity.DistributionActivity;
import com.brivalio.ydjys.activity.MyAchievement;
import com.brivalio.ydjys.activity.MyInfoActivity_new;
import com.brivalio.ydjys.activity.OfficeStoresActivity;
import com.brivalio.ydjys.activity.SetActivity;
import com.brivalio.ydjys.dialog.QRCodeDialog;
import com.brivalio.ydjys.widget.RoundImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.kymjs.kjframe.ui.BindView;

public class MainFragment4 extends LXFragment implements ImageLoadingListener {

    @BindView(id = R.id.status_ll,click = true)
    View statusLl;
    @BindView(id = R.id.toolbar)
    Toolbar toolbar;

    @BindView(id = R.id.my_bg_iv)
    ImageView myBgIv;

    @BindView(id = R.id.my_head_iv,click = true)
    RoundImageView myHeadIv;

    @BindView(id = R.id.my_qrcode_iv,click = true)
    ImageView myQrcodeIv;//我的二维码

    @BindView(id = R.id.my_name_tv)
    TextView myNameTv;

    @BindView(id = R.id.my_postName_tv)
    TextView myPostNameTv;

    @BindView(id = R.id.my_staffCode_tv)
    TextView myStaffCodeTv;

    @BindView(id = R.id.my_OfficeStore_tv)
    TextView myOfficeStoreTv;

    @BindView(id = R.id.my_fenxiao_ll,click = true)
    LinearLayout myFenxiaoLl;//分销中心

    @BindView(id = R.id.my_yeji_ll,click = true)
    LinearLayout myYejiLl;//我的业绩

    @BindView(id = R.id.my_manage_ll,click = true)
    LinearLayout myManageLl;//我的管理

    @BindView(id = R.id.my_OfficeStore_ll,click = true)
    LinearLayout myOfficeStoreLl;//我的门店

    @BindView(id = R.id.set_ll,click = true)
    LinearLayout setLl;//设置


    /**
     * A null value means the avatar is not loaded yet or was invalidated by dataChange; it is
     * written from worker threads and from the loader callbacks.
     */
    private Bitmap headBitmap;
    private Drawable headBlurBitmap;

    private Bitmap QRCode;
    private QRCodeDialog qRCodeDialog;

    private boolean isFinish;
    /**
     * The photo URL as last seen by initWidget or dataChange; dataChange compares against it to
     * decide whether the cached avatar is stale.
     */
    private String photo;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main4, container, false);
    }

    @Override
    protected void initWidget() {
        // Below KitKat the placeholder is hidden; from KitKat on it stays as laid out.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            statusLl.setVisibility(View.GONE);
        }
        photo = context.userBean.getPhoto();
        refershUI();
    }
    public void refershUI(){
        // Each refresh made while the cache is empty starts its own load, so two quick refreshes
        // can run two loads, and whichever finishes last sets the images.
        if(headBitmap==null) {
            if (TextUtils.notEmpty(context.userBean.getPhoto())) {
                // Requests a 200x200 bitmap; the result arrives in onLoadingComplete or
                // onLoadingFailed below.
                PhotoUtils.getBitmapByUrl(context, context.userBean.getPhoto(), this, 200, 200);
            } else {
                    // Decoding and blurring run off the main thread; the views are only touched
                    // inside runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            headBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head);
                            headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myHeadIv.setImageBitmap(headBitmap);
                                    myBgIv.setImageDrawable(headBlurBitmap);
                                }
                            });
                          }
                    }).start();
            }
        }else {
            myHeadIv.setImageBitmap(headBitmap);
            myBgIv.setImageDrawable(headBlurBitmap);
        }
        myNameTv.setText(context.userBean.getName());
        myStaffCodeTv.setText(context.userBean.getEmployeeCode());
        myPostNameTv.setText(context.userBean.getEmployeeTypeName());
        // The summary names the first store and the total count, e.g. "A,B,C" becomes "A等3家门店",
        // while a single name "A" is shown as is.
        String[] split = context.userBean.getStoreNames().split(",");
        if(split.length>1){
            myOfficeStoreTv.setText(split[0]+"等"+split.length+"家门店");
        }else{
            myOfficeStoreTv.setText(split[0]);
        }
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.my_head_iv://点击头像
                // The avatar and the manage tile both open the same screen with request code 1,
                // and onActivityResult refreshes on any return.
                startActivityForResult(new Intent(context, MyInfoActivity_new.class), 1); //我的信息
                break;
            case R.id.my_manage_ll://我的管理
                startActivityForResult(new Intent(context, MyInfoActivity_new.class), 1); //我的信息
                break;
            case R.id.my_fenxiao_ll://我的分销
                context.showActivity(context, DistributionActivity.class);
                break;
            case R.id.my_yeji_ll://我的业绩
                 context.startActivity(MyAchievement.class);
                break;
            case R.id.my_OfficeStore_ll://我的门店
                context.startActivity(OfficeStoresActivity.class);
                break;
            case R.id.set_ll://设置
                context.startActivity(SetActivity.class);
                break;
            case R.id.my_qrcode_iv://我的二维码
                showMyQRcode();
                break;
            default:
                break;
        }
    }


    /**
     * 展示员工二维码
     */
    private void showMyQRcode() {
        //分享名片
        if (qRCodeDialog == null) {
            // The dialog captures the user's photo, name, sex, store name and QR data at creation
            // time and is reused until dataChange sets it back to null.
            qRCodeDialog = new QRCodeDialog(context, context.userBean.getPhoto(), context.userBean.getName(), context.userBean
                    .getSex(), context.userBean.getStoreName(), QRCode, context.userBean.getQrCode());
        }
        // Tapping again while the dialog is open does not show it a second time.
        if (!qRCodeDialog.isShowing()) {
            qRCodeDialog.show();
        }
    }
    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed load falls back to the bundled head image through the same decode, blur and
        // post steps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                headBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head);
                headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myHeadIv.setImageBitmap(headBitmap);
                        myBgIv.setImageDrawable(headBlurBitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
        // A null bitmap from the loader is handled the same way as a failure.
        if(bitmap!=null){
            // The loaded bitmap is cached right away on the calling thread, and only the blur runs
            // on the worker.
            headBitmap = bitmap;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myHeadIv.setImageBitmap(headBitmap);
                            myBgIv.setImageDrawable(headBlurBitmap);
                        }
                    });
                }
            }).start();
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    headBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.head);
                    headBlurBitmap = FastBlur.BoxBlurFilter(headBitmap);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myHeadIv.setImageBitmap(headBitmap);
                            myBgIv.setImageDrawable(headBlurBitmap);
                        }
                    });
                }
            }).start();
        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any return; the avatar is reused unless dataChange cleared the cache in the
        // meantime.
        refershUI();
    }

    /**
     * Called when user data changes. It drops the cached avatar only if the photo URL changed,
     * including a change from empty to set, and remembers the new URL. It always drops the QR
     * dialog. It does not redraw anything itself.
     */
    public void dataChange(){
        if(context!=null) {
            if (TextUtils.notEmpty(photo)) {
                if (!photo.equals(context.userBean.getPhoto())) {
                    headBitmap = null;
                }
            } else {
                // When both the old and the new URL are empty, the cached default image is kept.
                if (TextUtils.notEmpty(context.userBean.getPhoto())) {
                    headBitmap = null;
                }
            }
            photo = context.userBean.getPhoto();
            qRCodeDialog = null;
        }
    }
}
