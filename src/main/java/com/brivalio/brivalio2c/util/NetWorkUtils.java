/*
 * Reports the current connection as none, Wi-Fi or mobile, from the ConnectivityManager's active
 * network.
 */
package com.brivalio.brivalio2c.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public enum NetWorkState { NONE, WIFI, MOBILE }

    private final Context context;

    public NetWorkUtils(Context context) {
        this.context = context;
    }

    public NetWorkState getConnectState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetWorkState.NONE;
        // Any connected type other than Wi-Fi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE;
    }
}
