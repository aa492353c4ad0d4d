/*
 * Carries a video message whose URL, cache path, type name and Android flag live in the content
 * JSON, while a thumbnail Bitmap stays local. The constructor tags it VIDEO. `initFromJsonStr`
 * parses the common fields through the parent and then `analyzeContent` fills the video fields;
 * `toJsonStr` and `buildContent` write them back into content.
 */
package com.brivalio.brivalio2c.chat;

import android.graphics.Bitmap;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMessage extends BinaryMessage {
	/**
	 * `toJsonStr` and `analyzeContent` do not include it, so it is never sent or received through
	 * this class.
	 */
	private Bitmap thumbnailphoto;//视频缩略图
	/**
	 * 是否是安卓设备上传视频缓存标识
	 */
	private String fromAndroid = "1";

	public VideoMessage(){
		setMessageType(MessageType.VIDEO);
	}

	public String getFromAndroid() {
		return fromAndroid;
	}

	public void setFromAndroid(String fromAndroid) {
		this.fromAndroid = fromAndroid;
	}

	public Bitmap getThumbnailphoto() {
		return thumbnailphoto;
	}

	public void setThumbnailphoto(Bitmap thumbnailphoto) {
		this.thumbnailphoto = thumbnailphoto;
	}

	@Override
	public MessageBase initFromJsonStr(String jsonStr) {
		// The parent fills content first; `analyzeContent` depends on it.
		super.initFromJsonStr(jsonStr);
		analyzeContent();//解析自定义的内容
		return this;
	}

	/**
	 * 视频url在json字段的key的值为 videoUrl
	 */
	public void buildContent() {
		try {
			final JSONObject jo = new JSONObject();
			if (getFileCachePath() != null && !getFileCachePath().equals("")) {
				jo.put("path", getFileCachePath());
			}
			if (getFileUrl() != null && !getFileUrl().equals("")) {
				jo.put("videoUrl", getFileUrl());
			}
			if (getFileTypeName() != null && !getFileTypeName().equals("")) {
				jo.put("fileTypeName", getFileTypeName());
			}
			setContent(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toJsonStr() {
		final HashMap<String, Object> jsonMap = super.getJsonMap();
		final HashMap<String, Object> contentMap = new HashMap<String, Object>();
		// Null fields still go into the map; the URL key is videoUrl, matching what
		// `analyzeContent` reads.
		contentMap.put("videoUrl", getFileUrl());
		contentMap.put("fileTypeName", getFileTypeName());
		contentMap.put("fileCachePath", getFileCachePath());
		contentMap.put("fromAndroid", getFromAndroid());

		// The content map is turned into a string and stored as one value of the outer map, so it
		// is escaped inside the final JSON.
		jsonMap.put("content", JsonUtil.objectToString(contentMap));

		return JsonUtil.objectToString(jsonMap);
	}

	/**
	 * 
	 * 视频url在json字段的key的值为 videoUrl
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void analyzeContent() {
		// Only present, non-null keys overwrite fields, e.g. content {"videoUrl":"u"} changes the
		// URL and keeps fromAndroid at "1".
		if (StringUtil.isNotNull(getContent())) {
			final HashMap<String, Object> valueMap = JsonUtil
					.stringToObject(getContent(), HashMap.class);
			if (valueMap != null) {
				if (valueMap.containsKey("fileTypeName")
						&& valueMap.get("fileTypeName") != null) {
					setFileTypeName(valueMap.get("fileTypeName").toString());
				}
				if (valueMap.containsKey("videoUrl")
						&& valueMap.get("videoUrl") != null) {
					setFileUrl(valueMap.get("videoUrl").toString());
				}
				if (valueMap.containsKey("fileCachePath")
						&& valueMap.get("fileCachePath") != null) {
					setFileCachePath(valueMap.get("fileCachePath").toString());
				}
				if (valueMap.containsKey("fromAndroid")
						&& valueMap.get("fromAndroid") != null) {
					setFromAndroid(valueMap.get("fromAndroid").toString());
				}
			}
		}
	}
}
