package com.brivalio.ydjys.activity;

import android.view.View;
import android.widget.TextView;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.CheckVersion;
import com.brivalio.ydjys.Util.SystemUtils;
import com.brivalio.ydjys.bean.UserBean;

import org.kymjs.kjframe.ui.BindView;

/**
 * 设置：检查新版本、退出登录
 */
public class SetActivity extends LXActivity {

    @BindView(id = R.id.version_tv)
    private TextView version_tv;
    @BindView(id = R.id.check_version_ll, click = true)
    private View check_version_ll;
    @BindView(id = R.id.logout_but, click = true)
    private View logout_but;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set);
        setActionTitle("设置");
    }

    @Override
    public void initData() {
        version_tv.setText(SystemUtils.getVersionName(context));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.check_version_ll:
                CheckVersion checkVersion = new CheckVersion(context);
                checkVersion.setToast(true);
                checkVersion.checkVersion();
                break;
            case R.id.logout_but:
                UserBean.clearInfo(context);
                break;
        }
    }
}
