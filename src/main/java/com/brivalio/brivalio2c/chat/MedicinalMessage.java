/*
 * Chat message describing a medicine item: id, name, picture URL, functional text, store id and
 * code. toJsonStr nests all six into a content string within the base class's map. buildContent
 * writes the same six keys but omits empty ones. initFromJsonStr parses the base message and then
 * calls analyzeContent to read every key back, so both directions cover the same fields.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicinalMessage extends MessageBase {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String picUrl;
	private String functional;
	private String storeId;
	private String code;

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

	/**
	 * @return picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * @param picUrl
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * @return functional
	 */
	public String getFunctional() {
		return functional;
	}

	/**
	 * @param functional
	 */
	public void setFunctional(String functional) {
		this.functional = functional;
	}

	/**
	 * @return storeId
	 */
	public String getStoreId() {
		return storeId;
	}

	/**
	 * @param storeId
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * @return code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toJsonStr() {
		// Null fields are still put into the map, so whether they appear in the output depends on
		// how JsonUtil serializes null values.
		HashMap<String, Object> jsonbMap = super.getJsonMap();
		HashMap<String, Object> contentMap = new HashMap<String, Object>();
		contentMap.put("id", getId());
		contentMap.put("storeId", getStoreId());
		contentMap.put("name", getName());
		contentMap.put("picUrl", getPicUrl());
		contentMap.put("functional", getFunctional());
		contentMap.put("code", getCode());
		jsonbMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonbMap);
	}

	/**
	 * 拼装jsonstring内容
	 */
	public void buildContent() {
		try {
			JSONObject jo = new JSONObject();
			// The first four fields use an explicit null-or-empty check, while storeId and code
			// are gated by TextUtils.notEmpty instead.
			if (getId() != null && !getId().equals("")) {
				jo.put("id", getId());
			}
			if (getName() != null && !getName().equals("")) {
				jo.put("name", getName());
			}
			if (getPicUrl() != null && !getPicUrl().equals("")) {
				jo.put("picUrl", getPicUrl());
			}
			if (getFunctional() != null && !getFunctional().equals("")) {
				jo.put("functional", getFunctional());
			}
			if (TextUtils.notEmpty(getStoreId())) {
				jo.put("storeId", getStoreId());
			}
			if (TextUtils.notEmpty(getCode())) {
				jo.put("code", getCode());
			}
			// This is reached only when every put succeeds; on a JSONException the stack trace is
			// printed and the previous content is kept.
			setContent(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public MessageBase initFromJsonStr(String jsonString) {
		super.initFromJsonStr(jsonString);
		// Runs after the base parse, and the same instance is returned so calls can be chained.
		analyzeContent();
		return this;
	}

	/**
	 * 分析content的json字符串
	 */
	@Override
	public void analyzeContent() {
		if (StringUtil.isNotNull(getContent())) {
			HashMap<String, Object> valueMap = JsonUtil.stringToObject(getContent(), HashMap.class);
			if (valueMap != null) {
				// An absent or null key leaves its field as it was. Present values are converted
				// with toString, so a numeric id 42 becomes "42".
				if (valueMap.containsKey("id") && valueMap.get("id") != null) {
					setId(valueMap.get("id").toString());
				}
				if (valueMap.containsKey("code") && valueMap.get("code") != null) {
					setCode(valueMap.get("code").toString());
				}
				if (valueMap.containsKey("storeId") && valueMap.get("storeId") != null) {
					setStoreId(valueMap.get("storeId").toString());
				}
				if (valueMap.containsKey("name") && valueMap.get("name") != null) {
					setName(valueMap.get("name").toString());
				}
				if (valueMap.containsKey("picUrl") && valueMap.get("picUrl") != null) {
					setPicUrl(valueMap.get("picUrl").toString());
				}
				if (valueMap.containsKey("functional") && valueMap.get("functional") != null) {
					setFunctional(valueMap.get("functional").toString());
				}
			}
		}
	}
}
