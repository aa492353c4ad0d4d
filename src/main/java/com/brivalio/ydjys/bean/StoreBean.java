/*
 * Holds one store's details read from a JSON object, plus a nested SupportBean type for the
 * store's support entries. JsonResolve fills a new StoreBean field by field and calls
 * SupportBean.JsonResolveList for the supports array, which in turn calls SupportBean.JsonResolve
 * on each element. Keys that are absent or JSON null are skipped, so their fields keep Java
 * defaults. A type mismatch on any key that is read discards the whole bean and returns null. The
 * plain getters and setters let callers read the result or change flags such as hasCollect and
 * isSelect after parsing.
 */
package com.brivalio.ydjys.bean;

import android.content.Context;

import com.brivalio.ydjys.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no constructor logic. The fields from id to drugNumber start as null, 0, 0.0
 * or false until a setter or JsonResolve changes them.
 */
public class StoreBean {

    private String         id;            // 店铺编码
    private String         name;          // 店铺名称
    private String         phone;         // 店铺电话
    private String         photo;         // 店铺头像
    private String         mercode;       // 店铺mercode
    private String         address;       // 店铺详细地址
    private String         commentScore;  // 评分
    private String         commentNumber; // 评论数量
    private String         deliverSpeed;  // 配送速度
    private String         serviceScope;  // 服务范围
    private String         introduce;     // 店铺介绍
    private List<SupportBean> supports;      // 店铺支持内容
    private boolean        hasCollect;    // 收藏状态
    private String         concernNumber; // 关注数量
    /**
     * Stays 0 when the JSON has no storeStatus, so 0 also means the key was absent.
     */
    private int            storeStatus;   // 店铺状态
    private String         distance;      // 距离(空、未定位)
    private String         businessHours; // 营业时间
    private String         healthInsurance; // 是否是医保定点
    /**
     * Left at 0.0 when the key is missing, so a store without coordinates reads as 0.0, 0.0.
     */
    private double longitude; // 经度
    private double latitude; // 纬度
    private boolean isSelect; // 是否选中
    private String ComplaintPhone;//投诉电话
    private String drugNumber; //药品数量

    /**
     * Android drawable resource id that each instance starts with. JsonResolve never changes it.
     */
    public int defaultPhoto = R.drawable.defaultp;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMercode() {
        return mercode;
    }

