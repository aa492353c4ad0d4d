package com.brivalio.ydjys.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.constant.UrlConfig;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * 重置密码（由找回密码带 phone、code 打开）
 */
public class ResetPasswordActivity extends LXActivity {

    @BindView(id = R.id.password_et)
    private EditText password_et;
    @BindView(id = R.id.password2_et)
    private EditText password2_et;
    @BindView(id = R.id.confirm_but, click = true)
    private Button confirm_but;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_reset_password);
        setActionTitle("重置密码");
    }

    @Override
    public void widgetClick(View v) {
        String password = password_et.getText().toString().trim();
        if (!TextUtils.notEmpty(password)) {
            showShortToast("请填写新密码");
        } else if (!password.equals(password2_et.getText().toString().trim())) {
            showShortToast("两次密码不一致");
        } else {
            UrlConfig.ResetPassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("code"),
                    password, kJHttp, this);
        }
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        if (job.isSuccess()) {
            showShortToast("密码已重置，请登录");
            startActivity(Login2Activity.class);
            KJActivityStack.create().finishAllActivity();
        }
    }
}
