/*
 * Shows one member's details. The member id comes from the launching intent and is sent with the
 * user's token through UrlConfig.GetvipDetail. onSuccess turns the response's obj payload into a
 * VIPbean, and refershUI copies its fields into the bound views. A network error of -1 swaps in
 * the no-network layout, and a missing bean or card id swaps in a not-found layout. vipbean is the
 * state shared by the refresh and the click handler, which open the chat and order screens built
 * from it.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivalio.brivalio2c.person.PersonBase;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.VIPbean;
import com.brivalio.ydjys.constant.UrlConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class VipDetailActivity extends LXActivity {

    /**
     * Null until a successful detail response; refershUI and onClick both read it.
     */
    private VIPbean vipbean;

    @BindView(id = R.id.name_tv)
    TextView name_tv;
    @BindView(id = R.id.nickname_tv)
    TextView nickname_tv;
    @BindView(id = R.id.cardnumber_tv)
    TextView cardnumber_tv;
    @BindView(id = R.id.shopping_count_tv)
    TextView shopping_count_tv;
    @BindView(id = R.id.shopping_averageprice_tv)
    TextView shopping_averageprice_tv;
    @BindView(id = R.id.shopping_totalprice_tv)
    TextView shopping_totalprice_tv;
    @BindView(id = R.id.note_tv)
    TextView note_tv;
    @BindView(id = R.id.phonenumber_tv,click = true)
    TextView phonenumber_tv;
    @BindView(id = R.id.address_tv)
    TextView address_tv;
    @BindView(id = R.id.cardnumber_tv1)
    TextView cardnumber_tv1;
    @BindView(id = R.id.integral_tv)
    TextView integral_tv;
    @BindView(id = R.id.grade_tv)
    TextView grade_tv;
    @BindView(id = R.id.sign_tv)
    TextView sign_tv;
    @BindView(id = R.id.from_tv)
    TextView  from_tv;
    @BindView(id = R.id.time_tv)
    TextView  time_tv;
    @BindView(id = R.id.sex_ima)
    ImageView sex_ima;
    @BindView(id = R.id.head_ima)
    ImageView head_ima;

    @BindView(id = R.id.order_but,click = true)
    TextView order_but;
    @BindView(id = R.id.chat_but,click=true)
    TextView chat_but;

    private String vipId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip_detail);
        setActionTitle("会员信息");
        // initData sends this id in the detail request, so it must be read here before initData
        // runs; a missing extra leaves it null.
        vipId = getIntent().getStringExtra("vipId");
    }

    @Override
    public void initData() {
        internet();
    }

    private void internet()
    {
        UrlConfig.GetvipDetail(userBean.getToken(),vipId,kJHttp,this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            // Only a successful job replaces vipbean; after an unsuccessful one the views keep
            // whatever they showed.
            vipbean=VIPbean.VIPBeanJson(job.getObj());
            refershUI();
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Only error -1 gets the no-network layout; other codes change nothing here beyond the
        // superclass call.
        if(errorNo==-1){
            cutNetWorkFailLayout();
        }
    }

    private void refershUI()
    {
        // A bean without a vip card id counts as not found, the same as no bean at all.
        if(vipbean==null||vipbean.getVip_card_id()==null){
            cutLayout("没有找到此会员",null,0);
        }else {
            // The note name wins over the nickname for the headline; e.g. an empty note name with
            // nickname "Ann" shows "Ann" in both name_tv and nickname_tv.
            if(com.brivalio.brivalio2c.util.TextUtils.notEmpty(vipbean.getNotename())) {
                name_tv.setText(vipbean.getNotename());

            }else
            {
                name_tv.setText(vipbean.getNickName());
            }
            nickname_tv.setText(vipbean.getNickName());
            cardnumber_tv.setText(vipbean.getCardNumber());
            shopping_count_tv.setText( vipbean.getOrderAmountCount());
            shopping_averageprice_tv.setText(vipbean.getOrderAvgMoney());
            shopping_totalprice_tv.setText( vipbean.getOrderMoneyCount());
            note_tv.setText(vipbean.getNote());
            phonenumber_tv.setText(vipbean.getPhonenumber());
            address_tv.setText(vipbean.getUserAddress());
            cardnumber_tv1.setText(vipbean.getCardNumber());
            integral_tv.setText(vipbean.getVip_integral());
            // Grade here and source further down are fixed texts, not taken from the bean.
            grade_tv.setText("普通");
            // The behaviour tags arrive as a JSON array string; each object's tagName is joined
            // with commas, e.g. [{tagName:a},{},{tagName:b}] gives "a,b", because entries without
            // tagName are skipped and the last comma is cut.
            if(com.brivalio.brivalio2c.util.TextUtils.notEmpty(vipbean.getBehaviourtaglist()))
            {
                try {
                    JSONArray ja=new JSONArray(vipbean.getBehaviourtaglist());

                    StringBuffer sb=new StringBuffer();
                    for(int i=0;i<ja.length();i++)
                    {
                        JSONObject jo=ja.getJSONObject(i);
                        if(!jo.isNull("tagName")) {
                            sb.append(jo.getString("tagName"));
                            sb.append(",");
                        }
                    }
                    // If no entry had a tagName, sign_tv keeps its previous text.
                    if(sb.length()>0) {
                        sign_tv.setText(sb.substring(0, sb.length() - 1));
                    }
                }catch (JSONException e)
                {
                    // A malformed tag string is only logged; the remaining fields are still
                    // filled.
                    e.printStackTrace();
                }

            }
            from_tv.setText("未知");
            time_tv.setText(vipbean.getCreate_time());
            // Sex "0" picks the woman icon; every other value picks the man icon.
            if(vipbean.getSex().equals("0"))
            {
                sex_ima.setImageResource(R.mipmap.sex_woman);
            }else
            {
                sex_ima.setImageResource(R.mipmap.sex_man);
            }
            // The bean's default photo is passed along with the head picture URL for the image
            // display.
            PhotoUtils.displayImage(context, vipbean.getHeadPicture(), head_ima, vipbean.getDefaultPhoto());
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons read vipbean, so they do nothing until the detail request succeeds.
        if (vipbean == null) {
            return;
        }
        switch (v.getId())
        {
            case R.id.chat_but:
                Intent inten = new Intent(context, ChatActivity.class);
                PersonBase cob = new PersonBase();
                // The chat target uses the vipId from the intent as its id, and the sex string is
                // parsed to an int.
                cob.setId(vipId);
                cob.setSex(Integer.valueOf(vipbean.getSex()));
                cob.setPhoto(vipbean.getHeadPicture());
                cob.setName(vipbean.getNickName());
                cob.setAppUserId(userBean.getId());
                inten.putExtra("ChatObjBase", cob);
                startActivity(inten);
                break;
            case R.id.order_but:
                Intent intent=new Intent(context, OrderSearch.class);
                // The order search is given the member's card number under the key vipCardCode.
                intent.putExtra("vipCardCode",vipbean.getCardNumber());
                startActivity(intent);
                break;
        }
    }
}
