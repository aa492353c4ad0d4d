/*
 * Acts as the entry screen. If the base activity already holds a userBean, initData goes straight
 * to MainActivity_new and finishes. Otherwise the login button checks the phone and password
 * fields, and UrlConfig.Login sends them through kJHttp with this activity as the callback.
 * onSuccess then builds userBean from the reply and moves on.
 */
package com.brivalio.ydjys.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 登录（启动页）：已保存用户时直接进入首页
 */
public class Login2Activity extends LXActivity {

    @BindView(id = R.id.phone_et)
    private EditText phone_et;
    @BindView(id = R.id.password_et)
    private EditText password_et;
    @BindView(id = R.id.login_but, click = true)
    private Button login_but;
    @BindView(id = R.id.forget_tv, click = true)
    private TextView forget_tv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login2);
        setActionTitle("登录");
    }

    @Override
    public void initData() {
        // userBean comes from LXActivity; a non-null value skips the form entirely.
        if (userBean != null) {
            startActivity(MainActivity_new.class);
            finish();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.login_but:
                String phone = phone_et.getText().toString().trim();
                String password = password_et.getText().toString().trim();
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty and no request is sent.
                if (!TextUtils.notEmpty(phone) || !TextUtils.notEmpty(password)) {
                    showShortToast("请填写手机号和密码");
                    return;
                }
                UrlConfig.Login(phone, password, kJHttp, this);
                break;
            case R.id.forget_tv:
                startActivity(BackPasswordActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // job is read only after super.onSuccess has run; replies to other URLs, and login replies
        // whose job reports failure, are ignored here.
        if (url.equals(UrlConfig.LoginUrl) && job.isSuccess()) {
            try {
                // If the obj payload is not valid JSON, a JSONException leads to a toast and the
                // user stays on this screen.
                userBean = UserBean.JsonResolve(new JSONObject(job.getObj()), context);
                startActivity(MainActivity_new.class);
                finish();
            } catch (JSONException e) {
                showShortToast("登录失败");
            }
        }
    }
}
