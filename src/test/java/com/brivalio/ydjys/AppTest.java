package com.brivalio.ydjys;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivalio.brivalio2c.util.HttpUtils;
import com.brivalio.ydjys.bean.JsonOutBean;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.JsonResolve;
import com.brivalio.ydjys.constant.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/** Shared test helpers: the stub servers, waiting on the main looper, and a logged-in employee. */
public final class AppTest {

    private AppTest() {
    }

    /** Starts the stub servers once per JVM; loaded through the system class loader so that all Robolectric sandboxes share them. */
    public static void startServers() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServers").getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("stub servers did not start", e);
        }
    }

    /** Idles the main looper until cond holds; fails the test after 20 s. */
    public static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met within 20 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether this process still holds the file open (Linux's /proc/self/fd). */
    public static boolean isOpen(String path) throws IOException {
        String file = new File(path).getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles())
            if (file.equals(fd.getCanonicalPath()))
                return true;
        return false;
    }

    /** Logs an employee of stubs/backend-data.json in as the login screen does: UrlConfig.Login, then UserBean.JsonResolve of obj. */
    public static UserBean login(String phone, String password) {
        startServers();
        final String[] reply = new String[2];
        UrlConfig.Login(phone, password, new KJHttp(), new HttpUtils.MyHttpCallBack() {
            public void onPreStart(String url) {
            }

            public void onSuccess(String url, String t) {
                reply[0] = t;
            }

            public void onSuccess(String url, String t, String sign) {
                reply[0] = t;
            }

            public void onFailure(String url, int errorNo, String strMsg) {
                reply[1] = errorNo + " " + strMsg;
            }

            public void onFinish(String url) {
            }
        });
        waitFor(() -> reply[0] != null || reply[1] != null);
        assertTrue("login failed: " + reply[1], reply[0] != null);
        JsonOutBean job = JsonResolve.ResolveOut(reply[0]);
        assertTrue("login refused: " + job.getMessage(), job.isSuccess());
        try {
            return UserBean.JsonResolve(new JSONObject(job.getObj()), RuntimeEnvironment.getApplication());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
