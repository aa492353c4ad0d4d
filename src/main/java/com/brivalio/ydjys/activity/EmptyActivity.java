/*
 * Test screen that loads test_layout and gives its PieView three PieData entries of 20 each, so
 * the slices are equal.
 */
package com.brivalio.ydjys.activity;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.widget.PieData;
import com.brivalio.ydjys.widget.PieView;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class EmptyActivity extends LXActivity {

    @BindView(id = R.id.pieView)
    public PieView pieView;
    ArrayList<PieData> list = new ArrayList<PieData>();

    @Override
    public void setRootView() {
        setContentView(R.layout.test_layout);
    }

    @Override
    public void initWidget() {
        // Each entry passes null as its first argument and 20 as its value.
        list.add(new PieData(null,20));
        list.add(new PieData(null, 20));
        list.add(new PieData(null, 20));
        pieView.setData(list);
    }
}
