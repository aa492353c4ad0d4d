/*
 * Builds the login activity after the stub servers start and renders it for a look at the first
 * screen. printTexts walks the view tree depth first and prints each visible label, falling back
 * to the hint. The decor view is then measured, laid out and drawn at a fixed 720 by 1280 into a
 * bitmap, which is written out as a PNG; native graphics mode makes that drawing real.
 */
package com.brivalio.ydjys;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivalio.ydjys.activity.Login2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the stub servers, launches the launcher activity as the host does,
 * prints the texts the screen shows and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppTest.startServers();
        Login2Activity activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Exact specs fix the size at 720 by 1280, and draw uses the bounds layout sets next.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // mkdirs creates the target folder if it is absent; its result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // A view that is not VISIBLE is skipped with its whole subtree, so labels inside hidden or
        // gone groups never print.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty text falls back to the hint, so empty inputs still print their prompt; a
            // null or empty hint prints nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) System.out.println("screen: " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
