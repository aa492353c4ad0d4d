/*
 * Holds the status, message and JSON payload of one call's outcome and serializes them into the
 * object the page receives. The static factories differ only in which fields they leave null.
 * keepCallback is not written into the JSON; the message queue places it into the generated call.
 */
package com.brivalio.ydjys.webview;

import org.json.JSONException;
import org.json.JSONObject;

public class AppResponseResult {
	private AppRequestStatus status;
	private JSONObject result;
	private String message;
	private boolean keepCallback;
	private String callbackId;

	public boolean isKeepCallback() {
		return keepCallback;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public AppResponseResult(AppRequestStatus status, JSONObject result,
			String message) {
		super();
		this.status = status;
		this.result = result;
		this.message = message;
	}

	public static AppResponseResult initWithStatus(AppRequestStatus status) {
		return initWithStatus(status, null, null);
	}

	public static AppResponseResult initWithStatus(AppRequestStatus status,
			JSONObject result) {
		return initWithStatus(status, result, null);
	}

	public static AppResponseResult initWithStatus(AppRequestStatus status,
			JSONObject result, String message) {
		return new AppResponseResult(status,
				result, message);
	}

	/**
	 * 
	 * {
	 * 
	 * statusCode:0,
	 * 
	 * statusDescription:'ok',
	 * 
	 * message:'',
	 * 
	 * result:{
	 * 
	 * data:'aaaa',
	 * 
	 * aa:'bbb'
	 * 
	 * }
	 * 
	 * }
	 * 
	 */
	public JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so a null message or result is
			// left out; for example initWithStatus(OK) produces only statusCode 0 and
			// statusDescription "ok".
			object.put("statusCode", this.status.getCode());
			object.put("statusDescription", this.status.getDescripton());
			object.put("message", this.message);
			object.put("result", this.result);
		} catch (JSONException e) {
			e.printStackTrace();
			setStatus(AppRequestStatus.RESULT_PARSEERROR);
		}
		return object;
	}

	public AppRequestStatus getStatus() {
		return status;
	}

	public void setStatus(AppRequestStatus status) {
		this.status = status;
	}

	public String toJsonString() {
		return this.toJsonObject().toString();
	}

	public JSONObject getResult() {
		return result;
	}

	public void setResult(JSONObject result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
