/*
 * A generic text-editing screen. The caller passes "title", "content" and "hintContent" extras,
 * which fill the label, the text box and its hint. The 完成 action puts the trimmed text into the
 * same intent under "content", returns RESULT_OK and closes.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;

import org.kymjs.kjframe.ui.BindView;

public class EditActivity extends LXActivity {

    private Intent intent;
    private String title;
    private String content;
    private String hintContent;

    @BindView(id = R.id.title_tv)
    TextView title_tv;
    @BindView(id = R.id.content_et)
    EditText content_et;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit);
        setActionTitle("编辑");

        // Kept so the result reuses the incoming intent, which means the caller gets its original
        // extras back with "content" replaced.
        intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        hintContent = intent.getStringExtra("hintContent");
    }

    @Override
    public void initWidget() {
        if (TextUtils.notEmpty(title)){
            title_tv.setText(title);
        }
        if (TextUtils.notEmpty(content)){
            content_et.setText(content);
        }
        // Applied only when present, so the layout's own hint stays otherwise.
        if (TextUtils.notEmpty(hintContent)){  //设置提示内容
            content_et.setHint(hintContent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem lineItem = menu.add("完成");
        lineItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        lineItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The trimmed text may be empty; it is still returned with RESULT_OK.
                String content = content_et.getText().toString().trim();
                intent.putExtra("content",content);
                setResult(RESULT_OK,intent);
                finish();
                return true;
            }
        });
        // SHOW_AS_ACTION_ALWAYS keeps 完成 as a visible action rather than moving it into the
        // overflow menu.
        return super.onCreateOptionsMenu(menu);
    }
}
