/*
 * Inflates every layout XML in the app's own res/layout folder inside a Host activity themed with
 * AppTheme, and records the root cause of each failure instead of stopping at the first one. Host
 * implements AppInterface so that views needing such a context can be built. The test fails if 80
 * or fewer app layouts were found, or if any of them failed.
 */
package com.brivalio.ydjys;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivalio.ydjys.webview.AppInterface;
import com.brivalio.ydjys.webview.AppPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the classes it names, in a themed AppCompat activity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** AppWebView takes its host from the context it is inflated in, as the web screens are. */
    public static class Host extends AppCompatActivity implements AppInterface {
        public Activity getActivity() { return this; }
        public void startActivityForResult(AppPlugin plugin, Intent intent, int requestCode) { }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme is set on the activity before create(), so creation and the AppCompat views
        // inflate under it.
        controller.get().setTheme(R.style.AppTheme);
        Host activity = controller.create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            // R.layout also lists layouts from libraries, so only names with a matching file under
            // src/main/res/layout, resolved against the working directory, are counted.
            if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) continue; // the support libraries' own
            count++;
            try {
                // Each layout is attached to a fresh FrameLayout, so the layout params of its root
                // are resolved against a parent.
                inflater.inflate(f.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.add(f.getName() + ": " + c);
            }
        }
        // The count check fails the test when no file matched, for example from another working
        // directory, where the loop would otherwise pass with nothing inflated.
        assertTrue("no layouts found", count > 80);
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
