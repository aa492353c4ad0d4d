/*
 * Opens ImagePagerActivity, passing the tapped index, the cached paths and the network URLs as
 * intent extras.
 */
package com.brivalio.ydjys.Util;

import android.content.Context;
import android.content.Intent;

import com.brivalio.ydjys.activity.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 控制公共Activity跳转
 */

public class PublicActivityStartUtil {


    /**
     * 启动展示图片页面
     *
     * @param cachePhotoPaths 已缓存到本地的Url地址
     * @param urlPhotoPaths   网络地址URL
     * @param index           点中的对应的Url地址下标
     */
    public static void StartImagePagerActivity(Context context, ArrayList<String> cachePhotoPaths, ArrayList<String> urlPhotoPaths, int index) {
        // No new-task flag is set, so callers need to pass an Activity context. The extra keys
        // must match the ones ImagePagerActivity reads.
        Intent intent = new Intent();
        intent.setClass(context, ImagePagerActivity.class);
        intent.putExtra("photoIndex", index);
        intent.putStringArrayListExtra("cachePhotoPaths", cachePhotoPaths);
        intent.putStringArrayListExtra("urlPhotoPaths", urlPhotoPaths);
        context.startActivity(intent);
    }
}
