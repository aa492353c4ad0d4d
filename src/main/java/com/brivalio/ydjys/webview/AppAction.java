/*
 * Base type for native actions called from page script; initialize binds an instance to its web
 * view and host before any of its methods run.
 */
package com.brivalio.ydjys.webview;

import android.content.Intent;

/**
 * 
* title: 一切Action都从该类继承 
* description: 一切Action都从该类继承 
 */
public class AppAction {

	/** action所在的webview */
	public AppWebView webView;
	private String callbackId;
	public AppInterface iapp;

	public void initialize(AppWebView webView, AppInterface iapp) {
		this.webView = webView;
		this.iapp = iapp;
	}
	/**
	 * 
	 * 当有activity返回结果的时候回调该方法
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

}
