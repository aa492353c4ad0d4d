/*
 * Shows a member's tags in three groups plus a summary row of the tags the member already has, and
 * lets the user toggle tags or add a new one. initData requests the tag lists for the vipId from
 * the intent. onSuccess parses the reply, and refershUI rebuilds every chip, filling allTag with
 * every tag by id and myTagMap with the selected ones. Tapping a chip toggles its id and sends the
 * full selected set; a new tag comes from EditActivity through onActivityResult. Each successful
 * change triggers a full reload, so the screen redraws from server data rather than from local
 * edits.
 */
package com.brivalio.ydjys.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.widget.WarpLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class VipSignActivity extends LXActivity {
    @BindView(id = R.id.add_sign_but, click = true)
    TextView addSignBut;
    @BindView(id = R.id.warpLinearLayout_1)
    WarpLinearLayout warpLinearLayout1;
    @BindView(id = R.id.warpLinearLayout_2)
    WarpLinearLayout warpLinearLayout2;
    @BindView(id = R.id.warpLinearLayout_3)
    WarpLinearLayout warpLinearLayout3;
    @BindView(id = R.id.warpLinearLayout_4)
    WarpLinearLayout warpLinearLayout4;
    private String vipId;
    /**
     * Reused buffer for the comma-joined id list sent on each toggle.
     */
    private StringBuilder sb;
    /**
     * Tag groups from the last successful reply; refershUI draws behaviourTagList into
     * warpLinearLayout2, crowdTagList into warpLinearLayout3 and customeTagList into
     * warpLinearLayout4.
     */
    private List<JsonObj.ResultBean.TagListBean> behaviourTagList, crowdTagList, customeTagList;
    /**
     * allTag maps every tag id shown in any group to its bean and myTagMap holds the selected
     * subset; both are rebuilt on each refresh, and an id found in two groups keeps the bean from
     * the later group.
     */
    private Map<String, JsonObj.ResultBean.TagListBean> allTag = new HashMap<>(), myTagMap = new HashMap<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip_sign);
        setActionTitle("标签");
        // Without a non-empty vipId, interent() sends no request and the groups stay empty.
        vipId = getIntent().getStringExtra("vipId");
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.add_sign_but) {
            Intent intent = new Intent();
            intent.putExtra("title", "输入新标签");
            intent.putExtra("hintContent", "长度为1~10个字符");
            intent.setClass(context, EditActivity.class);
            // Request code 0 is matched in onActivityResult to pick up the entered tag name.
            startActivityForResult(intent, 0);
        } else {
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.setLength(0);
            }
            // Only views tagged with a known tag id are handled, which limits this to the group
            // chips, since summary chips carry no tag and no listener. The clicked id is flipped
            // in myTagMap and then all selected ids are joined: with 3 and 7 selected, tapping 9
            // sends "3,7,9" in HashMap order, and deselecting the only selected tag sends an empty
            // string.
            if (allTag.containsKey(v.getTag())) {
                if (myTagMap.containsKey(v.getTag())) {
                    myTagMap.remove(v.getTag());
                } else {
                    myTagMap.put((String) v.getTag(), allTag.get(v.getTag()));
                }
                for (JsonObj.ResultBean.TagListBean tmp : myTagMap.values()
                        ) {
                    sb.append(tmp.getTagId()).append(",");
                }
                // Drops the trailing comma left by the loop, guarded for the empty case.
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                // The chip's look is not changed here; it repaints only after the server accepts
                // the set and the reload runs refershUI.
                UrlConfig.PrintTag(sb.toString(), userBean.getToken(), vipId, kJHttp, this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void initData() {
        super.initData();
        interent();
    }

    private void interent() {
        if (TextUtils.notEmpty(vipId)) {
            // The reply arrives in onSuccess under BusinessTagURL.
            UrlConfig.BusinessTag(vipId, userBean.getToken(), kJHttp, this);
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Replies are told apart by URL, and job must report success before the body is parsed; a
        // reply with no result leaves the current chips as they are.
        if (url.equals(UrlConfig.BusinessTagURL)) {
            if (job.isSuccess()) {
                JsonObj json = GsonUtil.parseJsonWithGson(t, JsonObj.class);
                JsonObj.ResultBean bean = json.getResult();
                if (bean != null) {
                    behaviourTagList = bean.getBehaviourTagList();
                    crowdTagList = bean.getCrowdTagList();
                    customeTagList = bean.getCustomeTagList();
                    refershUI();
                }
            }
        } else if (url.equals(UrlConfig.AddTagURL) || url.equals(UrlConfig.PrintTagURL)) {
            if (job.isSuccess()) {
                // After a tag is added or the selection saved, reloading refreshes both maps and
                // every chip from the server.
                interent();
            }
            // The message is shown whether or not the change succeeded.
            showShortToast(job.getMessage());
        }
    }

    /**
     * 刷新ui
     */
    private void refershUI() {
        // Both maps are emptied first so tags no longer sent by the server drop out of the
        // selection.
        myTagMap.clear();
        allTag.clear();
        // Each group's chips are cleared first, so an empty or null group shows none.
        warpLinearLayout2.removeAllViews();
        if (behaviourTagList != null && !behaviourTagList.isEmpty()) {
            TextView tmp;
            for (JsonObj.ResultBean.TagListBean bean : behaviourTagList
                    ) {
                allTag.put(bean.getTagId(), bean);
                // myTag "0" means the member lacks the tag; any other value marks it selected and
                // gives it the selected background.
                if (!bean.getMyTag().equals("0")) {
                    myTagMap.put(bean.getTagId(), bean);
                }
                tmp = new TextView(context);
                // The view tag carries the tag id that widgetClick looks up in allTag.
                tmp.setTag(bean.getTagId());
                // Padding is 6dp left and right and 2dp top and bottom, converted to pixels for
                // the screen density; every chip uses the same values.
                tmp.setPadding(DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2), DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2));
                if (bean.getMyTag().equals("0")) {
                    tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                } else {
                    tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_select_text_bg));
                }
                tmp.setText(bean.getTagName());
                tmp.setTextSize(12);
                // Taps are handled in widgetClick.
                tmp.setOnClickListener(VipSignActivity.this);
                warpLinearLayout2.addView(tmp);
            }
        }
        warpLinearLayout3.removeAllViews();
        // Crowd and custom groups are built the same way as the behaviour group.
        if (crowdTagList != null && !crowdTagList.isEmpty()) {
            TextView tmp;
            for (JsonObj.ResultBean.TagListBean bean : crowdTagList
                    ) {
                if (!bean.getMyTag().equals("0")) {
                    myTagMap.put(bean.getTagId(), bean);
                }
                allTag.put(bean.getTagId(), bean);
                tmp = new TextView(context);
                tmp.setTag(bean.getTagId());
                tmp.setPadding(DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2), DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2));
                if (bean.getMyTag().equals("0")) {
                    tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                } else {
                    tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_select_text_bg));
                }
                tmp.setText(bean.getTagName());
                tmp.setTextSize(12);
                tmp.setOnClickListener(VipSignActivity.this);
                warpLinearLayout3.addView(tmp);
            }
        }
        warpLinearLayout4.removeAllViews();
        if (customeTagList != null && !customeTagList.isEmpty()) {
            TextView tmp;
            for (JsonObj.ResultBean.TagListBean bean : customeTagList
                    ) {
                if (!bean.getMyTag().equals("0")) {
                    myTagMap.put(bean.getTagId(), bean);
                }
                allTag.put(bean.getTagId(), bean);
                tmp = new TextView(context);
                tmp.setTag(bean.getTagId());
                tmp.setPadding(DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2), DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2));
                if (bean.getMyTag().equals("0")) {
                    tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                } else {
                    tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_select_text_bg));
                }
                tmp.setText(bean.getTagName());
                tmp.setTextSize(12);
                tmp.setOnClickListener(VipSignActivity.this);
                warpLinearLayout4.addView(tmp);
            }
        }
        // The summary row is always cleared too, so it matches myTagMap even when that map is
        // empty.
        warpLinearLayout1.removeAllViews();
        // Summary chips always use the unselected background and get no tag or click listener, so
        // they only display names.
        if (myTagMap != null && !myTagMap.isEmpty()) {
            TextView tmp;
            for (JsonObj.ResultBean.TagListBean bean : myTagMap.values()
                    ) {
                tmp = new TextView(context);
                tmp.setPadding(DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2), DisplayUitl.dip2px(context, 6), DisplayUitl.dip2px(context, 2));
                tmp.setBackground(context.getResources().getDrawable(R.drawable.sign_text_bg));
                tmp.setText(bean.getTagName());
                tmp.setTextSize(12);
                warpLinearLayout1.addView(tmp);
            }
        }
    }

    /**
     * 标签查询结果
     */
    class JsonObj {

        /**
         * Filled from the reply JSON by GsonUtil.parseJsonWithGson; result holds the three tag
         * groups.
         */
        private ResultBean result;
        private boolean success;
        private String msg;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public class ResultBean {
            private List<TagListBean> behaviourTagList;
            private List<TagListBean> crowdTagList;
            private List<TagListBean> customeTagList;

            public List<TagListBean> getCustomeTagList() {
                return customeTagList;
            }

            public void setCustomeTagList(List<TagListBean> customeTagList) {
                this.customeTagList = customeTagList;
            }

            public List<TagListBean> getBehaviourTagList() {
                return behaviourTagList;
            }

            public void setBehaviourTagList(List<TagListBean> behaviourTagList) {
                this.behaviourTagList = behaviourTagList;
            }

            public List<TagListBean> getCrowdTagList() {
                return crowdTagList;
            }

            public void setCrowdTagList(List<TagListBean> crowdTagList) {
                this.crowdTagList = crowdTagList;
            }

            /**
             * One tag as sent by the server; refershUI uses tagId as key, tagName as text and
             * myTag as the selected flag, while tagDes and type are not read here.
             */
            public class TagListBean {

                private String myTag;
                private String tagName;
                private String tagDes;
                private int type;
                private String tagId;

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

                public String getTagId() {
                    return tagId;
                }

                public void setTagId(String tagId) {
                    this.tagId = tagId;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the add-tag editor.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            // EditActivity returns the entered text under "content"; an empty entry sends nothing,
            // and a success reply for AddTagURL reloads the groups.
            String newSign = data.getStringExtra("content");
            if (TextUtils.notEmpty(newSign)) {
                UrlConfig.AddTag(newSign, userBean.getToken(), kJHttp, this);
            }

        }
    }

}
