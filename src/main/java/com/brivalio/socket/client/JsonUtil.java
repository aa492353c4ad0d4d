/*
 * Converts objects to JSON strings and back with fastjson. A null object gives an empty string and
 * a null string gives null, without calling the library.
 */
package com.brivalio.socket.client;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

	public static String objectToString(Object obj) {
		String returnValue = "";
		if (obj != null) {
			// Passed as fastjson's prettyFormat flag, so the output is compact single-line JSON.
			boolean booleanWriteContentUseWidthValue = false;
			returnValue = JSON.toJSONString(obj, booleanWriteContentUseWidthValue);
		}
		return returnValue;
	}

	public static <T> T stringToObject(String jsonStr, Class<T> cls) {
		T returnValue = null;
		if (jsonStr != null) {
			returnValue = JSON.parseObject(jsonStr, cls);
		}
		return returnValue;
	}
}
