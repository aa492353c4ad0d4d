/*
 * Carries an audio chat message: the recording length plus the file type and local path inherited
 * from BinaryMessage. initFromJsonStr lets the base class parse the outer message and then calls
 * analyzeContent to unpack the nested content JSON into these fields. toJsonStr goes the other
 * way, nesting a content string inside the base class's map. buildContent is a separate builder
 * that stores the path under a 'path' key, whereas toJsonStr and analyzeContent use
 * 'fileCachePath'.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频消息
 * 
 *
 */
public class AudioMessage extends BinaryMessage {
	private static final long serialVersionUID = 1L;
	private int recordTime;// 录制时长
	/**
	 * Kept only in memory; none of toJsonStr, buildContent or analyzeContent reads or writes it.
	 */
	private boolean isRead;

	public int getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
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
		HashMap<String, Object> jsonbMap = super.getJsonMap();
		HashMap<String, Object> contentMap = new HashMap<String, Object>();
		contentMap.put("recordTime", getRecordTime());
		contentMap.put("fileTypeName", getFileTypeName());
		contentMap.put("fileCachePath", getFileCachePath());
		// The content map is turned into a string first, so content travels as a JSON string
		// nested inside the outer JSON rather than as an object.
		jsonbMap.put("content", JsonUtil.objectToString(contentMap));
		return JsonUtil.objectToString(jsonbMap);
	}

	/**
	 * 拼装jsonstring内容
	 */
	public void buildContent() {
		try {
			JSONObject jo = new JSONObject();
			// A null or empty path or file type is left out, but recordTime is always written,
			// even when it is 0.
			if (getFileCachePath() != null && !getFileCachePath().equals("")) {
				jo.put("path", getFileCachePath());
			}
			jo.put("recordTime", getRecordTime());
			if (getFileTypeName() != null && !getFileTypeName().equals("")) {
				jo.put("fileTypeName", getFileTypeName());
			}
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
				if(valueMap.containsKey("recordTime") && valueMap.get("recordTime") != null){
					// The parsed value may be a number or text, so it goes through strToInt with 0
					// given as the fallback argument.
					int rtValue = StringUtil.strToInt(valueMap.get("recordTime"), 0);
					setRecordTime(rtValue);
				}
				if(valueMap.containsKey("fileTypeName") && valueMap.get("fileTypeName") != null){
					setFileTypeName(valueMap.get("fileTypeName").toString());
				}
				if(valueMap.containsKey("fileCachePath") && valueMap.get("fileCachePath") != null){
					setFileCachePath(valueMap.get("fileCachePath").toString());
				}
			}
		}
	}
}
