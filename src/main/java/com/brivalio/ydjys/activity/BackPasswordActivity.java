/*
 * Password recovery screen. The user enters an 11-character phone number and asks for a code. When
 * the server accepts the request, the code button counts down once per second before it can be
 * used again. Confirming sends the phone number and code for verification, and on success opens
 * ResetPasswordActivity with both values. Server replies for both requests come through the
 * inherited onSuccess and onFailure and are told apart by URL. The countdown runs on a Timer
 * thread and posts to a Handler so that button changes happen on the UI thread.
 */
package com.brivalio.ydjys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;

/**
 * 找回密码
 */

public class BackPasswordActivity extends LXActivity {

    @BindView(id = R.id.account_et)
    private EditText account_et;
    @BindView(id = R.id.code_et)
    private EditText code_et;
    @BindView(id = R.id.code_but, click = true)
    private Button code_but;
    @BindView(id = R.id.confirm_but, click = true)
    private Button confirm_but;
    /**
     * Both fields are refreshed on every click and read again in onSuccess, so the next screen
     * gets the values that were sent.
     */
    private String account;
    private String code;
    /**
     * A new Timer is created for each accepted code request, and it is cancelled once the count
     * drops below zero.
     */
    public Timer timer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_backpassword);
        setActionTitle("找回密码");
    }

    /**
     * This Handler is built as a field while the activity is constructed on the UI thread, so
     * messages from the timer thread are handled where views may be changed.
     */
    private Handler verificationcodecountdown = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what carries the remaining seconds. The values 60 down to 0 are shown, and -1
            // restores the label, re-enables the button and stops the timer.
            if (msg.what >= 0) {
                code_but.setText(String.valueOf(msg.what));
            } else {
                code_but.setText("获取验证码");
                code_but.setEnabled(true);
                timer.cancel();
            }

        }
    };

    @Override
    public void widgetClick(View v) {
        // Both inputs are read before the switch, so either button works with the current text.
        account = account_et.getText().toString().trim();
        code = code_et.getText().toString().trim();
        switch (v.getId()) {
            //获取验证码
            case R.id.code_but:
                // The phone check only tests that the value is non-empty and exactly 11 characters
                // long; it does not check for digits.
                if (!TextUtils.notEmpty(account) || account.length() != 11) {
                    showShortToast("填写正确的电话号码");
                    return;
                }
                UrlConfig.GetVerifycode(account, kJHttp, this);
                // The button stays disabled until the countdown ends or the request fails, which
                // blocks repeat requests.
                code_but.setEnabled(false);
                break;
            case R.id.confirm_but:

                if (!TextUtils.notEmpty(account) || account.length() != 11) {
                    showShortToast("填写正确的电话号码");
                    return;
                }
                if (!TextUtils.notEmpty(code)) {
                    showShortToast("请填写验证码");
                    return;
                }
                UrlConfig.GoVerify(account, code, kJHttp, this);
                break;
        }

    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            if (url.equals(UrlConfig.GetVerifycodeUrl)) {
                // The task runs immediately and then every 1000 ms. Ticks send 60, 59, … 0 and
                // then -1, which is 62 messages, so the button unlocks after about 61 seconds.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    int i = 60;

                    @Override
                    public void run() {
                        verificationcodecountdown.sendEmptyMessage(i);
                        i--;
                    }
                }, 0, 1000);
                showShortToast("验证码已发送");
            } else if (url.equals(UrlConfig.GoVerifyUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", account);
                bundle.putString("code", code);
                startActivity(ResetPasswordActivity.class, bundle);
            }
        } else {
            // A rejected code request never starts the countdown, so the button is re-enabled here
            // to allow a retry.
            if (url.equals(UrlConfig.GetVerifycodeUrl)) {
                code_but.setEnabled(true);
            }
        }

    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // A network failure on the code request also unlocks the button. A failed verify request
        // needs no change, because the confirm button is never disabled.
        if (url.equals(UrlConfig.GetVerifycodeUrl)) {
            code_but.setEnabled(true);
        }
    }
}
