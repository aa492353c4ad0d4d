/*
 * Displays the fragment4_achievement layout and nothing more: inflaterView inflates it without
 * attaching it to the container, and no data, events or clicks are handled here.
 */
package com.brivalio.ydjys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivalio.ydjys.LXFragment;
import com.brivalio.ydjys.R;

public class MyAchievement_Fragment4 extends LXFragment {


    public MyAchievement_Fragment4() {
        // Required empty public constructor
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment4_achievement, container, false);
    }

}
