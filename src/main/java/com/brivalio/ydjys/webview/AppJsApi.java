/*
 * Bridge object exposed to page script; exec maps the short action name and hands the call to the
 * action manager.
 */
package com.brivalio.ydjys.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class AppJsApi {

	private AppActionManager actionManager;

	public AppJsApi(AppActionManager actionManager,
			AppJsMessageQueue jsMessageQueue) {
		this.actionManager = actionManager;
	}
/**
 * 
* Title: exec
* <p>约定了java中接受js的请求的消息</p>
 */
	@JavascriptInterface
	public String exec(String action, String method, String callbackId,
			String arguments) {
		System.out
				.println("============================actionName============================================");
		Log.i("app", action + "-" + method + "-" + callbackId + "-"
				+ arguments);
		// An unmapped name is only logged, so the page gets no callback for it; exec returns an
		// empty string in every case.
		String actionName = AppActionNameMap.findActionByName(action);
		if (actionName != null) {
			actionManager.exec(actionName, method, callbackId, arguments);
		} else {
			Log.i("app", "no action found");
		}
		return "";
	}
}
