/*
 * Prepares app-wide resources at startup and keeps one static list of KJHttp clients, so that
 * cancelAllHttp can stop the pending requests of every client in it at once.
 */
package com.brivalio.ydjys;

import android.app.Application;

import com.brivalio.brivalio2c.util.FileUtils;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.lantavel.utils.EmoticonsUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;

public class BaseApplication extends Application {

    //将所有的KJhttp请求加入到list中
    public static List<KJHttp> kjHttpList = new ArrayList<KJHttp>();

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化表情数据库
        EmoticonsUtils.initEmoticonsDB(this);
        // The folder is created first because the .nomedia file below is placed inside it.
        FileUtils.createDirFile(PhotoUtils.DRUGIMA_PATH);//创建图片文件夹
        FileUtils.createNewFile(PhotoUtils.DRUGIMA_PATH + ".nomedia");//防止在图库查看
    }

    public static void cancelAllHttp() {
        for (KJHttp kjHttp : kjHttpList) {
            if (kjHttp != null) {
                kjHttp.cancelAll();
            }
        }
        // Emptying the list after cancelling means a later call won't touch these clients again.
        kjHttpList.clear();
    }
}
