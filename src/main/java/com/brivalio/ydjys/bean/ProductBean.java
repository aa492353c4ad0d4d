/*
 * Holds one product from a search result and turns a JSON array of such results into beans.
 * resolveListJson copies five keys into the matching fields, while defaultPhoto holds a drawable
 * resource id and isSelect a selection flag that parsing leaves false.
 */
package com.brivalio.ydjys.bean;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用搜索商品类
 */
public class ProductBean {
    /**
     * Resource id fixed at construction and exposed only through getDefaultPhoto; it is
     * independent of the photo field.
     */
    private int defaultPhoto = R.drawable.defaultp;
    String productId;//商品ID
    String manufacturer;//商品生产商
    String photo;//商品图片
    String functional;//商品功效
    String productName;//商品名称
    boolean isSelect;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFunctional() {
        return functional;
    }

    public void setFunctional(String functional) {
        this.functional = functional;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static List<ProductBean> resolveListJson(String json) {
        List<ProductBean> list = null;
        // Returns null both for input TextUtils.notEmpty rejects and for malformed JSON, but an
        // empty list for an empty array.
        if (!TextUtils.notEmpty(json)) return null;
        try {
            JSONArray ja = new JSONArray(json);
            list = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                ProductBean pbean = new ProductBean();
                JSONObject jo = ja.getJSONObject(i);
                // Keys differ from field names: productid is lower-case, and goodsName,
                // mainPicture and manufacturing_enterprise fill productName, photo and
                // manufacturer; missing or null keys leave the field null.
                if (!jo.isNull("productid"))
                    pbean.setProductId(jo.getString("productid"));

                if (!jo.isNull("goodsName"))
                    pbean.setProductName(jo.getString("goodsName"));

                if (!jo.isNull("mainPicture"))
                    pbean.setPhoto(jo.getString("mainPicture"));

                if (!jo.isNull("functional"))
                    pbean.setFunctional(jo.getString("functional"));

                if (!jo.isNull("manufacturing_enterprise"))
                    pbean.setManufacturer(jo.getString("manufacturing_enterprise"));

                list.add(pbean);
            }
        } catch (JSONException e) {
            // A single bad element discards the partly built list and yields null.
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public int getDefaultPhoto() {
        return defaultPhoto;
    }
}
