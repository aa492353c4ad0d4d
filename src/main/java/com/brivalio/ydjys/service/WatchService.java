/*
 * Started-only service with no behavior of its own; onBind returns null, so clients cannot bind to
 * it.
 */
package com.brivalio.ydjys.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WatchService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
