package com.brivalio.ydjys.webview;

import android.webkit.WebChromeClient;

/** The app's chrome client (dialogs, titles, progress as the platform handles them). */
public class AppChromeClient extends WebChromeClient {
}
