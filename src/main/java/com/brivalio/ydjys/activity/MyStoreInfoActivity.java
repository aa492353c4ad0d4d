/*
 * Requests the details of the user's store when data initialisation runs, parses the first element
 * of the returned array into storeBean, and fills the name, address, description, supports and
 * photo views from it. The QR row only reacts once storeBean has been loaded.
 */
package com.brivalio.ydjys.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.StoreBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.dialog.QRCodeDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.kymjs.kjframe.ui.BindView;

/**
 * 门店信息
 *
 */
public class MyStoreInfoActivity extends LXActivity {
    @BindView(id = R.id.name_tv)
    private TextView name_tv;
    @BindView(id = R.id.address_tv)
    private TextView address_tv;
    @BindView(id = R.id.description_tv)
    private TextView description_tv;
    @BindView(id = R.id.support_tv)
    private TextView support_tv;
    @BindView(id = R.id.pic_iv)
    private ImageView pic_iv;
    @BindView(click = true, id = R.id.qr_ll)
    private LinearLayout qr_ll;

    private Bitmap QRCode;
    private QRCodeDialog qRCodeDialog;
    private StoreBean storeBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_store_information);
        setActionTitle("门店信息");//标题
    }

    /**
     * Does nothing while storeBean is null; the description and support views are only made
     * visible when there is text for them, and otherwise keep their layout state.
     */
    private void refershUI() {
        if (storeBean != null) {
            name_tv.setText(storeBean.getName());
            address_tv.setText(storeBean.getAddress());
            if (TextUtils.notEmpty(storeBean.getIntroduce())) {
                description_tv.setVisibility(View.VISIBLE);
                description_tv.setText(storeBean.getIntroduce());
            }
            if (storeBean.getSupports() != null && !storeBean.getSupports().isEmpty()) {
                StringBuffer sb=new StringBuffer();
                // Joins each support's content with a newline, for example supports "A" and "B"
                // give "A\nB\n", length 4, which becomes "A\nB" after the last character is cut.
                for (StoreBean.SupportBean supportBean : storeBean.getSupports()) {
                    sb.append(supportBean.content).append("\n");
                }
                String content=sb.toString();
                // 去掉末尾的换行符
                if(content.length()>1){
                    support_tv.setVisibility(View.VISIBLE);
                    support_tv.setText(content.substring(0,content.length()-1));
                }
            }
            PhotoUtils.displayImage(context, storeBean.getPhoto(), pic_iv, context.userBean.getDefaultPhoto());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.qr_ll:
                // The QR branch only runs after the store details have been loaded into storeBean.
                if (storeBean != null) {
                    if (QRCode == null) {
                    }
                    if (qRCodeDialog == null) {
                    }
                    if (qRCodeDialog != null && !qRCodeDialog.isShowing()) {
                        qRCodeDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The store request is sent from initData, and the view is only filled when its answer
        // reaches onSuccess.
        intenet();
    }

    private void intenet() {
        UrlConfig.GetStoreDetail(userBean.getStoreId(), userBean.getToken(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (url.equals(UrlConfig.StoreDetailUrl)) {
            if (job.isSuccess()) {
                try {
                    //数据
                    storeBean = StoreBean.JsonResolve(new JSONArray(job.getObj()).getJSONObject(0), context);
                    refershUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
