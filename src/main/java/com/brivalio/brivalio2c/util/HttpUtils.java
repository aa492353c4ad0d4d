/*
 * Wraps KJHttp get and post calls so that results reach a MyHttpCallBack, which also receives the
 * request URL. Each request except the token path is stored in shared static fields, and each
 * later request overwrites the earlier one. HttpRefersh and the no-argument HttpRequest replay the
 * stored request.
 */
package com.brivalio.brivalio2c.util;

import android.util.Log;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class HttpUtils {

	public static final String TOKENPASS = "mall/tlogin";

	public static  KJHttp temporary_kJHttp;
	public static String temporary_url;
	public static HttpParams temporary_params;
	public static boolean temporary_isGet;
	public static  MyHttpCallBack temporary_myHttpCallBack;
	
	/**
	 * Every method gets the URL, so one callback can tell apart the several requests it started.
	 */
	public interface MyHttpCallBack {

		void onPreStart(String url);

		void onSuccess(String url, String t);
		void onSuccess(String url, String t,String sign);

		void onFailure(String url, int errorNo, String strMsg);

		void onFinish(String url);
	}
	
	public static void HttpRefersh (MyHttpCallBack mMyHttpCallBack)
	{
		// The replay runs only when the caller passes the same callback instance that made the
		// stored request. It goes through the overload with sign -1, so the two-argument onSuccess
		// is used even if the first call had a sign.
		if (temporary_myHttpCallBack != null && temporary_myHttpCallBack==mMyHttpCallBack)
		HttpRequest(temporary_kJHttp, temporary_url, temporary_params, temporary_myHttpCallBack,temporary_isGet);
	}
	public static HttpParams getTemporaryParams ()
	{ 
	    return temporary_params;
	}
	  
	public static void HttpRequest ()
	{
		if (temporary_kJHttp!=null && temporary_url!=null &&  temporary_params !=null
				&& temporary_myHttpCallBack!=null)
		HttpRequest(temporary_kJHttp, temporary_url, temporary_params, temporary_myHttpCallBack,temporary_isGet);
	}

	public static void HttpRequest(final KJHttp kJHttp, final String url,
			 HttpParams params, final  MyHttpCallBack myHttpCallBack,final boolean isGet) {
		HttpRequest(kJHttp, url, params, myHttpCallBack, isGet,"-1");
	}

	public static void HttpRequest(final KJHttp kJHttp, final String url,
			 HttpParams params, final  MyHttpCallBack myHttpCallBack,final boolean isGet,final String sign) {
		// A URL that contains the token path is not stored, so the previous request stays in place
		// for a later replay.
		if (!url.contains(TOKENPASS))
		{
			temporary_kJHttp=kJHttp;
			temporary_url=url;
			temporary_params = params;
			temporary_myHttpCallBack=myHttpCallBack;
			temporary_isGet=isGet;
		}
		HttpCallBack httpCallBack = new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				if  (myHttpCallBack !=null)
				myHttpCallBack.onPreStart(url);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					if  (myHttpCallBack !=null) {
						// The sign "-1" marks a call made without a sign and selects the
						// two-argument onSuccess. A null sign throws here and ends in the log line
						// below.
						if (sign.equals("-1")) {
							myHttpCallBack.onSuccess(url, t);
						} else {
							myHttpCallBack.onSuccess(url, t,sign);
						}
					}
				}catch (Exception e){
					Log.e("json","json异常");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				if  (myHttpCallBack !=null)
				myHttpCallBack.onFailure(url, errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if  (myHttpCallBack !=null)
				myHttpCallBack.onFinish(url);
			}

		};
		if (isGet) {
			kJHttp.get(url, params, false, httpCallBack);
		} else {
			kJHttp.post(url, params, false, httpCallBack);
		}
	}

	public static void HttpJsonRequest(final KJHttp kJHttp, final String url,
			 HttpParams params, final  MyHttpCallBack myHttpCallBack,final boolean isGet) {
		// Here the URL must equal the token path exactly to be skipped, so a full URL that only
		// contains the path is still stored.
		if (!url.equals(TOKENPASS))
		{
			temporary_kJHttp=kJHttp;
			temporary_url=url;
			temporary_params = params;
			temporary_myHttpCallBack=myHttpCallBack;
			temporary_isGet=isGet;
		}
		HttpCallBack httpCallBack = new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				if  (myHttpCallBack !=null)
				myHttpCallBack.onPreStart(url);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if  (myHttpCallBack !=null)
				myHttpCallBack.onSuccess(url, t);
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				if  (myHttpCallBack !=null)
				myHttpCallBack.onFailure(url, errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if  (myHttpCallBack !=null)
				myHttpCallBack.onFinish(url);
			}

		};
		
		
		if (isGet) {
			HttpConfig httpConfig= new HttpConfig();
			httpConfig.TIMEOUT=20000;
			kJHttp.jsonGet(url, params, false, httpCallBack);
		} else {
			kJHttp.jsonPost(url, params, false, httpCallBack);
		}
	}

}
