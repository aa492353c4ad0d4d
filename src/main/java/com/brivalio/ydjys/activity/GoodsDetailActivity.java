/*
 * Shows one store goods item's details and lets the user put it on sale or take it off sale. The
 * goods id comes from the launching Intent. internet() sends a detail request with the user's
 * token, and onSuccess parses the reply into the JsonObj/DataBean model held in goodsBean.
 * refershUI then copies its fields into the bound views and fills the picture strip. The action
 * button and the menu item both read goodsBean. A confirmed status change sends an update request;
 * when it succeeds, the detail is requested again and the result is set to RESULT_OK for the
 * caller.
 */
package com.brivalio.ydjys.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.Util.PublicActivityStartUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.HorizontalListView;

/**
 * 商品上下架详情
 */
public class GoodsDetailActivity extends LXActivity {

    /**
     * Read once in setRootView from the "goodsId" extra and sent unchanged with every detail
     * request. It is null if the launching Intent did not carry that extra.
     */
    private String goodsId;
    @BindView(id = R.id.status_tv)
    TextView status_tv;
    @BindView(id = R.id.goods_name_tv)
    TextView goodsNameTv;
    @BindView(id = R.id.sales_volume_tv)
    TextView salesVolumeTv;
    @BindView(id = R.id.goods_ERPcode_tv)
    TextView goodsERPcodeTv;
    @BindView(id = R.id.in_group_tv)
    TextView inGroupTv;
    @BindView(id = R.id.store_tv)
    TextView storeTv;
    @BindView(id = R.id.goods_specifications_tv)
    TextView goodsSpecificationsTv;
    @BindView(id = R.id.manufacturing_enterprise_tv)
    TextView manufacturingEnterpriseTv;
    @BindView(id = R.id.goods_price_tv)
    TextView goodsPriceTv;
    @BindView(id = R.id.packing_specifications_tv)
    TextView packingSpecificationsTv;
    @BindView(id = R.id.weight_tv)
    TextView weightTv;
    @BindView(id = R.id.content_textNumber_tv)
    TextView contentTextNumberTv;
    @BindView(id = R.id.content_code_tv)
    TextView contentCodeTv;
    /**
     * Horizontal strip of thumbnails built from goods_smallPicture. Its adapter is created on the
     * first successful refresh.
     */
    @BindView(id = R.id.photo_list)
    HorizontalListView photo_list;

