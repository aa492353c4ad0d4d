package com.brivalio.ydjys.Util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** The parsed object, or null for null or malformed json. */
    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The reply envelope's top-level fields. */
    public static class JsonObj {
        private boolean success;
        private String msg;
        private int pageIndex;

        public boolean isSuccess() { return success; }
        public String getMsg() { return msg; }
        public int getPageIndex() { return pageIndex; }
    }
}
