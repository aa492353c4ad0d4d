/*
 * Models one order as a flat set of string properties and builds it from server JSON in two ways.
 * OrderBeanDetailJson fills every declared field whose name matches a non-null JSON key by
 * reflection, while OrderBeanListJson copies a fixed subset of keys through setters and builds the
 * goods lines itself. The goods list is shared state: the list parser appends to it directly, and
 * getGoodsList otherwise fills it once from the raw detailMapList JSON through GoodsBean. The
 * nested OrderOperate enum maps string ids to operation labels, falling back to CHAT.
 */
package com.brivalio.ydjys.bean;

import com.brivalio.brivalio2c.util.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单类
 *
 */
public class OrderBean {
    private String id;                                      //订单的唯一标识
    private String tradeStatus;                             //订单状态
    private String orderCode;                               //订单号
    /**
     * Starts at "0" so an order whose JSON omits or nulls paymoney still reads as zero;
     * getPaymoney applies the same fallback when a setter stored a value TextUtils.notEmpty
     * rejects.
     */
    private String paymoney = "0";                          //支付金额
    private String ordertime;                               //下单时间
    private String userId;                                  //下单人标识ID
    private String usernickName;                            //下单人名称
    private String userheadPicture;                         //下单人头像
    private String consigneeName;                           //收货人名称
    private String consigneeTel;                            //收货人电话
    private String storeName;                               //门店名称
    private String employeeUserId;                          //员工标识ID
    private String employeeName;                            //员工接单名称
    private String employeeheadPictures;                    //员工接单头像
    /**
     * Raw JSON text of the order lines, filled by OrderBeanDetailJson from the key of the same
     * name; getGoodsList parses it into goodsList on demand, while OrderBeanListJson never sets it
     * and builds the goods itself.
     */
    private String detailMapList;
    private String tradeStatusName;                         //交易状态名称
    private String buyermemo;                               //买家备注
    private String storePhone;                              //门店电话
    private String harvestAddressId;                        //收货地址Id
    private String consigneeDetailedAddress;                //收货详细地址
    private String storepicture;                            //门店图片
    private String deliveryEmpCode;                         //配送人员编码
    private String longitude;                               //收货地经度
    private String latitude;                                //收货地纬度
    private String houseNumber;                             //门牌号
    private String sendUserID;                              //发货人标识ID
    private String goodsTotalAmount;                        //商品总价
    private String paymentName;                             //支付方式名称
    private String paytypeName;                             //取药方式名称
    private String couponMoney;                             //优惠金额
    private String closeReason;                             //关闭原因
    private String sendStoreName;                           //店员发货门店名称
    private String confirmtime;                             //确认时间
    private String operating;                               //订单的类型(送货员)
    private String orderSupport;                            //订单来源
    private String coupon;                                  //优惠券标识
    private String storeLongitude;                          //门店经度
    private String storeLatitude;                           //门店纬度
    private String paytime;                                 //付款时间
    private String invoicetype;                             //发票类型
    private String ccmoney;                                 //抵现金额
    private String paytype;                                 //取药方式
    private String invoicehead;                             //发票抬头
    private String discountfee;                             //优惠金额
    private String costcredits;                             //消耗积分
    private String costcreditsMoney;                        //积分抵扣金额
    private String expresscost;                             //运费
    private String payment;                                 //支付方式
    private String goodscost;                               //商品原价
    /**
     * Defaults to empty rather than null, and a missing or null key leaves it that way in both
     * parsers; OrderOperate.getTypeById maps an empty id to CHAT.
     */
    private String orderOperate = "";
    private String freighttype;                             //订单类型
    private String freighttypeValue;                        //订单类型名称
    private String orderFromName;                           //订单来源渠道名称
    private String orderStoreName;                          //下单门店名称
    private String storeId;                                 //门店标识
    private String storeLog;                                //门店标志
    private String sendUserCode;                            //店员发货编码
    private String sendUserName;                            //店员发货姓名
    private String sendUserPic;                             //店员发货头像
    private String sendUserPhone;                           //店员发货电话
    private String storeCode;                               //门店编码
    private String storeAddress;                            //门店地址

