/*
 * Reads success and code from a reply object. A missing key gives false and 0, so an absent status
 * looks like a failure with code 0.
 */
package com.brivalio.brivalio2c.util;

import org.json.JSONObject;

/** The status part of a reply: "success" and "code". */
public class HttpResponseBean {
    private boolean success;
    private int code;

    public static HttpResponseBean jsonResolve(JSONObject jo) {
        HttpResponseBean bean = new HttpResponseBean();
        bean.success = jo.optBoolean("success");
        bean.code = jo.optInt("code");
        return bean;
    }

    public boolean isSuccess() { return success; }
    public int getCode() { return code; }
}
