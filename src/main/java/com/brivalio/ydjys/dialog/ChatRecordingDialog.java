package com.brivalio.ydjys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Shown while a voice message is being recorded.
 */
public class ChatRecordingDialog extends Dialog {
    public ChatRecordingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tv = new TextView(context);
        tv.setText("正在录音，手指上滑取消发送");
        tv.setGravity(Gravity.CENTER);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_btn_speak_now, 0, 0);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        setContentView(tv);
    }
}
