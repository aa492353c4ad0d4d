/*
 * A dialog that shows a person's card: name, avatar, sex icon, store name and a QR image. The QR
 * image comes from a ready bitmap when one is given, otherwise it is loaded from rec. A tap on the
 * layout or outside the window closes the dialog.
 */
package com.brivalio.ydjys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.R;

public class QRCodeDialog extends Dialog {
    private View dialog_qrcode_layout;
    public QRCodeDialog(Context context,String url,String name,int sex,String storeName,Bitmap photo,String rec) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_qrcode_layout = getLayoutInflater().inflate(R.layout.dialog_qrcode_layout, null);
        // A click anywhere on the root layout dismisses the dialog.
        dialog_qrcode_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(dialog_qrcode_layout);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((TextView)dialog_qrcode_layout.findViewById(R.id.name_tv)).setText(name);
        // sex 0 shows the female icon and 1 shows the male icon, both loading the avatar with the
        // head resource. Any other value hides the icon and passes the defaultp resource instead.
        if (sex==0){
            PhotoUtils.displayImage(context,url,(ImageView)dialog_qrcode_layout.findViewById(R.id.photo_ima),R.mipmap.head);
            ((ImageView)dialog_qrcode_layout.findViewById(R.id.sex_ima)).setImageResource(R.mipmap.female);
        }else if (sex==1){
            ((ImageView)dialog_qrcode_layout.findViewById(R.id.sex_ima)).setImageResource(R.mipmap.male);
            PhotoUtils.displayImage(context,url,(ImageView)dialog_qrcode_layout.findViewById(R.id.photo_ima),R.mipmap.head);
        }else {
            PhotoUtils.displayImage(context,url,(ImageView)dialog_qrcode_layout.findViewById(R.id.photo_ima),R.drawable.defaultp);
            ((ImageView)dialog_qrcode_layout.findViewById(R.id.sex_ima)).setVisibility(View.GONE);
        }
        ((TextView)dialog_qrcode_layout.findViewById(R.id.storename_tv)).setText(storeName);
        ImageView ima=((ImageView)dialog_qrcode_layout.findViewById(R.id.sqcode_ima));
        // A supplied bitmap wins over rec, so rec is only loaded when photo is null.
        if (photo!=null){
            ima.setImageBitmap(photo);
        }else {
            PhotoUtils.displayImage(context,rec,ima,R.mipmap.head);
        }
        setCanceledOnTouchOutside(true);
    }
}
