/*
 * Robolectric tests of logging in and the account screens, run against the backend that
 * AppTest.startServers brings up. Before each test, loggedOut clears the saved user, so every test
 * starts logged out. Tests type into fields, click, wait for asynchronous results with
 * AppTest.waitFor, and identify the next screen with nextScreen. resetPassword picks up the SMS
 * code from the backend logger's records. The forgotten-password test calls it twice, the second
 * time to restore the password so later logins still work.
 */
package com.brivalio.ydjys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.brivalio.ydjys.AppTest;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Screens;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.service.UpdataInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Start and account: log in, saved user, forgotten password, log out, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void loggedOut() {
        AppTest.startServers();
        // Removes the saved user, so each test starts at the login screen.
        UserBean.clearInfo(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Class<?> nextScreen(Activity a) {
        // Takes the next started intent off the shadow's queue, so a second call sees the next
        // one; returns null when no screen was started.
        Intent it = shadowOf(a).getNextStartedActivity();
        return it == null ? null : classOf(it);
    }

    private static Class<?> classOf(Intent it) {
        try {
            // Turns the intent's component name into a class, so tests can compare it with a class
            // literal; an unknown name fails the test.
            return Class.forName(it.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void logInWithEmptyWrongAndRightPassword() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        login.findViewById(R.id.login_but).performClick();
        // With both fields empty, the login screen answers with this toast and starts nothing.
        assertEquals("请填写手机号和密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_et, "13800000001");
        type(login, R.id.password_et, "000000");
        login.findViewById(R.id.login_but).performClick();
        AppTest.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must leave the user on the login screen.
        assertNull(nextScreen(login));

        type(login, R.id.password_et, "123456");
        login.findViewById(R.id.login_but).performClick();
        AppTest.waitFor(() -> login.isFinishing());
        assertEquals(MainActivity_new.class, nextScreen(login));
        assertEquals("林晓", UserBean.getInstance(login).getName());
    }

    @Test
    public void savedUserGoesStraightHome() {
        AppTest.login("13800000002", "654321");
        UserBean.userBean = null; // a new process reads the saved user back
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        // With a saved user, the login screen finishes during setup and opens the home screen
        // without any input.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity_new.class, nextScreen(login));
    }

    @Test
    public void forgottenPasswordToANewPasswordThatLogsIn() {
        resetPassword("13800000003", "333333");
        try {
            assertEquals("陈静", AppTest.login("13800000003", "333333").getName());
        } finally {
            resetPassword("13800000003", "111111"); // the other tests log in with the data file's password
        }
    }

    private static void resetPassword(String phone, String password) {
        // Walks the whole forgotten-password flow for phone, ending back at the login screen.
        // Along the way it checks that two different passwords are refused.
        final String[] sms = new String[1];
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                // The greedy .* followed by a space drops everything up to the last space, keeping
                // the final word of a log message that mentions the phone. A later matching
                // message overwrites an earlier one.
                if (r.getMessage().contains(phone)) sms[0] = r.getMessage().replaceAll(".* ", "");
            }
            public void flush() {
            }
            public void close() {
            }
        };
        // The handler is attached to the backend logger only for this flow and is removed in
        // finally, so a failure does not leave it attached to later tests.
        Logger.getLogger("backend").addHandler(h);
        UserBean.clearInfo(RuntimeEnvironment.getApplication());
        try {
            Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
            login.findViewById(R.id.forget_tv).performClick();
            BackPasswordActivity back = Screens.next(login);
            type(back, R.id.account_et, phone);
            back.findViewById(R.id.code_but).performClick();
            // The wait needs both the captured code and the sent-code toast before the code is
            // typed in.
            AppTest.waitFor(() -> sms[0] != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            type(back, R.id.code_et, sms[0]);
            back.findViewById(R.id.confirm_but).performClick();
            // Checking the code is asynchronous, so the test waits for the next screen to be
            // started before taking it.
            AppTest.waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
            ResetPasswordActivity reset = Screens.next(back);
            type(reset, R.id.password_et, password);
            type(reset, R.id.password2_et, password + "4");
            reset.findViewById(R.id.confirm_but).performClick();
            // Two different passwords are refused at once with this toast, before any request is
            // made.
            assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
            type(reset, R.id.password2_et, password);
            reset.findViewById(R.id.confirm_but).performClick();
            AppTest.waitFor(() -> reset.isFinishing());
            assertEquals(Login2Activity.class, nextScreen(reset));
            // Finishing the flow must close the code screen and the login screen that led to it.
            assertTrue(back.isFinishing() && login.isFinishing());
        } finally {
            Logger.getLogger("backend").removeHandler(h);
        }
    }

    @Test
    public void settingsDownloadsANewVersionAndLogsOut() {
        AppTest.login("13800000001", "123456");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.check_version_ll).performClick();
        // Checking the version shows a dialog, and its positive button starts the download
        // service.
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.waitFor(() -> shadowOf(set).peekNextStartedService() != null);
        Intent download = shadowOf(set).getNextStartedService();
        // The service is built from the very intent the screen sent, then started with flags 0 and
        // start id 1.
        UpdataInfoService service = Robolectric.buildService(UpdataInfoService.class, download).create().startCommand(0, 1).get();
        File apk = new File(Environment.getExternalStorageDirectory(), "ydvipys.apk");
        // The download is done once the apk file in external storage has bytes; after that the
        // service starts an activity.
        AppTest.waitFor(() -> apk.length() > 0);
        AppTest.waitFor(() -> shadowOf(service).getNextStartedActivity() != null);
        set.findViewById(R.id.logout_but).performClick();
        // Logging out clears the user, so getInstance returns null, and opens the login screen.
        assertNull(UserBean.getInstance(set));
        assertEquals(Login2Activity.class, nextScreen(set));
    }

    @Test
    public void expiredTokenIsRenewedAndUnknownTokenLogsOut() {
        UserBean user = AppTest.login("13800000001", "123456");
        // An expired token must be renewed without the user noticing: the store screen still fills
        // in its name.
        user.setToken("expired-token-1001");
        MyStoreInfoActivity_new store = Robolectric.buildActivity(MyStoreInfoActivity_new.class).setup().get();
        AppTest.waitFor(() -> Screens.text(store, R.id.name_tv).length() > 0);
        assertNotNull(UserBean.getInstance(store));

        // A second expired token is set, so a renewal is also checked on another screen.
        UserBean.getInstance(store).setToken("expired-token-1001b");
        Activity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        AppTest.waitFor(() -> Screens.find(coupons.getWindow().getDecorView(), "感冒药9折") != null);

        // An unknown token must clear the user and send the new screen to the login screen.
        UserBean.getInstance(store).setToken("no-such-token");
        MyStoreInfoActivity_new again = Robolectric.buildActivity(MyStoreInfoActivity_new.class).setup().get();
        AppTest.waitFor(() -> UserBean.userBean == null);
        assertEquals(Login2Activity.class, nextScreen(again));
    }
}
