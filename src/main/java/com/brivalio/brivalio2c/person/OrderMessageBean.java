/*
 * Carries one order notification for display and builds it from a JSON string.
 * OrderMessageBeanJsonResolve copies each present, non-null key into its field, mapping server
 * keys such as head_picture, userid and nickname onto the client fields and id onto the order id.
 * It does not extend ChatObjBase, and only _id carries a column annotation. appUserId and
 * noReadMsgNum are never set by the resolver, so whoever stores or shows the bean has to fill
 * them.
 */
package com.brivalio.brivalio2c.person;

import com.brivalio.brivalio2c.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.database.annotate.Property;

public class OrderMessageBean {
	@Property(column = "_id")
	String _id;
	
	String appUserId;

	String serialNumber;
	String clentPhoto;
	
	String clentName;
	
	String clentId;
	
	/**
	 * Kept as the raw text from ordertime; no parsing or time conversion happens here.
	 */
	String orderCreateTime;
	
	String orderId;
	
	/**
	 * Held as text, so any formatting of the amount is up to the display code.
	 */
	String  payMoney;
	
	String storeId;
	
	/**
	 * Defaults to 0 when the tradeStatus key is missing or null, so a missing status reads the
	 * same as a status of 0.
	 */
	int tradeStatus;//交易状态
	String tradeStatusName;
	String goodsNames;
	String firstGoodsPic;
	/**
	 * Starts at 0; the resolver leaves it there.
	 */
	int noReadMsgNum;

	public String getFirstGoodsPic() {
		return firstGoodsPic;
	}

	public void setFirstGoodsPic(String firstGoodsPic) {
		this.firstGoodsPic = firstGoodsPic;
	}

	public String getGoodsNames() {
		return goodsNames;
	}

	public void setGoodsNames(String goodsNames) {
		this.goodsNames = goodsNames;
	}

	public String getTradeStatusName() {
		return tradeStatusName;
	}

	public void setTradeStatusName(String tradeStatusName) {
		this.tradeStatusName = tradeStatusName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getClentId() {
		return clentId;
	}

	public void setClentId(String clentId) {
		this.clentId = clentId;
	}

	public String getClentPhoto() {
		return clentPhoto;
	}

	public void setClentPhoto(String clentPhoto) {
		this.clentPhoto = clentPhoto;
	}

	public String getClentName() {
		return clentName;
	}

	public void setClentName(String clentName) {
		this.clentName = clentName;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}
	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public int getNoReadMsgNum() {
		return noReadMsgNum;
	}

	public void setNoReadMsgNum(int noReadMsgNum) {
		this.noReadMsgNum = noReadMsgNum;
	}
	
	/**
	 * Returns null when TextUtils.notEmpty rejects the input, and also for malformed JSON or a
	 * mistyped value such as a non-numeric tradeStatus. The exception is printed and bean is reset
	 * to null, so a half-filled bean never escapes after a failure.
	 */
	public static OrderMessageBean OrderMessageBeanJsonResolve(String json) {
		OrderMessageBean bean = null;
		try {
			if(TextUtils.notEmpty(json)){
				 JSONObject jo = new JSONObject(json);
				 bean = new OrderMessageBean();
				 // head_picture, userid and nickname describe the client and fill the clent
				 // fields.
				 if(jo.isNull("head_picture")==false){
						String clent = jo.getString("head_picture");
						bean.setClentPhoto(clent);
					}
					if(jo.isNull("userid")==false){
						String clentId = jo.getString("userid");
						bean.setClentId(clentId);
					}
					if(jo.isNull("nickname")==false){
						String clentName = jo.getString("nickname");
						bean.setClentName(clentName);
					}
					if(jo.isNull("ordertime")==false){
						String ordertime = jo.getString("ordertime");
						bean.setOrderCreateTime(ordertime);
					}
					// The top-level id is the order id, not the client's id, which comes from
					// userid.
					if(jo.isNull("id")==false){
						String orderid = jo.getString("id");
						bean.setOrderId(orderid);
					}
					if(jo.isNull("paymoney")==false){
						String paymoney = jo.getString("paymoney");
						bean.setPayMoney(paymoney);
					}
					if(jo.isNull("serialnumber")==false){
						String serialnumber = jo.getString("serialnumber");
						bean.setSerialNumber(serialnumber);
					}
					if(jo.isNull("storeId")==false){
						String storeId = jo.getString("storeId");
						bean.setStoreId(storeId);
					}
					// getInt throws for a value that cannot be read as a number, which sends
					// control to the catch block and makes the result null.
					if(jo.isNull("tradeStatus")==false){
						int tradeStatus = jo.getInt("tradeStatus");
						bean.setTradeStatus(tradeStatus);
					}
					if(jo.isNull("tradeStatusName")==false){
						String tradeStatusName = jo.getString("tradeStatusName");
						bean.setTradeStatusName(tradeStatusName);
					}
					if(jo.isNull("goodsNames")==false){
						String goodsNames = jo.getString("goodsNames");
						bean.setGoodsNames(goodsNames);
					}
					if(jo.isNull("firstGoodsPic")==false){
						String firstGoodsPic = jo.getString("firstGoodsPic");
						bean.setFirstGoodsPic(firstGoodsPic);
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
