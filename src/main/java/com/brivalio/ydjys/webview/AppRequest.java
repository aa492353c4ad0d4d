/*
 * Carries one call's callback id and parsed JSON arguments to the action method.
 */
package com.brivalio.ydjys.webview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* title: 请求
* description: 请求
 */
public class AppRequest {
	/** 标识码 */
	private String callbackId;
	private JSONObject arguments;

	public AppRequest(String callbackId, JSONObject arguments) {
		this.callbackId = callbackId;
		this.arguments = arguments;
	}

	public JSONObject getArguments() {
		return arguments;
	}

	public void setArguments(JSONObject arguments) {
		this.arguments = arguments;
	}

	/**
	 * Returns null when no arguments are set or the key is absent; the JSON error is printed, not
	 * thrown.
	 */
	public String getStringParameter(String key) {
		String value = null;
		if (this.arguments != null) {
			try {
				value = this.arguments.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
