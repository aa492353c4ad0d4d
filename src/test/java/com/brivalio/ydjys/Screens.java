package com.brivalio.ydjys;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivalio.ydjys.activity.MainActivity_new;

import org.robolectric.Robolectric;

/** Helpers of the screen tests: open the home on a tab, follow the activity a click started, read texts. */
public final class Screens {

    private Screens() {
    }

    /** Logs the employee in and opens the home on tab (R.id.tab1_rb..tab4_rb). */
    public static MainActivity_new home(String phone, String password, int tab) {
        AppTest.login(phone, password);
        MainActivity_new home = Robolectric.buildActivity(MainActivity_new.class).setup().get();
        home.findViewById(tab).performClick();
        AppTest.waitFor(() -> true);
        return home;
    }

    /** Starts the activity that from started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", it);
        try {
            Class<T> c = (Class<T>) Class.forName(it.getComponent().getClassName());
            return Robolectric.buildActivity(c, it).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that to finished with back to from, which started it for a result. */
    public static void result(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** Clicks the list row that shows text, as a tap on it would. */
    public static void clickRow(Activity a, String text) {
        View row = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The first view under v whose text is text. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
