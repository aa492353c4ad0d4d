// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: request parameters.
package org.kymjs.kjframe.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    /** Values are String, File or byte[], in insertion order; null values are skipped. */
    final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        add(key, value);
    }

    public void put(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        add(key, file);
    }

    public void put(String key, byte[] bytes) {
        add(key, bytes);
    }

    private void add(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
