/*
 * Location-sharing chat message: an address, latitude, longitude and picture URL on top of
 * BinaryMessage's file fields. toJsonStr nests the address, coordinates and picUrl as a content
 * string in the base class's map. initFromJsonStr parses the base message before analyzeContent
 * unpacks those values. buildContent writes content in a different shape: it adds path and
 * fileTypeName, leaves out picUrl, and skips zero coordinates.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图消息
 * 
 *
 */
public class MapMessage extends BinaryMessage {
	private String address;
	private double latitude;
	private double longitude;
	private String picUrl;//图片地址

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * @param longitude
	 */
	public void setLongitude(String longitude) {
		// The String overloads parse with Double.valueOf, which throws NumberFormatException on
		// text such as "abc" and NullPointerException on null.
		this.longitude = Double.valueOf(longitude);
	}
	
	/**
	 * @param latitude
	 */
	public void setLatitude(String latitude) {
		this.latitude = Double.valueOf(latitude);
	}

	/**
	 * @return picUrl
	 */
	String getPicUrl() {
		// This getter is package-private, unlike the other accessors, so it can be reached only
		// from within this package.
		return picUrl;
	}

	/**
	 * @param picUrl
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * json字符串转成对象
	 * @param jsonString
	 * @return
	 */
	public MessageBase initFromJsonStr(String jsonString) {
		super.initFromJsonStr(jsonString);
		analyzeContent();
		return this;
	}

	/**
	 * 消息转成json字符串
	 * @return
	 */
	public String toJsonStr() {
		HashMap<String,Object> jsonbMap = super.getJsonMap();
		HashMap<String,Object> contentMap = new HashMap<String, Object>();
		contentMap.put("address", getAddress());
		contentMap.put("latitude", getLatitude());
		contentMap.put("longitude", getLongitude());
		contentMap.put("picUrl", getPicUrl());
		jsonbMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonbMap);
	}

	/**
	 * 拼装jsonstring内容
	 */
	public void buildContent() {
		try {
			JSONObject jo = new JSONObject();
			if (getFileCachePath() != null && !getFileCachePath().equals("")) {
				jo.put("path", getFileCachePath());
			}
			if (getAddress() != null && !getAddress().equals("")) {
				jo.put("address", getAddress());
			}
			// Zero is treated as unset, so a point exactly on the equator (latitude 0.0) or the
			// prime meridian (longitude 0.0) is left out of the content.
			if (getLongitude() != 0) {
				jo.put("longitude", getLongitude());
			}
			if (getLatitude() != 0) {
				jo.put("latitude", getLatitude());
			}
			if (getFileTypeName() != null && !getFileTypeName().equals("")) {
				jo.put("fileTypeName", getFileTypeName());
			}
			// This is reached only if every put succeeds; on a JSONException the stack trace is
			// printed and the previous content stays.
			setContent(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 分析content的json字符串
	 */
	public void analyzeContent() {
		if(StringUtil.isNotNull(getContent())){
			HashMap<String,Object> valueMap = JsonUtil.stringToObject(getContent(), HashMap.class);
			if(valueMap  != null){
				if(valueMap.containsKey("address") && valueMap.get("address") != null){
					setAddress(valueMap.get("address").toString());
				}
				if(valueMap.containsKey("latitude") && valueMap.get("latitude") != null){
					// Coordinates are read through toString and then Double.valueOf, so both a
					// JSON number 31.2 and the string "31.2" give 31.2. A non-numeric value throws
					// NumberFormatException out of this method.
					setLatitude(Double.valueOf(valueMap.get("latitude").toString()));
				}
				if(valueMap.containsKey("longitude") && valueMap.get("longitude") != null){
					setLongitude(Double.valueOf(valueMap.get("longitude").toString()));
				}
				if (valueMap.containsKey("picUrl") && valueMap.get("picUrl") != null) {
					setPicUrl(valueMap.get("picUrl").toString());
				}
			}
		}
	}
}
