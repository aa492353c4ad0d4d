/*
 * Asks the server for the current app release and compares its edition string with the installed
 * version name. When they differ, a dialog offers the update, and confirming sends a broadcast and
 * starts UpdataInfoService, both carrying the download URL. Callers construct it with a Context,
 * may call setToast, and then call checkVersion. The reply arrives through the
 * HttpUtils.MyHttpCallBack methods. isToast only controls the "already latest" message and
 * server-side error messages, while transport failures are always shown.
 */
package com.brivalio.ydjys.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.brivalio.brivalio2c.util.HttpUtils;
import com.brivalio.ydjys.bean.JsonOutBean;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.constant.JsonResolve;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.service.UpdataInfoService;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;

public class CheckVersion implements HttpUtils.MyHttpCallBack {

    /**
     * This context is used both for the AlertDialog and for toasts, so it must be able to show a
     * dialog, for example an Activity.
     */
    Context context;
    KJHttp kJHttp;
    public String data;

    public CheckVersion(Context context) {
        this.context = context;
        kJHttp = new KJHttp();
    }

    /**
     * The request is sent with this object as the callback, so the result comes back in
     * onSuccess(url, t) or onFailure.
     */
    public void checkVersion() {
        UrlConfig.CheckVersion(kJHttp, this);
    }


    @Override
    public void onPreStart(String url) {

    }

    @Override
    public void onSuccess(String url, String t, String sign) {

    }

    @Override
    public void onSuccess(String url, String t) {
        JsonOutBean job = JsonResolve.ResolveOut(t);
        if (job.isSuccess()) {
            //版本更新
            try {
                JSONObject dataJson= new JSONObject(job.getObj());
                // The URL is final because the confirm button's listener captures it. getString
                // throws JSONException for a missing key, which skips the dialog entirely.
                final String appDownAddress =dataJson.getString("appDownAddress");
                String appEdition = dataJson.getString("appEdition");
                String appUpdateDescription =dataJson.getString("appUpdateDescription");
                dataJson.getString("appcode");
                dataJson.getString("id");

                //检测有无新版本
                if (!SystemUtils.getVersionName(context).equals(appEdition)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("更新提示");
                    // Each "$" in the server text becomes a line break in the dialog message.
                    builder.setMessage(appUpdateDescription.replace("$","\r\n"));
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The broadcast and the service both get the URL under the same
                            // "downAppUrl" key.
                            Intent intent = new Intent(CustomAction.UpdataVersion(context));
                            intent.putExtra("downAppUrl", appDownAddress);
                            Intent serviceIntent = new Intent(context, UpdataInfoService.class);
                            serviceIntent.putExtra("downAppUrl", appDownAddress);
                            context.sendBroadcast(intent);
                            context.startService(serviceIntent);
                            Toast.makeText(context, "正在更新", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                } else {
                    if(isToast) {
                        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // A malformed reply only logs the stack trace, and the user sees nothing.
                e.printStackTrace();
            }
        }else{
            if(isToast) {
                Toast.makeText(context, job.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        // Network failures are shown even when isToast is false.
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This defaults to false, so a check stays silent unless setToast(true) was called.
     */
    boolean isToast;

    public boolean isToast() {
        return isToast;
    }

    public void setToast(boolean toast) {
        isToast = toast;
    }
}
