/*
 * Acknowledges another message by carrying that message's type and mid inside the content JSON.
 * Parsing goes through the parent's `initFromJsonStr` first, then `analyzeContent` reads the two
 * fields; `toJsonStr` nests them as a JSON string under content.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

public class ResponseMessage extends MessageBase {

	private MessageType rpMessageType;
	private String rpMid;

	public MessageType getRpMessageType() {
		return rpMessageType;
	}

	public void setRpMessageType(MessageType rpMessageType) {
		this.rpMessageType = rpMessageType;
	}

	public String getRpMid() {
		return rpMid;
	}

	public void setRpMid(String rpMid) {
		this.rpMid = rpMid;
	}

	@Override
	public MessageBase initFromJsonStr(String jsonStr) {
		// The parent fills content first; `analyzeContent` depends on it.
		super.initFromJsonStr(jsonStr);
		analyzeContent();//解析自定义的内容
		return this;
	}
	/*
	 * content模版  { rpMessageType : 对应的消息类型 ， rpMid : '相关的mid'}
	 */
	@Override
	public String toJsonStr() {
		final HashMap<String,Object> jsonMap=super.getJsonMap();
		final HashMap<String,Object> contentMap=new HashMap<String,Object>();
		// `rpMessageType` must be set before serializing, since `getValue()` is called on it; it
		// is sent as its integer code, e.g. REVOKE goes out as 10.
		contentMap.put("rpMessageType", getRpMessageType().getValue());
		contentMap.put("rpMid", getRpMid());
		jsonMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonMap);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void analyzeContent() {
		if (StringUtil.isNotNull(getContent())) {
			final HashMap<String, Object> valueMap = JsonUtil.stringToObject(getContent(),
					HashMap.class);
			if (valueMap != null) {
				// A missing or null key leaves the current field value untouched.
				if (valueMap.containsKey("rpMid") && valueMap.get("rpMid") != null) {
					setRpMid(valueMap.get("rpMid").toString());
				}
				if (valueMap.containsKey("rpMessageType") && valueMap.get("rpMessageType") != null) {
					// The value is read as text and converted with 0 as the fallback argument; 0
					// and any unknown code both map to NONE through `getTypeByValue`.
					int mesType = StringUtil.strToInt(valueMap.get("rpMessageType").toString(), 0);
					setRpMessageType(MessageType.getTypeByValue(mesType));
				}
			}
		}
	}
}
