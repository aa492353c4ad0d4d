/*
 * Downloads an APK from the "downAppUrl" start extra and opens it in the system installer.
 * onStartCommand starts the download, KJHttp's success callback calls down, and down posts update
 * to the main-thread handler, which opens the file and stops the service. downFile and update each
 * build the ydvipys.apk path separately, so the file name must match in both.
 */
package com.brivalio.ydjys.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 描述 更新应用服务
 */
public class UpdataInfoService extends Service {

    /**
     * Created in onCreate on the main thread, so work posted to it runs there.
     */
    private Handler m_mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        m_mainHandler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service can be restarted with a null intent; in that case nothing is
        // downloaded.
        if(intent!=null){
            if(intent.getStringExtra("downAppUrl")!=null){
                downFile(intent.getStringExtra("downAppUrl"));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downFile(String downloadUrl){
        KJHttp kj=new KJHttp();
        kj.download(new File(Environment.getExternalStorageDirectory(), "ydvipys.apk").getAbsolutePath(), downloadUrl, new HttpCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.i("UpdataInfoService",t);
                down();
            }
        });
    }

    private void down() {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ydvipys.apk")), "application/vnd.android.package-archive");
        // Needed because a Service, not an Activity, starts the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }
}
