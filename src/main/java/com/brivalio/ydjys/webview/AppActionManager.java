/*
 * Dispatches a script call to a native action and reports failures back through the response.
 * Plugin classes run on the calling thread, while other actions are posted to the activity's UI
 * thread. Each call builds a fresh entry and a fresh action instance, so no action state carries
 * over between calls.
 */
package com.brivalio.ydjys.webview;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActionManager {

	private AppInterface iApp;
	private AppWebView appWebView;

	public AppActionManager(AppWebView appWebView, AppInterface iapp) {
		this.iApp = iapp;
		this.appWebView = appWebView;
	}

	public AppAction getActionInstance(String action) {
		AppActionEntry entry = new AppActionEntry(action, null);
		return entry.createAction(appWebView, iApp);
	}

	public static boolean isPlugin(String action) {
		return AppActionEntry.isPlugin(action);
	}

	public void exec(final String actionName, final String methodName,
			final String callbackId, final String arguments) {
		// AppPlugin subclasses run directly on the caller's thread, which for page calls is the
		// JavaScript bridge thread rather than the UI thread.
		if (AppActionManager.isPlugin(actionName)) {
			execHelper(actionName, methodName, callbackId, arguments);
		} else {
			iApp.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					execHelper(actionName, methodName, callbackId, arguments);
				}
			});
		}
	}

	public void execHelper(final String actionName, final String methodName,
			final String callbackId, final String arguments) {
		AppActionEntry entry = new AppActionEntry(actionName, methodName);
		AppAction action = entry.createAction(appWebView, iApp);
		AppResponseResult result = AppResponseResult.initWithStatus(AppRequestStatus.OK);
		AppRequest request = new AppRequest(callbackId, null);
		AppResponse response = new AppResponse(callbackId, result, appWebView);
		try {

			// On success the action method owns the reply, and execHelper returns without sending;
			// every failure below falls through to sendResult with the matching status.
			if (action != null) {
				// A malformed arguments string raises JSONException and is reported as
				// PARAMETERS_PARSEERROR; an exception thrown inside the action method arrives
				// wrapped as InvocationTargetException.
				JSONObject object = new JSONObject(arguments);
				request.setArguments(object);
				Method method = entry.getMethod();
				method.invoke(action, request, response);
				return;
			} else {
				result.setStatus(AppRequestStatus.ACTION_NOTFOUND);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setStatus(AppRequestStatus.PARAMETERS_PARSEERROR);
		} catch (NoSuchMethodException e) {
			result.setStatus(AppRequestStatus.METHOD_NOTFOUND);
		} catch (IllegalArgumentException e) {
			result.setStatus(AppRequestStatus.METHOD_PARAMETER_ERROR);
		} catch (IllegalAccessException e) {
			result.setStatus(AppRequestStatus.METHOD_PERMISSION_ERROR);
		} catch (InvocationTargetException e) {
			result.setStatus(AppRequestStatus.METHOD_INVOKE_ERROR);
		}
		response.sendResult();
	}
}
