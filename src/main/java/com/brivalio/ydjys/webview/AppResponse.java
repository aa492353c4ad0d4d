/*
 * Handle an action method uses to answer one call: it holds the callback id and the result and
 * sends them through the web view's message queue.
 */
package com.brivalio.ydjys.webview;

import org.json.JSONObject;

/**
 * 请求结果
 */
public class AppResponse {

	private String callbackId;
	private AppResponseResult result;
	private boolean keepCallback = false;
	private AppWebView appWebView;

	public AppResponse(String callbackId, AppResponseResult result, AppWebView webView) {
		this.callbackId = callbackId;
		this.result = result;
		this.appWebView = webView;
	}

	/**
	 * Copies this handle's keep-callback flag into the result before sending, so set the flag
	 * first.
	 */
	public void success(JSONObject object) {
		this.result.setKeepCallback(this.isKeepCallback());
		this.result.setResult(object);
		sendResult();
	}

	public void error(JSONObject object) {

	}

	public void sendResult() {
		// Without a web view the result is discarded.
		if (appWebView != null) {
			appWebView.sendRequstResult(result, callbackId);
		}
	}

	public AppResponseResult getResult() {
		return result;
	}

	public void setResult(AppResponseResult result) {
		this.result = result;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public boolean isKeepCallback() {
		return keepCallback;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

}
