/*
 * Reports a change in the client app's state as a chat message whose content JSON holds a single
 * status number. toJsonStr nests that number into the base class's map as a content string.
 * initFromJsonStr parses the base message and then calls analyzeContent to read the number back.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

/**
 * 客户端状态切换消息
 * @ClassName: ClientStatusMessage 
 */
public class ClientStatusMessage extends MessageBase {
	
	private int status; //1 进入后台;2 切回前台

	/**
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toJsonStr() {
		HashMap<String,Object> jsonbMap = super.getJsonMap();
		HashMap<String,Object> contentMap = new HashMap<String, Object>();
		contentMap.put("status", getStatus());
		jsonbMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonbMap);
	}

	@Override
	public MessageBase initFromJsonStr(String jsonString) {
		super.initFromJsonStr(jsonString);
		analyzeContent();
		return this;
	}

	public void analyzeContent() {
		if (StringUtil.isNotNull(getContent())) {
			HashMap<String, Object> valueMap = JsonUtil.stringToObject(getContent(), HashMap.class);
			if (valueMap != null) {
				if (valueMap.containsKey("status") && valueMap.get("status") != null) {
					// A missing or null key leaves status unchanged. A present value is converted
					// through strToInt with 0 as the fallback argument.
					setStatus(StringUtil.strToInt(valueMap.get("status"), 0));
				}
			}
		}
	}

}
