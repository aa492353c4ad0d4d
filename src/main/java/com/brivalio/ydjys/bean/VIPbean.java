/*
 * Holds one member's profile and order figures and builds them from JSON text in two ways.
 * VIPManageBeanListJson turns a JSON array into a list and reads only five keys per element.
 * VIPBeanJson turns one JSON object into a single bean with many more fields. Both reject input
 * that TextUtils.notEmpty refuses, skip absent or null keys, and return null on any JSONException.
 * Key spellings differ between the two parsers: nickName versus nickname, and cardNumber versus
 * card_number.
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
 * Fields have package access, so code in the same package can read them without getters. The data
 * fields are all strings, including money amounts and counts, so no numeric parsing happens here.
 */
public class VIPbean {

	String sex; //性别
	String headPicture;//头像
	String nickName;//昵称
	String userid;//用户编码
	String cardNumber;//会员卡号
	String custometaglist;//顾客客群标签
	String phonenumber;//手机号码
	String orderMoneyCount ;//订单金额合计
	String cardname; //会员卡名称
	String employeename; //员工姓名
	String notename; //备注名
	String vip_integral ; //积分
	String behaviourtaglist; //顾客小区标签
	String get_emp_userid; //添加员工编码
	String userAddress; //用户地址
	String mer_code; //商户号
	String vip_card_id; //会员卡
    String orderAvgMoney; //平均订单
    String get_store; //添加渠道
    String crowdtaglist; //顾客大区标签
    String create_time; //添加时间
    String orderAmountCount; //下单数量
    String note; //备注
	