    /**
     * With click = true, taps on this button reach widgetClick, which switches on R.id.do_but. Its
     * label is set in refershUI to the action the current status allows.
     */
    @BindView(id = R.id.do_but, click = true)
    Button do_but;
    /**
     * Holds the data part of the latest detail reply, or null until the first successful one
     * arrives. Each later detail reply replaces it. The menu handler and the button handler check
     * it for null before reading it.
     */
    private JsonObj.DataBean goodsBean;
    /**
     * Created lazily in refershUI the first time data arrives. Later refreshes only notify it
     * instead of building a new adapter.
     */
    private CommonAdapter<String> ada;
    private String classificationIds="";
    private String keyword="";
    @Override
    public void setRootView() {
        // The layout must be set before any of the @BindView fields can refer to views from
        // activity_goodsdetail.
        setContentView(R.layout.activity_goodsdetail);
        setActionTitle("商品信息");
        // Stored for internet(), which needs it to build the detail request.
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    public void initWidget() {
        // A tap on a thumbnail opens the image pager with the whole small-picture list and the
        // tapped index. For example, tapping the third thumbnail passes position 2, so the pager
        // starts on that image.
        photo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicActivityStartUtil.StartImagePagerActivity(context,null, (ArrayList) goodsBean.getGoods_smallPicture(),position);
            }
        });
    }

    @Override
    public void initData() {
        // Loading is started here; the screen stays empty until onSuccess handles the detail
        // reply.
        internet();
    }

    /**
     * Requests the goods detail using the user's token and goodsId. This activity is passed as the
     * callback, so the reply comes back to onSuccess with UrlConfig.GoodsDetailUrl as its url. It
     * is called again after a successful status change so the screen shows the new status.
     */
    private void internet() {
        UrlConfig.GetGoodsDetail(userBean.getToken(),this.goodsId,kJHttp,  this);
    }

    @Override
    public void initEvent() {

    }

    /**
     * 刷新UI
     */
    private void refershUI() {
        // Nothing is drawn unless the data exists and carries a non-empty mgoods_id. A reply
        // without an id therefore leaves the previous view contents unchanged.
        if(goodsBean!=null&& TextUtils.notEmpty(goodsBean.getMgoods_id())) {
            goodsNameTv.setText(goodsBean.getGoods_name());
            goodsSpecificationsTv.setText(goodsBean.getGoods_standard());
            packingSpecificationsTv.setText(goodsBean.getPack_standard());
            weightTv.setText(goodsBean.getWeight());
            manufacturingEnterpriseTv.setText(goodsBean.getGoods_manufacturingEnterprise());
            contentTextNumberTv.setText(goodsBean.getGoods_sapproval_number());
            contentCodeTv.setText(goodsBean.getBarcode());
            goodsERPcodeTv.setText(goodsBean.getMgoods_productCode());
            // The price string is shown as-is after a yuan sign, so "12.50" becomes "¥12.50". No
            // number formatting is applied here.
            goodsPriceTv.setText("¥"+goodsBean.getMgoods_price());
            // Sales and stock are strings in the model and go straight into the views.
            salesVolumeTv.setText(goodsBean.getMgoods_saleAmount());
            storeTv.setText(goodsBean.getMgoods_stock());

            // When the classification list is null or empty, inGroupTv is left untouched and keeps
            // whatever text it had before.
            if(goodsBean.getGoods_classificationList()!=null&&!goodsBean.getGoods_classificationList().isEmpty()){
                // Joins the classification names with commas. Each name is followed by a comma, so
                // names "A" and "B" first build "A,B,".
                StringBuilder sb=new StringBuilder();
                for(JsonObj.DataBean.GoodsClassificationListBean bean:goodsBean.getGoods_classificationList()){
                    sb.append(bean.getMgoods_classificationName()).append(",");
                }
                // The list is non-empty here and every name adds a comma, so the buffer always has
                // at least one character at this point.
                if(sb.length()>0){
                    // Removes the final comma, turning "A,B," into "A,B" before it is shown.
                    inGroupTv.setText(sb.delete(sb.length()-1,sb.length()));
                }
            }

            // A status of "0" is treated as in the warehouse, and the button offers to list the
            // item. Any other value is shown as on sale, and the button offers to delist it.
            if(goodsBean.getMgoods_status().equals("0")){
                status_tv.setText("仓库");
                do_but.setText("上架");
            }else{
                status_tv.setText("在售");
                do_but.setText("下架");
            }
            // The adapter is built only once, with the small-picture list of the first loaded
            // bean. Later refreshes call notifyDataSetChanged on that same adapter.
            if(ada==null){
                photo_list.setAdapter(ada =new CommonAdapter<String>(context, goodsBean.getGoods_smallPicture(), R.layout.item_imageview) {
                    @Override
                    public void convert(ViewHolder helper, String item) {
                        // Each list item is an image URL loaded into R.id.imageView of
                        // item_imageview, together with the defaultp drawable.
                        helper.setImageByUrl(R.id.imageView, item, R.drawable.defaultp);
                    }
                });
            }else{
                ada.notifyDataSetChanged();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an instructions entry that is always shown in the action bar rather than in the
        // overflow menu.
        MenuItem instructionsItem = menu.add("详细说明书");
        instructionsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        instructionsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Before the detail has loaded, the tap does nothing. The handler still returns
                // true, so the click counts as handled either way.
                if(goodsBean!=null){
                    // Opens TextActivity with a fixed title and the instructions text from the
                    // loaded goods as its content.
                    Intent intent=new Intent(context, TextActivity.class);
                    intent.putExtra("title","说明书");
                    intent.putExtra("content",goodsBean.getS_instructions());
                    context.showActivity(context,intent);
                }
                return true;
            }
        });
        // The item is added before the superclass call, so the menu the superclass builds also
        // contains it.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void widgetClick(View v) {
        // Only the action button is handled; taps on other views fall through the switch without
        // effect.
        switch (v.getId()){
            case R.id.do_but:
                // Without loaded data there is no id to send, so the tap is ignored.
                if(goodsBean!=null){
                    // The status is compared against the first two entries of
                    // GoodsManageActivity.status to offer delisting. The third entry offers
                    // listing instead. A status matching none of the three shows no dialog.
                    if(goodsBean.getMgoods_status().equals(GoodsManageActivity.status[0])||goodsBean.getMgoods_status().equals(GoodsManageActivity.status[1])){
                        // The request is sent only after the user confirms. The cancel button has
                        // a null listener, so it only closes the dialog.
                        context.showAlertDialog("下架提示！",
                                "是否下架该商品？",
                                "取消",
                                null,
                                "下架",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends "0" as the new status for this goods id in the
                                        // user's store. The reply arrives in onSuccess under
                                        // UpdataGoodsStatusUrl.
                                        UrlConfig.UpdataGoodsStatus(context.userBean.getToken(),context.userBean.getStoreId(),goodsBean.getMgoods_id(),"0",kJHttp,  context);
                                    }
                                });
                    }else  if(goodsBean.getMgoods_status().equals(GoodsManageActivity.status[2])){
                        context.showAlertDialog("上架提示！",
                                "是否上架该商品？",
                                "取消",
                                null,
                                "上架",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends "1" as the new status. Apart from that value and
                                        // the dialog text, this branch works the same as the
                                        // delist branch.
                                        UrlConfig.UpdataGoodsStatus(context.userBean.getToken(),context.userBean.getStoreId(),goodsBean.getMgoods_id(),"1",kJHttp,  context);
                                    }
                                });
                    }

                }
                break;
        }
    }

    /**
     * Handles replies for both requests this screen makes and tells them apart by url.
     */
    @Override
    public void onSuccess(String url, String t) {
        // The superclass runs first; the job object checked next is inherited, not set in this
        // class.
        super.onSuccess(url, t);
        // Failed replies are ignored here, so neither goodsBean nor the result code changes.
        if(job.isSuccess()){
            if(url.equals(UrlConfig.GoodsDetailUrl)){
                // Only the data part of the reply is kept. The outer success, code and message
                // fields are not read in this class.
                goodsBean= GsonUtil.parseJsonWithGson(t,JsonObj.class).getData();
                refershUI();
            }else if(url.equals(UrlConfig.UpdataGoodsStatusUrl)){
                // Re-fetches the detail instead of editing goodsBean locally, so the status label
                // and button text come from the server's new state.
                internet();
                // Lets the activity that started this screen see that a goods status was changed.
                setResult(RESULT_OK);
            }

        }
    }

    /**
     * Reply model that Gson fills by matching field names to JSON keys. Only data is used by this
     * screen.
     */
    class JsonObj {

        /**
         * success, msg, code and message mirror the reply envelope but are not read in this class.
         */
        private boolean success;
        private String msg;
        private int code;
        private String message;

        /**
         * Holds the goods record, which refershUI, the menu and widgetClick read through
         * goodsBean.
         */
        private DataBean data;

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

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Goods record from the detail reply. Only some of its fields are displayed here; the rest
         * are carried along unread.
         */
        public class DataBean {
            private String goods_name;
            private String approval_date;
            private String mgoods_id;
            private String barcode;
            private String origin;
            /**
             * is_drug, drug_type, freightType and breakabletype are ints, while every other scalar
             * field is a String.
             */
            private int is_drug;
            private int drug_type;
            private String mgoods_delTime;
            private String merchant_code;
            private String commen_name;
            private String expire_days;
            private String taboo;
            private String mnemonic_code;
            private String mgoods_productId;
            private String mgoods_productMaiDian;
            private String storeId;
            private String indications;
            private String goods_sapproval_number;
            private String dosage;
            private String mgoods_saleHeat;
            private String ephedrine_type;
            private String effective_time;
            private String mgoods_lastModifyTime;
            private String s_functional;
            private String brandname;
            private String insurance_drug;
            private String unit;
            private String liquidtype;
            private String storeName;
            private String refrigerated_drug;
            private String s_instructions;
            private String pack_standard;
            /**
             * Stock is kept as a String and shown unchanged in storeTv.
             */
            private String mgoods_stock;
            private int freightType;
            private String dosage_forms_classification;
            private int breakabletype;
            private String adverse_reaction;
            private String search_keyword;
            private String mgoods_productCode;
            private String mgoods_clickAmount;
            private String storeCode;
            /**
             * Price string shown in goodsPriceTv with a yuan prefix.
             */
            private String mgoods_price;
            private String goods_platformGoodsCode;
            private String main_ingredients;
            private String weight;
            private String goods_manufacturingEnterprise;
            /**
             * Status string that decides both the button label in refershUI and the dialog offered
             * in widgetClick.
             */
            private String mgoods_status;
            private String goods_bwcode;
            /**
             * Two sales fields exist; the screen shows mgoods_saleAmount and does not read
             * saleAmount.
             */
            private String saleAmount;
            private String mgoods_saleAmount;
            private String goods_mainPicture;
            private String goods_smallMainPicture;
            private String goods_standard;
            /**
             * Each entry contributes its name to the comma-joined text in inGroupTv.
             */
            private List<GoodsClassificationListBean> goods_classificationList;
            /**
             * Two picture lists exist; only goods_smallPicture feeds the thumbnail strip and the
             * image pager, and goods_picture is not read here.
             */
            private List<String> goods_picture;
            private List<String> goods_smallPicture;

            public String getMgoods_productCode() {
                return mgoods_productCode;
            }

            public void setMgoods_productCode(String mgoods_productCode) {
                this.mgoods_productCode = mgoods_productCode;
            }

            public String getMgoods_productId() {
                return mgoods_productId;
            }

            public void setMgoods_productId(String mgoods_productId) {
                this.mgoods_productId = mgoods_productId;
            }

            public String getSaleAmount() {
                return saleAmount;
            }

            public void setSaleAmount(String saleAmount) {
                this.saleAmount = saleAmount;
            }

            /**
             * Read by refershUI for salesVolumeTv.
             */
            public String getMgoods_saleAmount() {
                return mgoods_saleAmount;
            }

            public void setMgoods_saleAmount(String mgoods_saleAmount) {
                this.mgoods_saleAmount = mgoods_saleAmount;
            }

            public String getGoods_sapproval_number() {
                return goods_sapproval_number;
            }

            public void setGoods_sapproval_number(String goods_sapproval_number) {
                this.goods_sapproval_number = goods_sapproval_number;
            }

            public String getMgoods_stock() {
                return mgoods_stock;
            }

            public void setMgoods_stock(String mgoods_stock) {
                this.mgoods_stock = mgoods_stock;
            }

            public String getMerchant_code() {
                return merchant_code;
            }

            public void setMerchant_code(String merchant_code) {
                this.merchant_code = merchant_code;
            }

            public int getDrug_type() {
                return drug_type;
            }

            public void setDrug_type(int drug_type) {
                this.drug_type = drug_type;
            }

            public String getMnemonic_code() {
                return mnemonic_code;
            }

            public void setMnemonic_code(String mnemonic_code) {
                this.mnemonic_code = mnemonic_code;
            }

            /**
             * Read without a null check by refershUI and by widgetClick.
             */
            public String getMgoods_status() {
                return mgoods_status;
            }

            public void setMgoods_status(String mgoods_status) {
                this.mgoods_status = mgoods_status;
            }

            /**
             * Read by refershUI, which prefixes it with a yuan sign.
             */
            public String getMgoods_price() {
                return mgoods_price;
            }

            public void setMgoods_price(String mgoods_price) {
                this.mgoods_price = mgoods_price;
            }

            /**
             * Read when the instructions menu item is tapped and passed as the content extra to
             * TextActivity.
             */
            public String getS_instructions() {
                return s_instructions;
            }

            public void setS_instructions(String s_instructions) {
                this.s_instructions = s_instructions;
            }

            public String getTaboo() {
                return taboo;
            }

            public void setTaboo(String taboo) {
                this.taboo = taboo;
            }

            public String getCommen_name() {
                return commen_name;
            }

            public void setCommen_name(String commen_name) {
                this.commen_name = commen_name;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getSearch_keyword() {
                return search_keyword;
            }

            public void setSearch_keyword(String search_keyword) {
                this.search_keyword = search_keyword;
            }

            public String getGoods_platformGoodsCode() {
                return goods_platformGoodsCode;
            }

            public void setGoods_platformGoodsCode(String goods_platformGoodsCode) {
                this.goods_platformGoodsCode = goods_platformGoodsCode;
            }

            public int getFreightType() {
                return freightType;
            }

            public void setFreightType(int freightType) {
                this.freightType = freightType;
            }

            public String getApproval_date() {
                return approval_date;
            }

            public void setApproval_date(String approval_date) {
                this.approval_date = approval_date;
            }

            public String getMain_ingredients() {
                return main_ingredients;
            }

            public void setMain_ingredients(String main_ingredients) {
                this.main_ingredients = main_ingredients;
            }

            public int getIs_drug() {
                return is_drug;
            }

            public void setIs_drug(int is_drug) {
                this.is_drug = is_drug;
            }

            public String getGoods_mainPicture() {
                return goods_mainPicture;
            }

            public void setGoods_mainPicture(String goods_mainPicture) {
                this.goods_mainPicture = goods_mainPicture;
            }

            public String getGoods_standard() {
                return goods_standard;
            }

            public void setGoods_standard(String goods_standard) {
                this.goods_standard = goods_standard;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public String getStoreCode() {
                return storeCode;
            }

            public void setStoreCode(String storeCode) {
                this.storeCode = storeCode;
            }

            public String getMgoods_delTime() {
                return mgoods_delTime;
            }

            public void setMgoods_delTime(String mgoods_delTime) {
                this.mgoods_delTime = mgoods_delTime;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_manufacturingEnterprise() {
                return goods_manufacturingEnterprise;
            }

            public void setGoods_manufacturingEnterprise(String goods_manufacturingEnterprise) {
                this.goods_manufacturingEnterprise = goods_manufacturingEnterprise;
            }

            public String getLiquidtype() {
                return liquidtype;
            }

            public void setLiquidtype(String liquidtype) {
                this.liquidtype = liquidtype;
            }

            public String getMgoods_clickAmount() {
                return mgoods_clickAmount;
            }

            public void setMgoods_clickAmount(String mgoods_clickAmount) {
                this.mgoods_clickAmount = mgoods_clickAmount;
            }

            /**
             * Must be non-empty for refershUI to draw anything. It is also the id sent in status
             * update requests.
             */
            public String getMgoods_id() {
                return mgoods_id;
            }

            public void setMgoods_id(String mgoods_id) {
                this.mgoods_id = mgoods_id;
            }

            public String getExpire_days() {
                return expire_days;
            }

            public void setExpire_days(String expire_days) {
                this.expire_days = expire_days;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getMgoods_productMaiDian() {
                return mgoods_productMaiDian;
            }

            public void setMgoods_productMaiDian(String mgoods_productMaiDian) {
                this.mgoods_productMaiDian = mgoods_productMaiDian;
            }

            public String getBrandname() {
                return brandname;
            }

            public void setBrandname(String brandname) {
                this.brandname = brandname;
            }

            public String getDosage_forms_classification() {
                return dosage_forms_classification;
            }

            public void setDosage_forms_classification(String dosage_forms_classification) {
                this.dosage_forms_classification = dosage_forms_classification;
            }

            public String getRefrigerated_drug() {
                return refrigerated_drug;
            }

            public void setRefrigerated_drug(String refrigerated_drug) {
                this.refrigerated_drug = refrigerated_drug;
            }

            public String getGoods_smallMainPicture() {
                return goods_smallMainPicture;
            }

            public void setGoods_smallMainPicture(String goods_smallMainPicture) {
                this.goods_smallMainPicture = goods_smallMainPicture;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public int getBreakabletype() {
                return breakabletype;
            }

            public void setBreakabletype(int breakabletype) {
                this.breakabletype = breakabletype;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }

            public String getMgoods_saleHeat() {
                return mgoods_saleHeat;
            }

            public void setMgoods_saleHeat(String mgoods_saleHeat) {
                this.mgoods_saleHeat = mgoods_saleHeat;
            }

            public String getEphedrine_type() {
                return ephedrine_type;
            }

            public void setEphedrine_type(String ephedrine_type) {
                this.ephedrine_type = ephedrine_type;
            }

            public String getIndications() {
                return indications;
            }

            public void setIndications(String indications) {
                this.indications = indications;
            }

            public String getAdverse_reaction() {
                return adverse_reaction;
            }

            public void setAdverse_reaction(String adverse_reaction) {
                this.adverse_reaction = adverse_reaction;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getInsurance_drug() {
                return insurance_drug;
            }

            public void setInsurance_drug(String insurance_drug) {
                this.insurance_drug = insurance_drug;
            }

            public String getEffective_time() {
                return effective_time;
            }

            public void setEffective_time(String effective_time) {
                this.effective_time = effective_time;
            }

            public String getMgoods_lastModifyTime() {
                return mgoods_lastModifyTime;
            }

            public void setMgoods_lastModifyTime(String mgoods_lastModifyTime) {
                this.mgoods_lastModifyTime = mgoods_lastModifyTime;
            }

            public String getS_functional() {
                return s_functional;
            }

            public void setS_functional(String s_functional) {
                this.s_functional = s_functional;
            }

            public String getPack_standard() {
                return pack_standard;
            }

            public void setPack_standard(String pack_standard) {
                this.pack_standard = pack_standard;
            }

            public String getGoods_bwcode() {
                return goods_bwcode;
            }

            public void setGoods_bwcode(String goods_bwcode) {
                this.goods_bwcode = goods_bwcode;
            }

            public List<String> getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
            }

            /**
             * refershUI checks this list for null and emptiness before joining names from it.
             */
            public List<GoodsClassificationListBean> getGoods_classificationList() {
                return goods_classificationList;
            }

            public void setGoods_classificationList(List<GoodsClassificationListBean> goods_classificationList) {
                this.goods_classificationList = goods_classificationList;
            }

            /**
             * The same list is shared by the adapter and the image pager, so a thumbnail's
             * position matches its index in the pager.
             */
            public List<String> getGoods_smallPicture() {
                return goods_smallPicture;
            }

            public void setGoods_smallPicture(List<String> goods_smallPicture) {
                this.goods_smallPicture = goods_smallPicture;
            }

            /**
             * One classification the goods belongs to. Only its name is used on this screen.
             */
            public class GoodsClassificationListBean {

                private String mgoods_classificationId;
                private String mgoods_classificationCode;
                private String mgoods_classificationName;

                public String getMgoods_classificationId() {
                    return mgoods_classificationId;
                }

                public void setMgoods_classificationId(String mgoods_classificationId) {
                    this.mgoods_classificationId = mgoods_classificationId;
                }

                public String getMgoods_classificationCode() {
                    return mgoods_classificationCode;
                }

                public void setMgoods_classificationCode(String mgoods_classificationCode) {
                    this.mgoods_classificationCode = mgoods_classificationCode;
                }

                /**
                 * Appended, followed by a comma, to the text built for inGroupTv.
                 */
                public String getMgoods_classificationName() {
                    return mgoods_classificationName;
                }

                public void setMgoods_classificationName(String mgoods_classificationName) {
                    this.mgoods_classificationName = mgoods_classificationName;
                }
            }
        }
    }
}
