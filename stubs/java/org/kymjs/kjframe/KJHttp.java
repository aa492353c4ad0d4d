// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: HTTP over HttpURLConnection.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onPreStart runs on the calling thread; the request then runs on a worker pool and its other callbacks are
 * posted to the main looper: onLoading*, then onSuccess or onFailure (-1 for an I/O failure, else the HTTP
 * status), then onFinish. A request cancelled by cancelAll() delivers nothing more.
 */
public class KJHttp {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "KJHttp");
        t.setDaemon(true);
        return t;
    });

    private final List<Request> running = new ArrayList<>();

    /**
     * useCache is ignored in this stub, so every call goes to the network, while KJFrame can serve
     * the response from its cache.
     */
    public void get(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        String query = encode(params);
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        start(new Request("GET", url, null, null, callBack));
    }

    public void post(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        start(new Request("POST", url, params == null ? new HttpParams() : params, null, callBack));
    }

    public void jsonGet(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        get(url, params, useCache, callBack);
    }

    public void jsonPost(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        Request r = new Request("POST", url, params == null ? new HttpParams() : params, null, callBack);
        r.json = true;
        start(r);
    }

    public void download(String storeFilePath, String url, HttpCallBack callBack) {
        start(new Request("GET", url, null, storeFilePath, callBack));
    }

    public DownloadController getDownloadController(String storeFilePath, String url) {
        synchronized (running) {
            for (Request r : running) {
                if (storeFilePath.equals(r.file) && url.equals(r.url)) {
                    return r;
                }
            }
        }
        return null;
    }

    public void cancelAll() {
        synchronized (running) {
            for (Request r : running) {
                r.cancelled = true;
            }
            running.clear();
        }
    }

    private void start(Request r) {
        if (r.callBack != null) {
            r.callBack.onPreStart();
        }
        synchronized (running) {
            running.add(r);
        }
        POOL.execute(r);
    }

    private static String encode(HttpParams params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                if (e.getValue() instanceof String) {
                    sb.append(sb.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=')
                            .append(enc((String) e.getValue()));
                }
            }
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private class Request implements Runnable, DownloadController {
        final String method, url, file;
        final HttpParams params;
        final HttpCallBack callBack;
        boolean json;
        volatile boolean cancelled, done;

        Request(String method, String url, HttpParams params, String file, HttpCallBack callBack) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.file = file;
            this.callBack = callBack;
        }

        @Override
        public boolean isDownloading() {
            return !done && !cancelled;
        }

        @Override
        public void run() {
            File tmp = file == null ? null : new File(file + ".tmp");
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(HttpConfig.TIMEOUT);
                c.setReadTimeout(HttpConfig.TIMEOUT);
                c.setRequestMethod(method);
                if (params != null) {
                    writeBody(c);
                }
                int code = c.getResponseCode();
                if (code < 200 || code >= 300) {
                    InputStream err = c.getErrorStream();
                    String msg = err == null ? c.getResponseMessage() : read(err);
                    finish(false, code, msg == null ? "HTTP " + code : msg, -1);
                } else if (tmp == null) {
                    finish(true, 0, read(c.getInputStream()), -1);
                } else {
                    long total = c.getContentLengthLong();
                    if (tmp.getParentFile() != null) {
                        tmp.getParentFile().mkdirs();
                    }
                    long current = 0;
                    int lastPercent = -1;
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            int percent = total > 0 ? (int) (current * 100 / total) : -1;
                            if (total > 0 && current < total && percent != lastPercent) {
                                lastPercent = percent;
                                final long cur = current;
                                post(() -> callBack.onLoading(total, cur));
                            }
                        }
                    }
                    if (cancelled) {
                        tmp.delete();
                        return;
                    }
                    File target = new File(file);
                    if (total > 0 && current != total) {
                        throw new IOException("incomplete download: " + current + " of " + total);
                    }
                    target.delete();
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot rename " + tmp + " to " + target);
                    }
                    finish(true, 0, file, total);
                }
            } catch (Exception e) {
                if (tmp != null) {
                    tmp.delete();
                }
                finish(false, -1, String.valueOf(e), -1);
            } finally {
                done = true;
                synchronized (running) {
                    running.remove(this);
                }
            }
        }

        private void writeBody(HttpURLConnection c) throws IOException {
            boolean multipart = false;
            for (Object v : params.getParams().values()) {
                multipart |= !(v instanceof String);
            }
            byte[] body;
            if (json) {
                JSONObject o = new JSONObject();
                for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                    if (e.getValue() instanceof String) {
                        try {
                            o.put(e.getKey(), e.getValue());
                        } catch (Exception ex) {
                            throw new IOException(ex);
                        }
                    }
                }
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                body = o.toString().getBytes("UTF-8");
            } else if (!multipart) {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = encode(params).getBytes("UTF-8");
            } else {
                String boundary = "----KJHttp" + System.nanoTime();
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                    Object v = e.getValue();
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                    if (v instanceof String) {
                        out.write((head + "\r\n\r\n" + v + "\r\n").getBytes("UTF-8"));
                        continue;
                    }
                    String name = v instanceof File ? ((File) v).getName() : e.getKey() + ".png";
                    out.write((head + "; filename=\"" + name
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    if (v instanceof File) {
                        try (InputStream in = new FileInputStream((File) v)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                            }
                        }
                    } else {
                        out.write((byte[]) v);
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                body = out.toByteArray();
            }
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
        }

        private String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream i = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = i.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        }

        /** Delivers the result (and, for a finished download with a known size, the last progress) in one post. */
        private void finish(boolean ok, int code, String text, long total) {
            post(() -> {
                if (total > 0) {
                    callBack.onLoading(total, total);
                }
                if (ok) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onFailure(code, text);
                }
                callBack.onFinish();
            });
        }

        private void post(Runnable r) {
            if (callBack == null || cancelled) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled) {
                    r.run();
                }
            });
        }
    }
}