	/**
	 * Resource id that each instance starts with. Neither parser changes it; only setDefaultPhoto
	 * does.
	 */
	int defaultPhoto = R.mipmap.head;
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getHeadPicture() {
		return headPicture;
	}
	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}
	
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	public String getCustometaglist() {
		return custometaglist;
	}
	public void setCustometaglist(String custometaglist) {
		this.custometaglist = custometaglist;
	}
	
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	
	public String getOrderMoneyCount() {
		return orderMoneyCount;
	}
	public void setOrderMoneyCount(String orderMoneyCount) {
		this.orderMoneyCount = orderMoneyCount;
	}
	
	public String getCardname() {
		return cardname;
	}
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
	
	public String getEmployeename() {
		return employeename;
	}
	public void setEmployeename(String employeename) {
		this.employeename = employeename;
	}
	
	public String getNotename() {
		return notename;
	}
	public void setNotename(String notename) {
		this.notename = notename;
	}
	
	public String getVip_integral() {
		return vip_integral;
	}
	public void setVip_integral(String vip_integral) {
		this.vip_integral = vip_integral;
	}
	
	public String getBehaviourtaglist() {
		return behaviourtaglist;
	}
	public void setBehaviourtaglist(String behaviourtaglist) {
		this.behaviourtaglist = behaviourtaglist;
	}
	
	public String getGet_emp_userid() {
		return get_emp_userid;
	}
	public void setGet_emp_userid(String get_emp_userid) {
		this.get_emp_userid = get_emp_userid;
	}
	
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	
	public String getMer_code() {
		return mer_code;
	}
	public void setMer_code(String mer_code) {
		this.mer_code = mer_code;
	}
	
	public String getVip_card_id() {
		return vip_card_id;
	}
	public void setVip_card_id(String vip_card_id) {
		this.vip_card_id = vip_card_id;
	}
	
	public String getOrderAvgMoney() {
		return orderAvgMoney;
	}
	public void setOrderAvgMoney(String orderAvgMoney) {
		this.orderAvgMoney = orderAvgMoney;
	}
	
	public String getGet_store() {
		return get_store;
	}
	public void setGet_store(String get_store) {
		this.get_store = get_store;
	}
	
	public String getCrowdtaglist() {
		return crowdtaglist;
	}
	public void setCrowdtaglist(String crowdtaglist) {
		this.crowdtaglist = crowdtaglist;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public String getOrderAmountCount() {
		return orderAmountCount;
	}
	public void setOrderAmountCount(String orderAmountCount) {
		this.orderAmountCount = orderAmountCount;
	}
	
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * 功能描述：VIP筛选数据列表的json解析
	 * @param json json字符串
	 */
	public static List<VIPbean> VIPManageBeanListJson(String json){
		// Input that TextUtils.notEmpty rejects returns null before any parsing. A caller
		// therefore sees null both for no input and for a parse failure.
		if (!TextUtils.notEmpty(json)) {
			return null;
		}
		String value = null;
		JSONArray ja;
		try {
			// Malformed text or a top level that is not an array throws here, goes to the catch,
			// and returns null.
			ja = new JSONArray(json);
			
			// An empty array "[]" runs the loop zero times and returns an empty list, not null.
			List<VIPbean> list = new ArrayList<VIPbean>();
			
			VIPbean gb;
			/**
			 * 参数解析
			 */
			for (int i = 0; i < ja.length(); i++) {
				// An element that is not an object throws outside any per-item catch, so one bad
				// entry drops the whole list: [{...}, 3] returns null.
				JSONObject jo = ja.getJSONObject(i);
				gb = new VIPbean();
				
				// Only sex, headPicture, nickName, userid and cardNumber are read, and every other
				// field of each list entry stays null.
				if (!jo.isNull("sex")) {
					value=jo.getString("sex");
					gb.setSex(value);
				}
				if (!jo.isNull("headPicture")) {
					value=jo.getString("headPicture");
					gb.setHeadPicture(value);
				}	
				if (!jo.isNull("nickName")) {
					value=jo.getString("nickName");
					gb.setNickName(value);
				}
				if (!jo.isNull("userid")) {
					value=jo.getString("userid");
					gb.setUserid(value);
				}
				if (!jo.isNull("cardNumber")) {
					value=jo.getString("cardNumber");
					gb.setCardNumber(value);
				}
				if (gb != null) {
					list.add(gb);
				}
			}
			return list;
		} catch (JSONException e) {
				e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 功能描述：VIP详情的json解析
	 * @param json json字符串
	 */
	public static VIPbean VIPBeanJson(String json){
		if (!TextUtils.notEmpty(json)) {
			return null;
		}
		String value = null;
		VIPbean pbean = null;
		JSONObject jo;
		try {
			// Malformed text or a top-level array throws here, and the method returns null.
			jo = new JSONObject(json);
				pbean = new VIPbean();
				if (!jo.isNull("sex")) {
					value=jo.getString("sex");
					pbean.setSex(value);
				}
				if (!jo.isNull("headPicture")) {
					value=jo.getString("headPicture");
					pbean.setHeadPicture(value);
				}	
				// This parser reads the lowercase key nickname, and card_number below, unlike the
				// list parser.
				if (!jo.isNull("nickname")) {
					value=jo.getString("nickname");
					pbean.setNickName(value);
				}
				if (!jo.isNull("userid")) {
					value=jo.getString("userid");
					pbean.setUserid(value);
				}
				if (!jo.isNull("card_number")) {
					value=jo.getString("card_number");
					pbean.setCardNumber(value);
				}
				if (!jo.isNull("notename")) {
					value=jo.getString("notename");
					pbean.setNotename(value);
				}
				if (!jo.isNull("vip_integral")) {
					value=jo.getString("vip_integral");
					pbean.setVip_integral(value);
				}
				if (!jo.isNull("phonenumber")) {
					value=jo.getString("phonenumber");
					pbean.setPhonenumber(value);
				}
				if (!jo.isNull("orderMoneyCount")) {
					value=jo.getString("orderMoneyCount");
					pbean.setOrderMoneyCount(value);
				}
				if (!jo.isNull("cardname")) {
					value=jo.getString("cardname");
					pbean.setCardname(value);
				}
				if (!jo.isNull("employeename")) {
					value=jo.getString("employeename");
					pbean.setEmployeename(value);
				}
				if (!jo.isNull("get_emp_userid")) {
					value=jo.getString("get_emp_userid");
					pbean.setGet_emp_userid(value);
				}
				if (!jo.isNull("behaviourtaglist")) {
					value=jo.getString("behaviourtaglist");
					pbean.setBehaviourtaglist(value);
				}
				if (!jo.isNull("userAddress")) {
					// userAddress must be a nested object, and only its address member is kept. If
					// userAddress is a plain string, getJSONObject throws and the whole detail
					// result becomes null.
					JSONObject joo = jo.getJSONObject("userAddress");
					if (!joo.isNull("address")) {
						value=joo.getString("address");
						pbean.setUserAddress(value);
					}
				}
				if (!jo.isNull("mer_code")) {
					value=jo.getString("mer_code");
					pbean.setMer_code(value);
				}
				if (!jo.isNull("vip_card_id")) {
					value=jo.getString("vip_card_id");
					pbean.setVip_card_id(value);
				}
				if (!jo.isNull("orderAvgMoney")) {
					value=jo.getString("orderAvgMoney");
					pbean.setOrderAvgMoney(value);
				}
				if (!jo.isNull("mer_code")) {
					value=jo.getString("mer_code");
					pbean.setMer_code(value);
				}
				if (!jo.isNull("get_store")) {
					value=jo.getString("get_store");
					pbean.setGet_store(value);
				}
				if (!jo.isNull("crowdtaglist")) {
					value=jo.getString("crowdtaglist");
					pbean.setCrowdtaglist(value);
				}
				if (!jo.isNull("create_time")) {
					value=jo.getString("create_time");
					pbean.setCreate_time(value);
				}
				if (!jo.isNull("orderAmountCount")) {
					value=jo.getString("orderAmountCount");
					pbean.setOrderAmountCount(value);
				}
				if (!jo.isNull("note")) {
					value=jo.getString("note");
					pbean.setNote(value);
				}
				
			return pbean;
		} catch (JSONException e) {
				e.printStackTrace();
		}
		// Reached only after a JSONException.
		return null;
	}
	
	//默认头像
		public int getDefaultPhoto() {
			return defaultPhoto;
		}
		public void setDefaultPhoto(int defaultPhoto) {
			this.defaultPhoto = defaultPhoto;
		}
}
