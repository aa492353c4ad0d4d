/*
 * Robolectric tests that open screens of the app and check what their web views load and how they
 * react. Most tests log in through the AppTest or Screens helpers, click through to a screen, and
 * then call page(), which fetches the web view's last loaded URL from the backend. The tests check
 * that URL and the served body against the expected query strings and page titles. The plugin test
 * checks that a result delivered to WebViewActivity reaches the plugin that asked for it, matched
 * by request code. The last test checks that the workbench card opens a screen whose pie view is
 * visible.
 */
package com.brivalio.ydjys;

import static com.brivalio.ydjys.Screens.home;
import static com.brivalio.ydjys.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.brivalio.ydjys.activity.EmptyActivity;
import com.brivalio.ydjys.activity.MainActivity_new;
import com.brivalio.ydjys.activity.WebViewActivity;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.webview.AppPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

/** The distribution pages from the me tab, the product page viewer, and the workbench's test pie. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** The page that the screen's web view loaded last, as the backend serves it. */
    private static String page(Activity a) throws Exception {
        // The URL comes from the shadow's record of loads rather than from rendering, which
        // Robolectric does not do; the cast requires appWebview in the shown layout to be a
        // WebView.
        String url = shadowOf((WebView) a.findViewById(R.id.appWebview)).getLastLoadedUrl();
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token. Putting the URL
            // and a newline in front lets callers pin the exact URL with startsWith(url + "\n")
            // and search the body with contains(). An empty response makes next() throw
            // NoSuchElementException.
            return url + "\n" + s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void distributionPagesLoadWithTokenAndMerchant() throws Exception {
        // The distribution entry clicked next is looked up on the screen that Screens.home returns
        // with the tab4_rb tab chosen.
        MainActivity_new home = home("13800000001", "123456", R.id.tab4_rb);
        home.findViewById(R.id.my_fenxiao_ll).performClick();
        Activity dis = next(home);
        String first = page(dis);
        // The token must equal the logged-in user's token as read back after navigation, followed
        // by fixed euserId and mercode values for this account. Passing first as the message
        // prints the whole URL and page if the prefix differs.
        assertTrue(first, first.startsWith(UrlConfig.WXPath + "dis/employeeHome?token=" + UserBean.getInstance(dis).getToken() + "&euserId=1001&mercode=M1001\n"));
        assertTrue(first.contains("<title>分销中心</title>") && first.contains("林晓"));
        dis.findViewById(R.id.my_commission_but).performClick();
        String commission = page(dis);
        assertTrue(commission, commission.startsWith(UrlConfig.WXPath + "discount/countHome?euserId=1001&mercode=M1001\n"));
        assertTrue(commission.contains("<title>我的佣金</title>"));
        // Going back to the first page must load the same URL and body again, so the whole string
        // is compared and not just its prefix.
        dis.findViewById(R.id.first_page_but).performClick();
        assertEquals(first, page(dis));
    }

    @Test
    public void productPageLoadsWithToken() throws Exception {
        String token = AppTest.login("13800000002", "654321").getToken();
        // The product id 103 is appended directly to ProductUrl, and the token follows as another
        // query parameter.
        String url = UrlConfig.ProductUrl + "103&token=" + token;
        Intent it = new Intent().putExtra("url", url);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        String page = page(web);
        assertTrue(page.startsWith(url + "\n"));
        assertTrue(page.contains("<title>连花清瘟胶囊</title>"));
        // The web view's settings must keep universal access from file URLs turned off.
        assertFalse(((WebView) web.findViewById(R.id.appWebview)).getSettings().getAllowUniversalAccessFromFileURLs());
        // A non-back key must leave the screen open, so the finish checked below can only come
        // from the back key's handling.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void pluginReceivesItsActivityResult() {
        AppTest.login("13800000002", "654321");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        int[] got = new int[1];
        // WebViewActivity takes the plugin along with the intent, so the result for this request
        // can be routed back to it. The one-element array lets the anonymous class record the
        // request code it gets.
        web.startActivityForResult(new AppPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                got[0] = requestCode;
            }
        }, new Intent(Intent.ACTION_GET_CONTENT), 7);
        // getNextStartedActivity takes the GET_CONTENT intent that was started, and receiveResult
        // feeds a result for it back through the activity, which must hand request code 7 to the
        // plugin.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(7, got[0]);
    }

    @Test
    public void workbenchTestCardOpensPie() {
        MainActivity_new home = home("13800000001", "123456", R.id.tab1_rb);
        home.findViewById(R.id.test_card).performClick();
        // The test card must open EmptyActivity, and its pie view must be visible.
        EmptyActivity pie = next(home);
        assertTrue(pie.pieView.isShown());
    }
}
