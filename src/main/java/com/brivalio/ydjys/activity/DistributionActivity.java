/*
 * Hosts the distribution web pages inside an AppWebView. initWidget builds two page URLs from the
 * logged-in user, loads the first one, and wires two clients. The page client records the loading
 * URL in path and copies the page title into the action bar. The chrome client drives the progress
 * bar. Two buttons switch between the pages. As an AppInterface, the activity lets web plugins
 * start other activities and remembers which plugin asked. The back key walks web history before
 * closing, and onDestroy releases the WebView.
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
import android.widget.Button;
import android.widget.ProgressBar;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.webview.AppInterface;
import com.brivalio.ydjys.webview.AppPlugin;
import com.brivalio.ydjys.webview.AppWebView;
import com.brivalio.ydjys.webview.AppWebViewClient;

import org.kymjs.kjframe.ui.BindView;

public class DistributionActivity extends LXActivity implements AppInterface {

    @BindView(id = R.id.pb)
    ProgressBar pb;
    /**
     * click = true makes the framework send taps on this view to widgetClick.
     */
    @BindView(click = true, id = R.id.first_page_but)
    Button first_page_but;
    @BindView(click = true, id = R.id.my_commission_but)
    Button my_commission_but;
    AppWebView appWebView;
    AppPlugin currentPlugin;
    WebSettings settings;
    //当前加载的页面地址
    private String path;
    private String firstPageUrl;
    private String myCommissionUrl;

    @Override
    public void setRootView() {
        setContentView(R.layout.distribution_activity);
    }

    @Override
    public void widgetClick(View v) {
        // Both buttons do nothing while firstPageUrl is empty.
        if (TextUtils.notEmpty(firstPageUrl)) {
            switch (v.getId()) {
                case R.id.first_page_but:
                    appWebView.loadUrl(firstPageUrl);
                    break;
                case R.id.my_commission_but:
                    appWebView.loadUrl(myCommissionUrl);
                    break;
            }
        }
    }

    @Override
    public void initWidget() {
        // The first-page URL carries the token, merchant code and user id. The commission URL is
        // built from the merchant code and user id only.
        firstPageUrl = UrlConfig.GetDistributionFirstPagePath(context.userBean.getToken(), context.userBean.getMerchantCode(), context.userBean.getId());
        myCommissionUrl = UrlConfig.GetDistributionMyCommissionPath(context.userBean.getMerchantCode(), context.userBean.getId());
        pb.setMax(100);
        appWebView = (AppWebView) findViewById(R.id.appWebview);
        appWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        appWebView.setWebViewClient(new AppWebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set before super on every load start, redirects included, so path always holds
                // the URL being loaded.
                path = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set after loading finishes, once the page's title is available from the WebView.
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
                // Shows the bar again when a new load reports progress while it is hidden. For
                // example, progress 10 shows the bar at 10, and progress 100 sets 100 and then
                // hides it.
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
        // Loads the first page on start only when a URL was built.
        if (TextUtils.notEmpty(firstPageUrl)) {
            appWebView.loadUrl(firstPageUrl);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(AppPlugin plugin, Intent intent, int requestCode) {
        // Remembers the plugin that asked, replacing any earlier one, then starts the activity
        // with the given request code.
        currentPlugin = plugin;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than back gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        //覆盖keydown事件，若该界面webView可以后退，那么用户点击后退键，应执行网页后退操作，而不是退出Activity
        if (appWebView.canGoBack()) {
            appWebView.goBack();
        } else {
            //如果页面未完全加载，停止加载页面
            if (appWebView != null) {
                appWebView.stopLoading();
            }
            //否则，平台销毁该界面
            finish();
        }
        // Back is handled here, whether by going back in web history or by finishing.
        return false;
    }

    @Override
    protected void onDestroy() {
        System.out.println(appWebView);
        // Destroyed before super.onDestroy so that the WebView's resources are released along with
        // the activity.
        if (appWebView != null) {
            appWebView.destroy();
        }
        super.onDestroy();
    }
}
