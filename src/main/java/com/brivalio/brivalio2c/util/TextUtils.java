package com.brivalio.brivalio2c.util;

public class TextUtils {

    /** True for any non-null text of length > 0; " " counts as not empty. */
    public static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static String ifNullReturn(String value, String dflt) {
        return value == null ? dflt : value;
    }
}
