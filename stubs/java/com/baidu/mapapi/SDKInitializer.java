// Stand-in for the Baidu map/location/search SDK: initialisation keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context c) {
        context = c;
    }
}
