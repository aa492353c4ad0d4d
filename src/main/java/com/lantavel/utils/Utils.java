/*
 * Keeps one boolean flag in the "emoticons" shared preferences, and hides the soft keyboard for
 * the focused view of an Activity.
 */
package com.lantavel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The emoticon database flag and the soft keyboard.
 */
public class Utils {

    private static final String PREFS = "emoticons";
    private static final String KEY_INIT_DB = "isInitDb";

    public static boolean isInitDb(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_INIT_DB, false);
    }

    public static void setIsInitDb(Context context, boolean isInitDb) {
        // apply() writes to disk in the background; isInitDb sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_INIT_DB, isInitDb).apply();
    }

    public static void closeSoftKeyboard(Context context) {
        // Does nothing for a context that is not an Activity, or when no view has focus, since the
        // window token comes from the focused view.
        if (!(context instanceof Activity))
            return;
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null)
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
