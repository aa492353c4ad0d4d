package com.brivalio.ydjys.Util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class FastBlur {

    private static final int RADIUS = 10, PASSES = 3;

    /** A blurred copy of the bitmap (the input stays as it is); touches no view, so any thread may call it. */
    public static Drawable BoxBlurFilter(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bmp.getPixels(in, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            blur(in, out, w, h);
            blur(out, in, h, w);
        }
        return new BitmapDrawable(null, Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888));
    }

    /** One horizontal box pass over rows of src, written transposed into dst. */
    private static void blur(int[] src, int[] dst, int w, int h) {
        int div = RADIUS * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int p = src[row + Math.min(w - 1, Math.max(0, x + k))];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                dst[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
            }
        }
    }
}
