/*
 * Generic read-only viewer that shows the "title" and "content" strings passed in the intent
 * extras.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 通用的内容查看
 */
public class TextActivity extends LXActivity {
    private String title;
    private String content;
    @BindView(id = R.id.content_tv)
    TextView contentTv;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_text);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        if (TextUtils.notEmpty(title)) {
            setActionTitle(title);
        }
        content = intent.getStringExtra("content");
    }

    @Override
    public void initWidget() {
        // The content is set only when a non-empty title was passed; without a title the text view
        // keeps its layout default.
        if (TextUtils.notEmpty(title)) {
            contentTv.setText(content);
        }
    }


}
