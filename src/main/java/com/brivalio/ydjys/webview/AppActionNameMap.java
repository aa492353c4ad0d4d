/*
 * Maps short action names sent from the page to fully qualified class names; an unknown or null
 * name gives null.
 */
package com.brivalio.ydjys.webview;

import java.util.HashMap;

public final class AppActionNameMap {
	private static HashMap<String, String> nameMap = new HashMap<String, String>();
	static {
		nameMap.put("CommonPlugin", "com.brivalio.hyshop.plugin.CommonPlugin");
	}

	public static String findActionByName(String action) {
		if (action != null && nameMap.containsKey(action)) {
			return nameMap.get(action);
		}
		return null;
	}
}
