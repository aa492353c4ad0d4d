/*
 * Lists the user's qualification certificates in a swipe-menu list hosted by ListLXFragment. Each
 * row shows a name, an id and three image slots. The list is loaded from the server at start and
 * again after any RESULT_OK from the add or edit screen, and after a delete the server reports as
 * successful. Swiping a row offers delete (index 0) or edit (index 1); edit passes the row's
 * ObjBean to SubmitQualificationCertificateActivity. List replies are parsed with Gson into the
 * nested JsonJob, and the adapter's list is refilled in place.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.Util.PublicActivityStartUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.bean.CertificateBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 资格证书列表
 */
public class CertificateListActivity extends LXActivity {

    private CertificateBean certificateBean;
    private CommonAdapter<JsonJob.ObjBean> ada;
    /**
     * This is the side length in pixels of each square thumbnail, converted from 60dp in
     * setRootView.
     */
    int width;
    /**
     * The adapter is built with this list. Loads clear and refill it in place and then call
     * notifyDataSetChanged.
     */
    List<JsonJob.ObjBean> list = new ArrayList<>();
    @BindView(id = R.id.add_certificate_tv, click = true)
    TextView add_certificate_tv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_certificate);
        setActionTitle("资格证书");
        width = DisplayUitl.dip2px(context, 60);
        mainFragment = new ListLXFragment();
        ((ListLXFragment) mainFragment).setMenuOrientation(1);
        ((ListLXFragment) mainFragment).setAdapter(ada= new CommonAdapter<JsonJob.ObjBean>(context, list, R.layout.item_certificate) {
            @Override
            public void convert(ViewHolder helper, final JsonJob.ObjBean item) {
                helper.setText(R.id.name_tv, item.getPicname());//help.setText是给相应id的View赋值
                helper.setText(R.id.code_tv, item.getPicid());
                final ViewGroup im_ll = helper.getView(R.id.ima_ll);
                im_ll.setTag(item);//行视图复用时点击取当前绑定的证书
                // The three ImageViews are created only when the row container does not already
                // hold three, so a reused row keeps its views. The tag j is the picture's position
                // within the certificate.
                if (im_ll.getChildCount() != 3) {
                    im_ll.removeAllViews();
                    for (int j = 0; j < 3; j++) {
                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                        ImageView im = new ImageView(context);
                        im.setTag(j);
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No cached paths are passed. The tapped view's tag selects which
                                // of the certificate's pictures the pager opens first.
                                PublicActivityStartUtil.StartImagePagerActivity(context, null, (ArrayList<String>) ((JsonJob.ObjBean) im_ll.getTag()).getPicList(), (Integer) v.getTag());
                            }
                        });
                        im.setScaleType(ImageView.ScaleType.FIT_XY);
                        im.setLayoutParams(lp);
                        ((ViewGroup) helper.getView(R.id.ima_ll)).addView(im);//循环创建三个ImageView并添加
                    }
                }
                // There are always three slots. Slot i shows picture i when it exists, and
                // otherwise gets an empty URL and no placeholder. For example, a certificate with
                // one picture shows one image and two blanks, and one with five pictures shows
                // only the first three.
                for (int i = 0; i < im_ll.getChildCount(); i++) {
                    if (item.getPicList().size() > i) {
                        PhotoUtils.displayImage(context, item.getPicList().get(i), (ImageView) im_ll.getChildAt(i), R.drawable.defaultp);
                    } else {
                        PhotoUtils.displayImage(context,"", (ImageView) im_ll.getChildAt(i), 0);
                    }
                }
            }
        });
        ((ListLXFragment)mainFragment).setsetDividerHeight(DisplayUitl.dip2px(context,10));
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void initData() {
        cutMainLayout();

        // Delete is added first and edit second; that order decides the index seen in
        // onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                deleteItem.setWidth(DisplayUitl.dip2px(context, 50));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setIcon(R.mipmap.mydelete);
                // add to menu
                menu.addMenuItem(deleteItem);

                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                editItem.setWidth(DisplayUitl.dip2px(context, 50));
                // set a icon
                editItem.setIcon(R.mipmap.myedit);
                editItem.setTitle("编辑");
                // add to menu
                menu.addMenuItem(editItem);
            }
        };
        ((ListLXFragment) mainFragment).setMenuCreator(creator);
        // listener item click event
        ((ListLXFragment) mainFragment).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The index follows the order items were added in the creator: 0 is delete and 1
                // is edit.
                switch (index) {
                    case 0:
                        // The delete request is sent with the user id and the certificate's picid.
                        // The row stays until the server confirms and the list reloads.
                        UrlConfig.CertificateDelete(userBean.getId(),list.get(position).picid,kJHttp,CertificateListActivity.this);
                        break;
                    case 1:
                        Intent intent = new Intent(CertificateListActivity.this, SubmitQualificationCertificateActivity.class);
                        intent.putExtra("certificateObj", list.get(position));
                        // Edit uses request code 0 and add uses 1. onActivityResult ignores the
                        // code and reloads on any RESULT_OK.
                        startActivityForResult(intent, 0);
                        break;
                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });
        // The adapter is refreshed before any data arrives, so the list first shows empty. The
        // request below fills it.
        ada.notifyDataSetChanged();
        UrlConfig.CertificateList(userBean.getId(), kJHttp, this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_certificate_tv:
                startActivityForResult(new Intent(context, SubmitQualificationCertificateActivity.class), 1);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as leaving the screen with back, keep the current list.
        if (resultCode == RESULT_OK) {
            //更新列表
            UrlConfig.CertificateList(userBean.getId(), kJHttp, this);
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);

        if (url.equals(UrlConfig.CertificateListURL)) {
            // The list reply is parsed into JsonJob because its obj is an array of certificates.
            // When parsing fails or obj is null, the rows on screen stay as they are.
            JsonJob jsonJob = GsonUtil.parseJsonWithGson(t, JsonJob.class);
            if (jsonJob != null) {
                List<JsonJob.ObjBean> olist = jsonJob.getObj();
                if (olist != null) {
                    list.clear();
                    list.addAll(olist);
                    ada.notifyDataSetChanged();
                }
            }

        } else if (url.equals(UrlConfig.CertificateDeleteURL)) {

            // The delete outcome is read from the inherited job rather than JsonJob. Its message
            // is always shown, and the list reloads only on success.
            if (job != null) {
                showShortToast(job.getMessage());
                if (job.isSuccess()) {
                    UrlConfig.CertificateList(userBean.getId(), kJHttp, this);
                }
            }
        }
    }

    /**
     * Gson fills this class by field name from the server reply; obj holds the certificates.
     */
    class JsonJob {

        private String errorMessage;
        private boolean success;
        private String entityId;
        private String message;
        private int code;
        private int ios;
        private List<ObjBean> obj;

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

        public List<ObjBean> getObj() {
            return obj;
        }

        public void setObj(List<ObjBean> obj) {
            this.obj = obj;
        }

        /**
         * Rows and the edit screen both use this class: picid is the key sent for deletion, and
         * picList holds the picture URLs shown in the row. getPicname returns the picName field,
         * so Gson reads it from the "picName" key.
         */
        public class ObjBean implements Serializable {

            private String picid;
            private String picName;
            private List<String> picList;

            public String getPicid() {
                return picid;
            }

            public void setPicid(String picid) {
                this.picid = picid;
            }

            public String getPicname() {
                return picName;
            }

            public void setPicname(String picName) {
                this.picName = picName;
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
