/*
 * Shows a web page from the intent's "url" extra in an AppWebView, with a progress bar and the
 * page title as the screen title. As an AppInterface it lets an AppPlugin start an activity for a
 * result and routes that result back to the plugin. Back steps through page history before
 * closing, and the WebView is destroyed with the activity.
 */
package com.brivalio.ydjys.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.webview.AppInterface;
import com.brivalio.ydjys.webview.AppPlugin;
import com.brivalio.ydjys.webview.AppWebView;
import com.brivalio.ydjys.webview.AppWebViewClient;

import org.kymjs.kjframe.ui.BindView;

public class WebViewActivity extends LXActivity implements AppInterface, View.OnClickListener {
    AppWebView appWebView;
    WebSettings settings;
    private String path;
    @BindView(id = R.id.pb)
    ProgressBar pb;
    /**
     * Last plugin that started an activity; it is never cleared, so each later result goes to it
     * until another plugin replaces it.
     */
    AppPlugin currentPlugin;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webview);
        path = getIntent().getStringExtra("url");
    }

    @Override
    public void initWidget() {
        pb.setMax(100);
        appWebView = (AppWebView) findViewById(R.id.appWebview);
        // 使用软件渲染层
        appWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        appWebView.setWebViewClient(new AppWebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // path follows each page that starts loading, not only the first URL.
                path = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read once the page has finished loading.
                setActionTitle(appWebView.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        appWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible when progress arrives while it is hidden and is hidden
                // again at 100, so each new page load shows it again.
                if (newProgress >= 0 && !pb.isShown()) {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // No URL in the intent leaves the view blank.
        if (TextUtils.notEmpty(path)) {
            appWebView.loadUrl(path);
        }
    }

    @Override
    public Activity getActivity() {
        // Plugins reach the host activity through this.
        return this;
    }

    @Override
    public void startActivityForResult(AppPlugin plugin, Intent intent, int requestCode) {
        currentPlugin = plugin;
        // Delegates to the platform call; the result comes back through onActivityResult below.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentPlugin != null) {
            currentPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in history or closes the screen; other keys keep their default handling.
        // appWebView is used before its null check.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (appWebView.canGoBack()) {
            appWebView.goBack();
        } else {
            if (appWebView != null) {
                appWebView.stopLoading();
            }
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        System.out.println(appWebView);
        // The WebView is destroyed before the base teardown runs.
        if (appWebView != null)
            appWebView.destroy();
        super.onDestroy();
    }

}
