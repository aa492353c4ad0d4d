// Replacement for KJFrame (org.kymjs.kjframe), written from this project's callers: the base fragment.
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    private View fragmentRootView;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        ViewBinder.bind(this, fragmentRootView);
        initWidget();
        initEvent();
        initData();
        return fragmentRootView;
    }

    protected void initWidget() {
    }

    protected void initEvent() {
    }

    protected void initData() {
    }

    protected void widgetClick(View v) {
    }

    public void onChange() {
    }

    protected View bindView(int id) {
        return fragmentRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