    public void setMercode(String mercode) {
        this.mercode = mercode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getDeliverSpeed() {
        return deliverSpeed;
    }

    public void setDeliverSpeed(String deliverSpeed) {
        this.deliverSpeed = deliverSpeed;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<SupportBean> getSupports() {
        return supports;
    }

    public void setSupports(List<SupportBean> supports) {
        this.supports = supports;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public String getConcernNumber() {
        return concernNumber;
    }

    public void setConcernNumber(String concernNumber) {
        this.concernNumber = concernNumber;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getHealthInsurance() {
        return healthInsurance;
    }

    public void setHealthInsurance(String healthInsurance) {
        this.healthInsurance = healthInsurance;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getComplaintPhone() {
        return ComplaintPhone;
    }

    public void setComplaintPhone(String complaintPhone) {
        ComplaintPhone = complaintPhone;
    }

    public String getDrugNumber() {
        return drugNumber;
    }

    public void setDrugNumber(String drugNumber) {
        this.drugNumber = drugNumber;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 详情界面解析
     * 
     * @param jo
     *            需要解析的json数据
     * @return 返回解析结果,解析失败返回null
     */
    public static StoreBean JsonResolve(JSONObject jo, Context context) {
        // bean starts as null so the catch block can reset it, which returns null rather than a
        // partly filled object.
        StoreBean bean = null;
        try {
            bean = new StoreBean();
            // isNull is true both for a missing key and for an explicit JSON null, and in either
            // case the setter is skipped. Every read below uses the same guard.
            if (!jo.isNull("id")) {
                String id = jo.getString("id");
                bean.setId(id);
            }
            if (!jo.isNull("storeName")) {
                // The server key storeName maps to the name field.
                String name = jo.getString("storeName");
                bean.setName(name);
            }
            if (!jo.isNull("phone")) {
                String phone = jo.getString("phone");
                bean.setPhone(phone);
            }
            if (!jo.isNull("deliverSpeed")) {
                bean.setDeliverSpeed(jo.getString("deliverSpeed"));
            }
            if (!jo.isNull("mercode")) {
                bean.setMercode(jo.getString("mercode"));
            }
            if (!jo.isNull("serviceScope")) {
                bean.setServiceScope(jo.getString("serviceScope"));
            }
            // The image value comes from the key bigpictures, not from a key named photo.
            if (!jo.isNull("bigpictures")) {
                bean.setPhoto(jo.getString("bigpictures"));
            }
            if (!jo.isNull("introduce")) {
                bean.setIntroduce(jo.getString("introduce"));
            }
            // getJSONArray throws if supports holds a non-array value such as a string. Control
            // then goes to the catch, and the whole result becomes null.
            if (!jo.isNull("supports")) {
                bean.setSupports(SupportBean.JsonResolveList(jo.getJSONArray("supports")));
            }
            // getBoolean accepts a boolean or the strings "true" and "false" in any case. Any
            // other value throws and discards the bean.
            if (!jo.isNull("hasCollect")) {
                bean.setHasCollect(jo.getBoolean("hasCollect"));
            }
            if (!jo.isNull("concernNumber")) {
                bean.setConcernNumber(jo.getString("concernNumber"));
            }
            // getInt converts numeric strings and truncates decimals, so "2" and 2.7 both give 2.
            // A non-numeric string such as "open" throws, and the method returns null.
            if (!jo.isNull("storeStatus")) {
                bean.setStoreStatus(jo.getInt("storeStatus"));
            }
            if (!jo.isNull("distance")) {
                bean.setDistance(jo.getString("distance"));
            }
            if (!jo.isNull("address")) {
                bean.setAddress(jo.getString("address"));
            }
            if (!jo.isNull("commentScore")) {
                bean.setCommentScore(jo.getString("commentScore"));
            }
            if (!jo.isNull("businessHours")) {
                bean.setBusinessHours(jo.getString("businessHours"));
            }
            if (!jo.isNull("healthInsurance")) {
                bean.setHealthInsurance(jo.getString("healthInsurance"));
            }
            // getDouble also parses numeric strings, so "116.4" gives 116.4.
            if (!jo.isNull("longitude")) {
                bean.setLongitude(jo.getDouble("longitude"));
            }
            if (!jo.isNull("latitude")) {
                bean.setLatitude(jo.getDouble("latitude"));
            }

            if (!jo.isNull("commentNumber")) {
                bean.setCommentNumber(jo.getString("commentNumber"));
            }
            if (!jo.isNull("drugNumber")) {
                bean.setDrugNumber(jo.getString("drugNumber"));
            }
            // The key is matched with a capital C, the same spelling as the field.
            if(!jo.isNull("ComplaintPhone")){
                bean.setComplaintPhone(jo.getString("ComplaintPhone"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * 店铺支持内容bean resolve
     */
    public static class SupportBean {

        public String id;            // 店铺编码
        public String supportCode;   // 支持类型
        public String photo;         // 图标图片
        public String color;         // 背景颜色
        public String photoText;     // 图片文字
        public String content;       // 图标文字

        /**
         * 支持内容解析
         * 
         * @param jo
         *            需要解析的json数据
         * @return 返回解析结果,解析失败返回null
         */
        public static SupportBean JsonResolve(JSONObject jo) {
            // Uses the same reset-to-null pattern as the outer JsonResolve: any JSONException
            // yields null instead of a partial entry.
            SupportBean bean = null;
            try {
                bean = new SupportBean();
                if (!jo.isNull("id")) {
                    bean.id = jo.getString("id");
                }

                if (!jo.isNull("supportCode")) {
                    bean.supportCode = jo.getString("supportCode");
                }

                // Keys are renamed as they are read: pictures to photo, backgroundColor to color,
                // abbreviation to photoText and displayName to content.
                if (!jo.isNull("pictures")) {
                    bean.photo = jo.getString("pictures");
                }

                if (!jo.isNull("backgroundColor")) {
                    bean.color = jo.getString("backgroundColor");
                }

                if (!jo.isNull("abbreviation")) {
                    bean.photoText = jo.getString("abbreviation");
                }

                if (!jo.isNull("displayName")) {
                    bean.content = jo.getString("displayName");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
            return bean;
        }

        /**
         * 支持内容列表解析
         * 
         * @param jo
         *            需要解析的json数据
         * @return 返回解析结果
         */
        public static List<SupportBean> JsonResolveList(JSONArray jo) {
            // Never returns null. A null or empty array gives an empty list.
            List<SupportBean> supportBean = new ArrayList<SupportBean>();
            if (jo != null && jo.length() > 0) {
                for (int i = 0; i < jo.length(); i++) {
                    try {
                        // getJSONObject throws for an element that is not an object. That element
                        // is skipped and the loop continues, so [{...}, 5, {...}] yields two
                        // entries.
                        supportBean.add(SupportBean.JsonResolve(jo.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return supportBean;
        }
    }
}
