package com.brivalio.ydjys.webview;

import android.webkit.WebViewClient;

/** The app's web view client: pages open inside the AppWebView; screens override its callbacks. */
public class AppWebViewClient extends WebViewClient {
}
