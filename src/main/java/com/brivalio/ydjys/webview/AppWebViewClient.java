package com.brivalio.ydjys.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's web view client: pages open inside the AppWebView; screens override its callbacks. */
public class AppWebViewClient extends WebViewClient {

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// a finished page ends the load timeout of AppWebView.loadUrlIntoView
		if (view instanceof AppWebView) {
			((AppWebView) view).loadUrlTimeout++;
		}
	}
}
