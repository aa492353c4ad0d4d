/*
 * Shows a titleless loading dialog on a transparent window. Touching outside does not close it,
 * though the back key still can.
 */
package com.brivalio.ydjys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brivalio.ydjys.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading_layout);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
