/*
 * Asks to withdraw an earlier message, which is identified by rmid carried inside the content
 * JSON. `buildContent` and `toJsonStr` both write rmid into content; `initFromJsonStr` parses the
 * parent fields and then `analyzeContent` restores rmid.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RevokeMessage extends MessageBase {
	
	private String rmid;
	public String getRmid() {
		return rmid;
	}

	public void setRmid(String rmid) {
		this.rmid = rmid;
	}

	@Override
	public MessageBase initFromJsonStr(String jsonStr) {
		// The parent fills content first; `analyzeContent` depends on it.
		super.initFromJsonStr(jsonStr);
		analyzeContent();//解析自定义的内容
		return this;
	}
	
	public void buildContent() {
		try {
			final JSONObject jo=new JSONObject();
			// A null or empty rmid is left out, so content becomes {}.
			if(getRmid()!=null&&!getRmid().equals("")){
				jo.put("rmid", getRmid());
			}
			// On a `JSONException` the trace is printed and content keeps its previous value.
			setContent(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public String toJsonStr() {
		final HashMap<String,Object> jsonMap=super.getJsonMap();
		final HashMap<String,Object> contentMap=new HashMap<String,Object>();
		// Unlike `buildContent`, this puts rmid even when it is null or empty.
		contentMap.put("rmid", getRmid());
		jsonMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonMap);
	}
	/**
	 * "content": "{"rmid" : ""}"
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void analyzeContent() {
		if(StringUtil.isNotNull(getContent())){
			HashMap<String,Object> valueMap=JsonUtil.stringToObject(getContent(), HashMap.class);
			if(valueMap!=null){
				// A missing or null rmid leaves the current value.
				if(valueMap.containsKey("rmid")&&valueMap.get("rmid")!=null){
					setRmid(valueMap.get("rmid").toString());
				}
				
			}
		}
	}

}