    /**
     * Created eagerly so getGoodsList and OrderBeanListJson can add to it without a null check;
     * setGoodsList must therefore not be given null, because getGoodsList calls isEmpty on this
     * field.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();  //商品详情

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFreighttypeValue() {
        return freighttypeValue;
    }

    public void setFreighttypeValue(String freighttypeValue) {
        this.freighttypeValue = freighttypeValue;
    }

    public String getGoodsTotalAmount() {
        return goodsTotalAmount;
    }

    public void setGoodsTotalAmount(String goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getEmployeeUserId() {
        return employeeUserId;
    }

    public void setEmployeeUserId(String employeeUserId) {
        this.employeeUserId = employeeUserId;
    }

    public String getTradeStatusName() {
        return tradeStatusName;
    }

    public void setTradeStatusName(String tradeStatusName) {
        this.tradeStatusName = tradeStatusName;
    }

    /**
     * Fills the list lazily: only when it is still empty and detailMapList holds text does it
     * parse that text through GoodsBean.OrderGoodsBeanListJson and append the result in place.
     * With two goods in detailMapList, the first call appends both, and later calls see a
     * non-empty list and return the same two without reparsing; a parse giving null or nothing
     * leaves the list empty, so the next call tries again. A non-empty list set through
     * setGoodsList or filled by the list parser is returned untouched.
     */
    public List<GoodsBean> getGoodsList() {
        if (goodsList.isEmpty()
                && TextUtils.notEmpty(detailMapList)) {

            List<GoodsBean> gbl = GoodsBean.OrderGoodsBeanListJson(detailMapList);
            if (gbl != null && !gbl.isEmpty()) {
                goodsList.addAll(gbl);
            }
        }

        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getStoreLatitude() {
        return storeLatitude;
    }

    public void setStoreLatitude(String storeLatitude) {
        this.storeLatitude = storeLatitude;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getPaymoney() {
        // Returns "0" in place of any stored value TextUtils.notEmpty rejects, so the fallback
        // also covers a setter called with such a value; a stored "12.50" comes back unchanged.
        return TextUtils.notEmpty(paymoney) ? paymoney : "0";
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getBuyermemo() {
        return buyermemo;
    }

    public void setBuyermemo(String buyermemo) {
        this.buyermemo = buyermemo;
    }

    public String getExpresscost() {
        return expresscost;
    }

    public void setExpresscost(String expresscost) {
        this.expresscost = expresscost;
    }

    public String getInvoicehead() {
        return invoicehead;
    }

    public void setInvoicehead(String invoicehead) {
        this.invoicehead = invoicehead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getDiscountfee() {
        return discountfee;
    }

    public void setDiscountfee(String discountfee) {
        this.discountfee = discountfee;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConfirmtime() {
        return confirmtime;
    }

    public void setConfirmtime(String confirmtime) {
        this.confirmtime = confirmtime;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getSendUserCode() {
        return sendUserCode;
    }

    public void setSendUserCode(String sendUserCode) {
        this.sendUserCode = sendUserCode;
    }

    public String getOrderSupport() {
        return orderSupport;
    }

    public void setOrderSupport(String orderSupport) {
        this.orderSupport = orderSupport;
    }

    public String getUsernickName() {
        return usernickName;
    }

    public void setUsernickName(String usernickName) {
        this.usernickName = usernickName;
    }

    public String getCostcreditsMoney() {
        return costcreditsMoney;
    }

    public void setCostcreditsMoney(String costcreditsMoney) {
        this.costcreditsMoney = costcreditsMoney;
    }

    public String getPaytypeName() {
        return paytypeName;
    }

    public void setPaytypeName(String paytypeName) {
        this.paytypeName = paytypeName;
    }

    public String getDeliveryEmpCode() {
        return deliveryEmpCode;
    }

    public void setDeliveryEmpCode(String deliveryEmpCode) {
        this.deliveryEmpCode = deliveryEmpCode;
    }

    public String getOperating() {
        return operating;
    }

    public void setOperating(String operating) {
        this.operating = operating;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOrderFromName() {
        return orderFromName;
    }

    public void setOrderFromName(String orderFromName) {
        this.orderFromName = orderFromName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getFreighttype() {
        return freighttype;
    }

    public void setFreighttype(String freighttype) {
        this.freighttype = freighttype;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    public void setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getDetailMapList() {
        return detailMapList;
    }

    public void setDetailMapList(String detailMapList) {
        this.detailMapList = detailMapList;
    }

    public String getCcmoney() {
        return ccmoney;
    }

    public void setCcmoney(String ccmoney) {
        this.ccmoney = ccmoney;
    }

    public String getOrderStoreName() {
        return orderStoreName;
    }

    public void setOrderStoreName(String orderStoreName) {
        this.orderStoreName = orderStoreName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendStoreName() {
        return sendStoreName;
    }

    public void setSendStoreName(String sendStoreName) {
        this.sendStoreName = sendStoreName;
    }

    public String getSendUserID() {
        return sendUserID;
    }

    public void setSendUserID(String sendUserID) {
        this.sendUserID = sendUserID;
    }

    public String getUserheadPicture() {
        return userheadPicture;
    }

    public void setUserheadPicture(String userheadPicture) {
        this.userheadPicture = userheadPicture;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getHarvestAddressId() {
        return harvestAddressId;
    }

    public void setHarvestAddressId(String harvestAddressId) {
        this.harvestAddressId = harvestAddressId;
    }

    public String getStoreLongitude() {
        return storeLongitude;
    }

    public void setStoreLongitude(String storeLongitude) {
        this.storeLongitude = storeLongitude;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCostcredits() {
        return costcredits;
    }

    public void setCostcredits(String costcredits) {
        this.costcredits = costcredits;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getEmployeeheadPictures() {
        return employeeheadPictures;
    }

    public void setEmployeeheadPictures(String employeeheadPictures) {
        this.employeeheadPictures = employeeheadPictures;
    }

    public String getConsigneeDetailedAddress() {
        return consigneeDetailedAddress;
    }

    public void setConsigneeDetailedAddress(String consigneeDetailedAddress) {
        this.consigneeDetailedAddress = consigneeDetailedAddress;
    }

    public String getStoreLog() {
        return storeLog;
    }

    public void setStoreLog(String storeLog) {
        this.storeLog = storeLog;
    }

    public String getStorepicture() {
        return storepicture;
    }

    public void setStorepicture(String storepicture) {
        this.storepicture = storepicture;
    }

    public String getGoodscost() {
        return goodscost;
    }

    public void setGoodscost(String goodscost) {
        this.goodscost = goodscost;
    }

    public String getOrderOperate() {
        return orderOperate;
    }

    public void setOrderOperate(String orderOperate) {
        this.orderOperate = orderOperate;
    }

    public String getSendUserPhone() {
        return sendUserPhone;
    }

    public void setSendUserPhone(String sendUserPhone) {
        this.sendUserPhone = sendUserPhone;
    }

    /**
     * Builds one order from a JSON object by reflection: each field declared in OrderBean whose
     * exact name appears as a non-null key gets that key's string value, so JSON keys must match
     * field names such as paymoney or detailMapList, and renaming a field changes which key it
     * reads. Fields whose key is missing or null keep their initializers, e.g. paymoney stays "0"
     * and goodsList stays empty until getGoodsList parses detailMapList.
     */
    public static OrderBean OrderBeanDetailJson(String json) {
        OrderBean orderBean;
        // Input TextUtils.notEmpty refuses returns null before any parsing, the same result as
        // malformed JSON.
        if (!TextUtils.notEmpty(json)) return null;
        try {
            // A JSONException here, when the text is not a JSON object, or from any getString in
            // the loop below, leaves the whole parse and returns null rather than a half-filled
            // order.
            JSONObject jo = new JSONObject(json);
            orderBean = new OrderBean();
            // 按字段名从 JSON 中逐一赋值
            Field[] fields = orderBean.getClass().getDeclaredFields();
            // getDeclaredFields covers only this class's own fields, private ones included;
            // setting them works because the call runs inside OrderBean itself.
            for (Field field : fields) {
                try {
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // skips the field.
                    if (!jo.isNull(field.getName())) {
                        // The value is always taken through getString, so every field filled here,
                        // amounts and coordinates included, holds text.
                        field.set(orderBean, jo.getString(field.getName()));
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is only logged; the loop moves on to the next field.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return orderBean;
    }

    /**
     * 解析订单列表数据
     */
    public static List<OrderBean> OrderBeanListJson(String resultJson) {
        // Parses a JSON array of order summaries, copying a fixed set of keys through setters
        // rather than by reflection, so only these fields are filled and a new field needs its own
        // line here. Returns null for rejected input or any JSONException, and an empty list for
        // an empty array.
        List<OrderBean> orderBeans;
        OrderBean orderBean;
        if (!TextUtils.notEmpty(resultJson)) {
            return null;
        }

        try {
            JSONArray ja = new JSONArray(resultJson);
            orderBeans = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                // getJSONObject throws for an element that is not an object, which discards every
                // order parsed so far.
                JSONObject jo = ja.getJSONObject(i);
                orderBean = new OrderBean();
                if (!jo.isNull("tradeStatus"))
                    orderBean.setTradeStatus(jo.getString("tradeStatus"));

                if (!jo.isNull("consigneeName"))
                    orderBean.setConsigneeName(jo.getString("consigneeName"));

                if (!jo.isNull("storeName"))
                    orderBean.setStoreName(jo.getString("storeName"));

                if (!jo.isNull("employeeUserId"))
                    orderBean.setEmployeeUserId(jo.getString("employeeUserId"));

                if (!jo.isNull("tradeStatusName"))
                    orderBean.setTradeStatusName(jo.getString("tradeStatusName"));

                if (!jo.isNull("goodsTotalAmount"))
                    orderBean.setGoodsTotalAmount(jo.getString("goodsTotalAmount"));

                if (!jo.isNull("ordertime"))
                    orderBean.setOrdertime(jo.getString("ordertime"));

                // Only overwritten when present, so a missing amount keeps the "0" default.
                if (!jo.isNull("paymoney"))
                    orderBean.setPaymoney(jo.getString("paymoney"));

                if (!jo.isNull("id"))
                    orderBean.setId(jo.getString("id"));

                if (!jo.isNull("operating"))
                    orderBean.setOperating(jo.getString("operating"));

                if (!jo.isNull("userId"))
                    orderBean.setUserId(jo.getString("userId"));

                // The list response names the buyer userName, unlike the usernickName field it
                // fills.
                if (!jo.isNull("userName"))
                    orderBean.setUsernickName(jo.getString("userName"));

                // Keeps the "" default when the key is absent or null.
                if(!jo.isNull("orderOperate")){
                    orderBean.setOrderOperate(jo.getString("orderOperate"));
                }

                // Goods come inline here and are parsed on the spot instead of being stored in
                // detailMapList.
                if (!jo.isNull("detailMapList")) {
                    // The value is read as a string and parsed again, so its string form must be
                    // JSON array text; anything else raises JSONException and the whole list
                    // result becomes null.
                    JSONArray goodsja = new JSONArray(jo.getString("detailMapList"));
                    GoodsBean goodsBean;
                    for (int i1 = 0; i1 < goodsja.length(); i1++) {
                        goodsBean = new GoodsBean();
                        JSONObject goodsjo = goodsja.getJSONObject(i1);


                        // Each goods line keeps only picture, id and name, read from goodsPic,
                        // goodsId and goodsName.
                        if (!goodsjo.isNull("goodsPic"))
                            goodsBean.setPhoto(goodsjo.getString("goodsPic"));

                        if (!goodsjo.isNull("goodsId"))
                            goodsBean.setId(goodsjo.getString("goodsId"));

                        if (!goodsjo.isNull("goodsName"))
                            goodsBean.setName(goodsjo.getString("goodsName"));

                        // Appends through getGoodsList; since this parser never sets
                        // detailMapList, that call returns the field without a lazy parse, so the
                        // goods are not added twice.
                        orderBean.getGoodsList().add(goodsBean);
                    }
                }

                // An order is added only after its goods are complete, and the output keeps the
                // array order.
                orderBeans.add(orderBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return orderBeans;
    }

    /**
     * 订单操作类型
     */
    public enum OrderOperate {
        /**
         * Each constant pairs a display label with the string id that getTypeById matches.
         */
        SENDOUT("发货", "1"),
        CHAT("交谈", "2"),
        CANCELORDER("取消订单", "3"),
        REfUND("确认退款", "4");

        /**
         * Package-private and non-final, so code in this package can change a constant's label or
         * id at run time, which getTypeById would then see.
         */
        String name;
        String id;

        OrderOperate(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        /**
         * Looks up a constant by exact id: "3" gives CANCELORDER, while an empty id or an unknown
         * one such as "9" falls through to CHAT, so this method always returns a constant.
         */
        public static OrderOperate getTypeById(String id) {
            if (TextUtils.notEmpty(id)) {
                for (OrderOperate state : values()) {
                    if (state.getId().equals(id))
                        return state;
                }
            }
            return CHAT;
        }
    }
}
