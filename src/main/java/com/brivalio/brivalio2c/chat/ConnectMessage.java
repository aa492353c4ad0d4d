/*
 * Builds and parses the connection message that identifies a user and device to the server.
 * toJsonStr packs the identity fields into a content JSON string nested in the base class's map.
 * initFromJsonStr lets the base class parse the outer message before analyzeContent unpacks
 * content. toJsonStr writes seven fields but analyzeContent restores only five, so a userName or
 * device set before sending does not survive a parse round trip.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

/**
 * 连接消息
 * @ClassName: ConnectMessage 
 */
public class ConnectMessage extends MessageBase{
	private String userId;//用户id
	private String token;//用户token
	private String deviceToken;//设备id
	private String timeStamp;//时间戳
	/**
	 * Being an int, this reads back as 0 when the key is absent on a new instance or when strToInt
	 * falls back.
	 */
	private int userType;//登录的用户类型(从0开始)
	private String userName;// 用户名称
	private String device;// 设备 (bd ,ali, apns)

	/**
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return deviceToken
	 */
	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * @param deviceToken
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * @return timeStamp
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @return userType
	 */
	public int getUserType() {
		return userType;
	}

	/**
	 * @param userType
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * @return device
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * @param device
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	@Override
	public MessageBase initFromJsonStr(String jsonString) {
		super.initFromJsonStr(jsonString);
		analyzeContent();
		return this;
	}
	
	@Override
	public String toJsonStr() {
		HashMap<String,Object> jsonbMap = super.getJsonMap();
		HashMap<String,Object> contentMap = new HashMap<String, Object>();
		contentMap.put("userId", getUserId());
		contentMap.put("token", getToken());
		contentMap.put("deviceToken", getDeviceToken());
		contentMap.put("timeStamp", getTimeStamp());
		contentMap.put("userType", getUserType());
		contentMap.put("userName", getUserName());
		contentMap.put("device", getDevice());
		// Content is serialized to a string first, so it is a JSON string inside the outer JSON;
		// the outer map's other keys come from the base class.
		jsonbMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonbMap);
	}

	@Override
	public void analyzeContent() {
		if(StringUtil.isNotNull(getContent())){
			HashMap<String,Object> valueMap = JsonUtil.stringToObject(getContent(), HashMap.class);
			// Each key is copied only when it is present and non-null, so a missing key keeps any
			// value already on the object instead of clearing it.
			if (valueMap != null) {
				if (valueMap.containsKey("userId") && valueMap.get("userId") != null) {
					setUserId(valueMap.get("userId").toString());//格式为用户类型+userid
				}
				if (valueMap.containsKey("token") && valueMap.get("token") != null) {
					setToken(valueMap.get("token").toString());
				}
				if (valueMap.containsKey("deviceToken") && valueMap.get("deviceToken") != null) {
					setDeviceToken(valueMap.get("deviceToken").toString());
				}
				if (valueMap.containsKey("timeStamp") && valueMap.get("timeStamp") != null) {
					setTimeStamp(valueMap.get("timeStamp").toString());
				}
				if (valueMap.containsKey("userType") && valueMap.get("userType") != null) {
					// Unlike the string fields, userType goes through strToInt with 0 as the
					// fallback, so either the text "3" or the number 3 gives 3.
					setUserType(StringUtil.strToInt(valueMap.get("userType").toString(), 0));
				}
			}
		}
	}

}
