/*
 * Queues JavaScript for the web view and runs it one message per UI-thread task. Each enqueue
 * posts a runnable that pops the oldest message, encodes it and loads it as a javascript: URL, so
 * messages run in arrival order. Raw statements are sent as they are. Response results become a
 * deferred callback call that carries the callback id, the status code, the JSON result and the
 * keep-callback flag. The queue is guarded by the instance monitor because enqueues can come from
 * threads other than the UI thread.
 */
package com.brivalio.ydjys.webview;

import java.util.LinkedList;

public class AppJsMessageQueue {

	private static class AppJsMessage {
		final String callbackId;
		final AppResponseResult rpResult;

		AppJsMessage(String callbackId) {
			this.callbackId = callbackId;
			rpResult = null;
		}

		AppJsMessage(String callbackId, AppResponseResult result) {
			this.callbackId = callbackId;
			this.rpResult = result;
		}

		StringBuilder encodeJsMessage(StringBuilder sb) {
			if (rpResult != null) {
				sb.append(rpResult.toJsonString());
			}
			return sb;
		}
	}

	private class LoadUrlBridgeMode
			implements
				AppJsMessageQueue.BridgeMode {
		final Runnable runnable = new Runnable() {
			public void run() {
				// Null means the queue was already empty, so nothing is loaded.
				String js = popAndEncodeMessage();
				if (js != null)
					webView.loadUrl("javascript:" + js);
			}
		};

		/**
		 * Posts one drain task per call, and each task removes at most one message.
		 */
		public void onExecuteJsMessage() {
			iApp.getActivity().runOnUiThread(runnable);
		}
	}

	private interface BridgeMode {
		void onExecuteJsMessage();
	}

	private AppWebView webView;
	private LoadUrlBridgeMode loadUrlMode;
	private AppInterface iApp;
	/**
	 * Shared by the enqueuing threads and the UI-thread consumer, and touched only under the
	 * instance lock.
	 */
	private final LinkedList<AppJsMessage> messageQueue = new LinkedList<AppJsMessage>();

	public AppJsMessageQueue(AppWebView webView, AppInterface iapp) {
		super();
		this.webView = webView;
		iApp = iapp;
		loadUrlMode = new LoadUrlBridgeMode();
	}

	public void addJavaScript(String statement) {
		this.enqueueMessage(new AppJsMessage(statement));
	}

	public void addResponseResult(String callbackId, AppResponseResult result) {
		// A result without a callback id is dropped without notice.
		if (callbackId != null) {
			AppJsMessage message = new AppJsMessage(callbackId, result);
			enqueueMessage(message);
		}
	}

	public void enqueueMessage(AppJsMessage message) {
		synchronized (this) {
			this.messageQueue.add(message);
			this.loadUrlMode.onExecuteJsMessage();
		}
	}

	public String popAndEncodeMessage() {
		synchronized (this) {
			int length = this.messageQueue.size();
			if (length == 0) {
				return null;
			}
			AppJsMessage message = this.messageQueue.removeFirst();
			// addJavaScript queues its statement in callbackId, with no result
			if (message.rpResult == null) {
				return message.callbackId;
			}

			// 返回的结果格式:setTimeout(function(){EApp.callback('callbackId',
			// statusCode, 'json', keepCallback)},0)
			StringBuilder sb = new StringBuilder();
			sb.append("setTimeout(function(){EApp.callback(");
			// callbackId and the JSON go into single-quoted JS literals, so escape them
			sb.append("'").append(escapeJsString(message.callbackId)).append("'");
			sb.append(",").append(message.rpResult.getStatus().getCode());
			sb.append(",").append("'").append(escapeJsString(message.rpResult.toJsonString())).append("'");
			sb.append(",").append(message.rpResult.isKeepCallback());
			sb.append(")},0)");
			return sb.toString();
		}
	}

	/**
	 * Escapes a value for a single-quoted JavaScript literal; for example a'b becomes a\'b, a
	 * newline becomes backslash-n, and % and < become Unicode escapes. Null gives an empty string.
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': out.append("\\\\"); break;
				case '\'': out.append("\\'"); break;
				case '"': out.append("\\\""); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\u2028': out.append("\\u2028"); break;
				case '\u2029': out.append("\\u2029"); break;
				case '%': out.append("\\u0025"); break;
				case '<': out.append("\\u003c"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
