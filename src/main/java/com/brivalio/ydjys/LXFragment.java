/*
 * Base fragment that reacts to HTTP replies and switches child fragments. onCreateView must run
 * first, because it sets context and kJHttp, which the callbacks use. onSuccess parses each reply
 * and, when the server reports failure, shows the server's message. On code 1014 it asks for a
 * token refresh through UrlConfig.TokenPass, passing this fragment as the callback. The TOKENPASS
 * reply then comes back here and triggers HttpUtils.HttpRequest.
 */
package com.brivalio.ydjys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivalio.brivalio2c.util.HttpResponseBean;
import com.brivalio.brivalio2c.util.HttpUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.bean.JsonOutBean;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.JsonResolve;
import com.brivalio.ydjys.constant.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.ui.SupportFragment;

public abstract class LXFragment extends SupportFragment implements HttpUtils.MyHttpCallBack {

    /**
     * Both fields are overwritten on every onSuccess, so subclasses read the parse of the latest
     * reply.
     */
    protected JsonOutBean job;
    protected GsonUtil.JsonObj outJsonObj;
    public boolean loadPending = true;
    public boolean sign2True = true;
    public boolean sign1false = false;
    public boolean sign2false = false;
    protected int windowState = 1;
    public LXActivity context;
    protected KJHttp kJHttp;
    private SupportFragment currentSupportFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = (LXActivity) getActivity();
        kJHttp = new KJHttp();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPreStart(String url) {
    }

    @Override
    public void onSuccess(String url, String t) {
        job = JsonResolve.ResolveOut(t);
        outJsonObj = GsonUtil.parseJsonWithGson(t, GsonUtil.JsonObj.class);
        // A successful TOKENPASS reply resends here, because the failure branch below handles only
        // replies that were not successful.
        if (job != null && job.isSuccess() && url.equals(UrlConfig.TOKENPASS)) {
            HttpUtils.HttpRequest();//token刷新后重发请求
        }
        if (job != null) {
            if (!job.isSuccess()) {
                if (TextUtils.notEmpty(job.getMessage())) {
                    context.showShortToast(job.getMessage());
                }
                try {
                    // The same text is parsed again to read its numeric code and success flag.
                    HttpResponseBean hrb = HttpResponseBean.jsonResolve(new JSONObject(t));
                    //token过期时刷新token或重新登录
                    if (url.equals(UrlConfig.TOKENPASS)) {
                        if (hrb.isSuccess()) {
                            HttpUtils.HttpRequest();
                        } else {
                            context.showShortToast("登录过期，重新登录");
                        }
                    } else if (hrb.getCode() == 1014) {
                        UrlConfig.TokenPass(context.userBean.getPhone(), context.userBean.getToken(),
                                kJHttp, this);
                    } else if (hrb.getCode() == 1021) {
                        UserBean.clearInfo(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(String url, String t, String sign) {
        // The sign argument is ignored.
        onSuccess(url, t);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        // An errorNo of -1 shows the network message, and any other value shows the server-error
        // message.
        if (errorNo == -1) {
            context.showShortToast("请检查网络");
        } else {
            context.showShortToast("服务器异常");
        }
    }

    @Override
    public void onFinish(String url) {
    }

    public void changeFragment(int resView, SupportFragment targetFragment) {
        // Picking the fragment that is already current skips the transaction entirely.
        if (!targetFragment.equals(currentSupportFragment)) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            // The fragment is added only once and tagged with its class name. Later switches only
            // show or hide it.
            if (!targetFragment.isAdded()) {
                ft.add(resView, targetFragment, targetFragment.getClass().getName());
            }
            // A newly added fragment is not hidden, so it gets no onChange call. onChange runs
            // only when a hidden fragment is shown again.
            if (targetFragment.isHidden()) {
                ft.show(targetFragment);
                targetFragment.onChange();
            }
            if (currentSupportFragment != null
                    && currentSupportFragment.isVisible()) {
                ft.hide(currentSupportFragment);
            }
            currentSupportFragment = targetFragment;
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity's state has been saved.
            ft.commitAllowingStateLoss();
        }
    }
}
