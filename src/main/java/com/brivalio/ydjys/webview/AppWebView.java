/*
 * WebView that hosts pages which call native actions. It configures its settings, exposes a script
 * bridge named NativeApp, and owns the action manager and message queue that carry calls in and
 * results out. The hosting context must implement AppInterface, because setup reads the activity
 * through it. Replies come back through sendRequstResult into the queue. Loads can be guarded by a
 * timeout thread that reports a connect error to the client.
 */
package com.brivalio.ydjys.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppWebView extends WebView {
	private static final String AppJSApiName = "NativeApp";
	private static final String TAG = "appWebView";
	private AppInterface iApp;
	private AppActionManager actionManager;
	private AppJsApi appJsApi;
	private AppJsMessageQueue jsMessageQueue;
	private AppWebViewClient webViewClient;
	private AppChromeClient chromeClient;
	private String url; // 访问的url
	/** 加载超时检查时记录的标记值 */
	volatile int loadUrlTimeout = 0;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private View mCustomView;

	/**
	 * Keeps the API 16 settings call in its own class so it is reached only on Jelly Bean or
	 * newer.
	 */
	@TargetApi(16)
	private static class Level16Apis {
		static void enableUniversalAccess(WebSettings settings) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
	}

	public AppWebView(Context context) {
		super(context);
		// The context must implement AppInterface; otherwise iApp stays null and setup fails when
		// it reads the activity.
		this.setIapp(context);
		setup();
	}

	public AppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setIapp(context);
		Log.i("app", "init webview");
		this.setWebChromeClient(new AppChromeClient());
		this.setWebViewClient(new AppWebViewClient());
		setup();
	}

	public AppWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setIapp(context);
		this.setWebChromeClient(new AppChromeClient());
		setup();
	}

	@SuppressLint("NewApi")
	public AppWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		this.setIapp(context);
		this.setWebChromeClient(new AppChromeClient());
		this.setWebViewClient(new AppWebViewClient());
		setup();
	}

	public String getTitle() {
		return super.getTitle();
	}

	private void setIapp(Context context) {
		if (AppInterface.class.isInstance(context)) {
			this.iApp = (AppInterface) context;
		}
	}

	private void setup() {
		this.setInitialScale(0);
		this.setVerticalScrollBarEnabled(false);
		this.requestFocusFromTouch();
		WebSettings settings = this.getSettings();
		String ua = settings.getUserAgentString() + "HYSHOPM" + "1.0";
		settings.setUserAgentString(ua);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Level16Apis.enableUniversalAccess(settings);
		}
		// The database and geolocation stores share one private app directory, which is also used
		// as the app cache path below.
		String databasePath = this.iApp.getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(databasePath);
		settings.setGeolocationDatabasePath(databasePath);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		// 10 MB: 1024 * 1024 * 10 = 10,485,760 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 10);
		String path = this.iApp.getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		this.getSettings().setAppCachePath(path);
		this.getSettings().setAppCacheEnabled(true);
		this.requestFocus();
		// Created last because each takes this view and the host, and the bridge must exist before
		// it is exposed.
		this.actionManager = new AppActionManager(this, this.iApp);
		this.jsMessageQueue = new AppJsMessageQueue(this, this.iApp);
		this.appJsApi = new AppJsApi(this.actionManager, this.jsMessageQueue);
		this.exposeJsInterface();
	}

	private void exposeJsInterface() {
		this.addJavascriptInterface(appJsApi, AppJSApiName);
	}

	public void loadUrl(final String url) {
		// about:blank and javascript: URLs skip the timeout; other URLs use it only when the
		// launching intent carries a "url" extra.
		if (url.equals("about:blank") || url.startsWith("javascript:")) {
			loadUrlNow(url);
		} else {
			String loadUrlTimeoutValue = getProperty("url", null);
			if (loadUrlTimeoutValue == null) {
				super.loadUrl(url);
			} else {
				loadUrlIntoView(url);
			}
		}
	}

	public void loadUrl(String url, int time) {
		// Both branches end in loadUrlIntoView(url).
		String loadUrlTimeoutValue = getProperty("url", null);
		if (loadUrlTimeoutValue == null) {
			loadUrlIntoView(url, time);
		} else {
			loadUrlIntoView(url);
		}
	}

	public void loadUrlIntoView(String url, int time) {
		if ((!url.startsWith("javascript:")) && (!canGoBack())) {

		}
		loadUrlIntoView(url);
	}

	/**
	 * Starts a background thread that waits loadUrlTimeoutValue ms (2000 by default, or an intent
	 * extra) and then posts a connect error if loadUrlTimeout has not changed in the meantime.
	 */
	public void loadUrlIntoView(final String url) {
		this.url = url;
		final int currentLoadUrlTimeout = loadUrlTimeout;
		// An intent extra that is not an integer makes parseInt throw NumberFormatException here.
		final int loadUrlTimeoutValue = Integer.parseInt(this.getProperty(
				"loadUrlTimeoutValue", "2000"));
		final AppWebView view = this;
		final Runnable loadError = new Runnable() {
			public void run() {
				view.stopLoading();
				if (AppWebView.this.webViewClient != null) {
					AppWebView.this.webViewClient.onReceivedError(view, WebViewClient.ERROR_CONNECT,
							"connection is timeout", url);
				}
			}
		};
		final Runnable timeoutCheck = new Runnable() {
			public void run() {
				try {
					// wait needs the runnable's own monitor, which this block holds; it returns
					// after the timeout or on interrupt.
					synchronized (this) {
						wait(loadUrlTimeoutValue);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Example: the snapshot is 0 and the field is still 0 after 2000 ms, so the error
				// runnable is posted to the UI thread.
				if (view.loadUrlTimeout == currentLoadUrlTimeout) {
					view.iApp.getActivity().runOnUiThread(loadError);
				}
			}
		};
		this.iApp.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Thread thread = new Thread(timeoutCheck);
				thread.start();
				view.loadUrlNow(url);
			}
		});
	}

	private void loadUrlNow(String url) {
		if (!url.startsWith("javascript:")) {

			super.loadUrl(url);
			Log.i(TAG, "loadUrlNow_" + url);
		}
		if ((url.startsWith("file://")) || (url.startsWith("javascript:"))) {
			super.loadUrl(url);
		}
	}

	public void sendJavascript(String statement) {
	}

	/**
	 * Hands the result to the message queue, which posts delivery to the UI thread.
	 */
	public void sendRequstResult(AppResponseResult result, String callbackId) {
		jsMessageQueue.addResponseResult(callbackId, result);
	}

	/**
	 * Reads an extra from the host activity's launching intent and converts it with toString; a
	 * missing extra or no extras give defaultValue.
	 */
	public String getProperty(String name, String defaultValue) {
		Bundle bundle = this.iApp.getActivity().getIntent().getExtras();
		if (bundle != null) {
			Object p = bundle.get(name);
			if (p != null)
				defaultValue = p.toString();
		}
		return defaultValue;
	}

	/**
	 * 
	 * 获取webview的js上下文环境，以来执行js脚本
	 * 
	 */
	public String stringByEvaluatingJavaScriptFormString(String scriptString) {
		// Stays null when the reflective lookup or call into the private core and frame fails; a
		// null script value becomes the string "null" through String.valueOf.
		String resutl = null;
		Field field;
		try {
			field = WebView.class.getDeclaredField("mWebViewCore");
			field.setAccessible(true);
			Object webViewcore = field.get(this);
			field = webViewcore.getClass().getDeclaredField("mBrowserFrame");
			field.setAccessible(true);
			Object browserFrame = field.get(webViewcore);
			Method method = browserFrame.getClass().getMethod(
					"stringByEvaluatingJavaScriptFromString", String.class);
			Object value = method.invoke(browserFrame, scriptString);
			resutl = String.valueOf(value);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Log.e("app", e.getLocalizedMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("app", e.getMessage());
		}
		return resutl;
	}
}
