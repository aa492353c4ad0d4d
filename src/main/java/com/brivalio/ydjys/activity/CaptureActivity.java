/*
 * Runs a one-shot scan. initData opens a chooser, and onActivityResult loads the returned image
 * through PhotoUtils with the size arguments 1024 and 1024. It then hands the bitmap's pixels to
 * ZXing and sets the decoded text as the result before finishing.
 */
package com.brivalio.ydjys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.ydjys.LXActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/**
 * Scan: asks the camera app for a picture (or picks one), decodes the barcode in it and returns
 * its text in the extra "result".
 */
public class CaptureActivity extends LXActivity {

    @Override
    public void setRootView() {
        setActionTitle("扫一扫");
    }

    @Override
    public void initData() {
        // The camera capture intent goes in as an extra initial choice, so one chooser offers both
        // the image pickers and the camera.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(pick, "扫一扫").putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)}), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick gives a null path, so decoding is skipped and the activity
        // finishes with no result set, which Android reports as RESULT_CANCELED.
        String path = resultCode == RESULT_OK ? PhotoUtils.getPathByUri(this, data, PhotoUtils.CAMERA_PATH + "scan.jpg") : null;
        Bitmap bm = path == null ? null : PhotoUtils.createBitmap(path, 1024, 1024);
        if (bm != null) {
            int w = bm.getWidth(), h = bm.getHeight();
            int[] pixels = new int[w * h];
            bm.getPixels(pixels, 0, w, 0, 0, w, h);
            try {
                // TRY_HARDER makes ZXing spend more effort looking for a code; the reader reports
                // that no code was found by throwing NotFoundException.
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, true)).getText();
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            } catch (NotFoundException e) {
                showShortToast("未识别到条码");
            }
        }
        // finish runs after both a successful and a failed decode, so the caller gets a result
        // only when the text was found.
        finish();
    }
}
