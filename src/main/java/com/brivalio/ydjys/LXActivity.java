/*
 * Supplies the shared lifecycle, navigation and HTTP reply handling that concrete screens build
 * on. Each screen adds its KJHttp to BaseApplication.kjHttpList and itself to the KJActivityStack
 * on creation, and removes both in onDestroy. Screens swap content through changeFragment, which
 * tracks the one fragment currently shown. The lazily built InformFragment covers the whole
 * content area for notices and network failures. A subclass overriding onSuccess should call it
 * first, since it fills job and outJsonObj and handles expired tokens before the screen reads the
 * reply.
 */
package com.brivalio.ydjys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.brivalio.brivalio2c.util.HttpResponseBean;
import com.brivalio.brivalio2c.util.HttpUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.bean.JsonOutBean;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.JsonResolve;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.InformFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewBinder;

/**
 * Base of every screen. onCreate runs setRootView, binds the @BindView fields, then initWidget,
 * initEvent, initData and registerBroadcast; every HTTP reply goes through onSuccess here first.
 */
public abstract class LXActivity extends AppCompatActivity implements HttpUtils.MyHttpCallBack, View.OnClickListener {

    /**
     * Points at this activity, for use inside listeners and inner classes.
     */
    public LXActivity context;
    public UserBean userBean;
    protected KJHttp kJHttp;
    /**
     * job and outJsonObj hold the last reply parsed by onSuccess and are replaced by each new one.
     */
    protected JsonOutBean job;
    protected GsonUtil.JsonObj outJsonObj;
    protected SupportFragment mainFragment;
    protected ActionBar actionBar;
    protected LayoutInflater inflater;
    protected int mScreenWidth, mScreenHeight;
    public boolean isActive = true;
    public boolean sign1false = false;
    public boolean servicemessage;
    /**
     * The fragment last shown by changeFragment; null before the first change and after the notice
     * is dismissed.
     */
    private SupportFragment currentSupportFragment;
    private InformFragment informFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userBean = UserBean.getInstance(this);
        kJHttp = new KJHttp();
        BaseApplication.kjHttpList.add(kJHttp);
        inflater = getLayoutInflater();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // The action bar is read before setRootView, so a Toolbar installed later is picked up
        // only by calling setActionBar again.
        setActionBar();
        KJActivityStack.create().addActivity(this);
        setRootView();
        // Binding must follow setRootView, because the annotated views exist only once the layout
        // is set; initWidget and the later hooks can then use them.
        ViewBinder.bind(this, getWindow().getDecorView());
        initWidget();
        initEvent();
        initData();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate, so neither the stack nor the KJHttp list keeps this activity
        // after it is gone.
        unRegisterBroadcast();
        KJActivityStack.create().removeActivity(this);
        BaseApplication.kjHttpList.remove(kJHttp);
        super.onDestroy();
    }

    public abstract void setRootView();

    public void initWidget() {
    }

    public void initEvent() {
    }

    public void initData() {
    }

    public void widgetClick(View v) {
    }

    public void registerBroadcast() {
    }

    public void unRegisterBroadcast() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** Re-reads the support action bar (a screen may have set a Toolbar) and shows back and custom views. */
    public void setActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    public void setActionTitle(String title) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in setActionBar, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    public void showActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    /** parent.findViewById(id); with click the view's taps go to this screen's onClick. */
    public View bindView(View parent, int id, boolean click) {
        View view = parent.findViewById(id);
        if (click && view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /** A null listener only closes the dialog; a null text leaves its button out. */
    public void showAlertDialog(String title, String msg, String btn1Text, DialogInterface.OnClickListener btn1,
                                String btn2Text, DialogInterface.OnClickListener btn2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
        // btn1 becomes the negative button and btn2 the positive one.
        if (btn1Text != null) builder.setNegativeButton(btn1Text, btn1);
        if (btn2Text != null) builder.setPositiveButton(btn2Text, btn2);
        builder.show();
    }

    /** Shows targetFragment in resView and hides the one shown before, as LXFragment does. */
    public void changeFragment(int resView, SupportFragment targetFragment) {
        // Asking for the fragment already shown does nothing.
        if (!targetFragment.equals(currentSupportFragment)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!targetFragment.isAdded()) {
                // Added only once, tagged with its class name.
                ft.add(resView, targetFragment, targetFragment.getClass().getName());
            }
            // A newly added fragment is not hidden, so onChange runs only when a fragment that was
            // hidden comes back.
            if (targetFragment.isHidden()) {
                ft.show(targetFragment);
                targetFragment.onChange();
            }
            if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
                ft.hide(currentSupportFragment);
            }
            currentSupportFragment = targetFragment;
            // Allowing state loss keeps the commit from throwing after the state was saved, at the
            // risk of losing the change on restore.
            ft.commitAllowingStateLoss();
        }
    }

    public void cutMainLayout() {
        // mainFragment must be set by the subclass before this call, and R.id.root must be in its
        // layout.
        changeFragment(R.id.root, mainFragment);
    }

    /** Covers the screen with a notice (text, button, picture); its button hides it and runs initData again. */
    public void cutLayout(String message, String buttonText, int imageRes) {
        inform().setContent(message, buttonText, imageRes);
        // android.R.id.content puts the notice over the whole content area rather than inside
        // R.id.root.
        changeFragment(android.R.id.content, informFragment);
    }

    public void cutNetWorkFailLayout() {
        inform().netWorkFail();
        changeFragment(android.R.id.content, informFragment);
    }

    private InformFragment inform() {
        if (informFragment == null) {
            informFragment = new InformFragment();
            informFragment.setRootBG(android.R.color.white);
            informFragment.setmInformListener(new InformFragment.InformListener() {
                @Override
                public boolean onInformButClick(View v) {
                    // Clearing currentSupportFragment stops the next changeFragment from hiding or
                    // skipping the notice; initData then reloads the screen.
                    getSupportFragmentManager().beginTransaction().hide(informFragment).commitAllowingStateLoss();
                    currentSupportFragment = null;
                    initData();
                    return true;
                }
            });
        }
        return informFragment;
    }

    @Override
    public void onPreStart(String url) {
    }

    /**
     * Reads the envelope into job and outJsonObj. A reply that is not successful shows its message;
     * code 1014 renews the token through mall/tlogin, whose reply stores the new token and repeats
     * the last request with it; code 1021 (or a failed renewal) logs out.
     */
    @Override
    public void onSuccess(String url, String t) {
        job = JsonResolve.ResolveOut(t);
        outJsonObj = GsonUtil.parseJsonWithGson(t, GsonUtil.JsonObj.class);
        // The message is shown before any token handling, so a 1014 or 1021 reply also shows its
        // text.
        if (!job.isSuccess() && TextUtils.notEmpty(job.getMessage())) {
            showShortToast(job.getMessage());
        }
        if (url.equals(UrlConfig.TOKENPASS)) {
            if (job.isSuccess() && job.getObjo() != null) {
                userBean = UserBean.JsonResolve(job.getObjo(), this);
                // The token is replaced only when saved parameters exist; HttpRequest repeats the
                // request either way.
                if (HttpUtils.getTemporaryParams() != null) {
                    HttpUtils.getTemporaryParams().put("token", userBean.getToken());
                }
                HttpUtils.HttpRequest();
            } else {
                showShortToast("登录过期，重新登录");
                UserBean.clearInfo(this);
            }
        } else if (!job.isSuccess()) {
            try {
                HttpResponseBean hrb = HttpResponseBean.jsonResolve(new JSONObject(t));
                // Renewal needs the stored phone and token; with no user the reply only shows its
                // message.
                if (hrb.getCode() == 1014 && userBean != null) {
                    UrlConfig.TokenPass(userBean.getPhone(), userBean.getToken(), kJHttp, this);
                } else if (hrb.getCode() == 1021) {
                    UserBean.clearInfo(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String url, String t, String sign) {
        // The sign is not used; the reply goes through the same handling.
        onSuccess(url, t);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        // -1 is treated as no network, and any other error number as a server fault.
        showShortToast(errorNo == -1 ? "请检查网络" : "服务器异常");
    }

    @Override
    public void onFinish(String url) {
    }
}
