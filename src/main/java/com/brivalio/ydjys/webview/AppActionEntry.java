/*
 * Resolves one action from a fully qualified class name and a method name using reflection. The
 * class is loaded on first use and cached. createAction builds an instance through the no-argument
 * constructor and binds it. getMethod looks up a public method that takes an AppRequest and an
 * AppResponse. A class that cannot be loaded or instantiated yields null rather than an exception;
 * only a missing method is rethrown.
 */
package com.brivalio.ydjys.webview;

import java.lang.reflect.Method;

public class AppActionEntry {
	private String actionName;
	private String methodName;
	private AppAction appActon;
	private Class<AppAction> appClass;
	private Method appMethod;

	public AppActionEntry(String actionName, String methodName) {
		this.actionName = actionName;
		this.methodName = methodName;
	}

	public Class getAppClass() {
		if (appClass == null) {
			this.appClass = getClassByActionName(actionName);
		}
		return this.appClass;
	}

	/**
	 * Loads the class first if needed, and returns null when the class did not load or no method
	 * name was given.
	 */
	public Method getMethod() throws NoSuchMethodException {
		if (this.appClass == null) {
			getAppClass();
		}
		if (this.appClass != null && methodName != null) {
			try {
				this.appMethod = this.appClass.getMethod(this.methodName,
						AppRequest.class, AppResponse.class);
				return this.appMethod;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				throw e;
			}

		}
		return null;
	}

	public AppAction createAction(AppWebView webView, AppInterface iapp) {
		Class appClass = getAppClass();
		try {
			if (isActionClass(appClass)) {
				this.appActon = (AppAction) appClass.newInstance();
				appActon.initialize(webView, iapp);
				return this.appActon;
			} else {
				return null;
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null or empty name and a class that cannot be found both give null.
	 */
	private static Class getClassByActionName(String actionName) {
		Class appClass = null;
		if (actionName != null && !actionName.equals("")) {
			try {
				appClass = Class.forName(actionName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appClass;
	}

	public boolean isActionClass(Class aclass) {
		return (aclass != null && AppAction.class.isAssignableFrom(aclass)) ? true
				: false;
	}

	public static boolean isPlugin(String actionName) {
		Class aclass = getClassByActionName(actionName);
		return (aclass != null && AppPlugin.class.isAssignableFrom(aclass)) ? true
				: false;
	}

	public AppAction getAction() {
		return appActon;
	}

	public String getActionName() {
		return actionName;
	}

	public String getMethodName() {
		return methodName;
	}

}
