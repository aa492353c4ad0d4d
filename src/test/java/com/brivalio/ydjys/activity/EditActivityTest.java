/*
 * Robolectric test of EditActivity. Started with title and content extras, the screen must show
 * them. Its 完成 action must finish the screen with RESULT_OK and return the trimmed text together
 * with the original title.
 */
package com.brivalio.ydjys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivalio.ydjys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The edit screen shows the caller's title and text, and its 完成 action hands the edited text back. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void returnsEditedTextToCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("title", "备注名").putExtra("content", "张三");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Idling the main looper runs the work that setup posted, so the checks below see the
        // final state of the views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("编辑", activity.getSupportActionBar().getTitle());
        assertEquals("备注名", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        EditText content = activity.findViewById(R.id.content_et);
        assertEquals("张三", content.getText().toString());

        // The spaces on both sides must be trimmed from the returned content. The 完成 action is
        // found by its text, because it is not looked up by id here.
        content.setText("  李四 ");
        findText(activity.getWindow().getDecorView(), "完成").performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("李四", shadow.getResultIntent().getStringExtra("content"));
        assertEquals("备注名", shadow.getResultIntent().getStringExtra("title"));
    }

    private static View findText(View v, String text) {
        // Depth-first search for the first TextView whose text equals the given string.
        // contentEquals compares with any CharSequence, including styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
