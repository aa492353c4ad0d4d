/*
 * Carries an image message whose file URL, cache path and type name (held by `BinaryMessage`) and
 * an Android flag are packed into the message's content JSON string and read back from it.
 * `initFromJsonStr` parses the common fields through the parent, then `analyzeContent` fills the
 * picture fields from content. `toJsonStr` does the reverse by nesting the content map, as a
 * string, inside the parent's map.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessage extends BinaryMessage{
	/**
	 * `toJsonStr` does not write width and height and `analyzeContent` does not read them, so they
	 * exist only in memory.
	 */
	int width, height;

	/**
	 * 是否是安卓设备上传图片缓存标识
	 */
	private String fromAndroid = "1";

	public String getFromAndroid() {
		return fromAndroid;
	}

	public void setFromAndroid(String fromAndroid) {
		this.fromAndroid = fromAndroid;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public MessageBase initFromJsonStr(String jsonStr) {
		// The parent must run first so that `getContent()` holds the received content before
		// `analyzeContent` reads it.
		super.initFromJsonStr(jsonStr);
		analyzeContent();//解析自定义的内容
		return this;
	}
	/**
	 * 图片url在json字段的key的值为 picUrl
	 */
	public void buildContent() {
		try {
			final JSONObject jo=new JSONObject();
			if(getFileCachePath()!=null&&!getFileCachePath().equals("")){
				jo.put("path", getFileCachePath());
			}
			if(getFileUrl()!=null&&!getFileUrl().equals("")){
				jo.put("picUrl", getFileUrl());
			}
			if(getFileTypeName()!=null&&!getFileTypeName().equals("")){
				jo.put("fileTypeName", getFileTypeName());
			}
			setContent(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public String toJsonStr() {
		final HashMap<String,Object> jsonMap=super.getJsonMap();
		final HashMap<String,Object> contentMap=new HashMap<String,Object>();
		contentMap.put("picUrl", getFileUrl());
		contentMap.put("fileTypeName", getFileTypeName());
		contentMap.put("fileCachePath", getFileCachePath());
		contentMap.put("fromAndroid", getFromAndroid());
		
		// The content map becomes a JSON string stored as one value of the outer map, so it is
		// escaped inside the final JSON; null fields are put in the map too.
		jsonMap.put("content", JsonUtil.objectToString(contentMap));
		
		return JsonUtil.objectToString(jsonMap);
	}
	/**
	 * 图片url在json字段的key的值为 picUrl
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void analyzeContent() {
		// Each key overwrites its field only when present and non-null, so missing keys keep
		// current values, e.g. fromAndroid stays "1".
		if(StringUtil.isNotNull(getContent())){
			final HashMap<String,Object> valueMap=JsonUtil.stringToObject(getContent(), HashMap.class);
			if(valueMap!=null){
				if(valueMap.containsKey("fileTypeName")&&valueMap.get("fileTypeName")!=null){
					setFileTypeName(valueMap.get("fileTypeName").toString());
				}
				if(valueMap.containsKey("picUrl")&&valueMap.get("picUrl")!=null){
					setFileUrl(valueMap.get("picUrl").toString());
				}
				if(valueMap.containsKey("fileCachePath")&&valueMap.get("fileCachePath")!=null){
					setFileCachePath(valueMap.get("fileCachePath").toString());
				}
				if(valueMap.containsKey("fromAndroid")&&valueMap.get("fromAndroid")!=null){
					setFromAndroid(valueMap.get("fromAndroid").toString());
				}
			}
		}
	}

}
