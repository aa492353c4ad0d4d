/*
 * Sends a file or a bitmap as a single POST parameter through one shared KJHttp instance and
 * reports to the caller's callback.
 */
package com.brivalio.brivalio2c.util;

import android.graphics.Bitmap;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class UploadUtil {

	public static KJHttp mKJHttp = new KJHttp();

	/**
	 * key is the parameter name the file is sent under; callback receives the request's start,
	 * result, failure and finish events.
	 */
	public static void upLoadFile(String url, String key, File file,
			HttpCallBack callback) {
		HttpParams hp = new HttpParams();
		hp.put(key, file);
		mKJHttp.post(url, hp, false, callback);
		HttpCallBack httpCallBack = new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}


			public void onLoading(long count, long current) {
			};

		};

	}

	public static void upLoadBitmap(String url, String key, Bitmap bitmap,
			HttpCallBack callback) {
		HttpParams hp = new HttpParams();
		// The bitmap is turned into bytes by PhotoUtils before it is sent under the key.
		hp.put(key, PhotoUtils.Bitmap2Bytes(bitmap));
		mKJHttp.post(url, hp, false, callback);
	}
}
