/*
 * Limits how often two actions run, using times kept in the default shared preferences: each
 * method returns true once its interval has passed and then records the current time.
 */
package com.brivalio.brivalio2c.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class NoteConfiguration {


    public static boolean isCheckNewVersion (Context context)
    {
        boolean isCheckNewVersion = false;

        // With no stored value the default of 0 makes the gap the whole current time, so the first
        // call returns true.
        long date = System.currentTimeMillis()
                - PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("laseCheckUpdataDate", 0);

        if (date > 24 * 60 * 60 * 1000)
        {
            isCheckNewVersion = true;
        }

        if (isCheckNewVersion)
        {
            // commit writes at once, so the next call sees the new time and returns false for the
            // next 86,400,000 ms.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("laseCheckUpdataDate", System.currentTimeMillis())
                    .commit();
        }
        return isCheckNewVersion;
    }

    public static boolean isLocation(Context context) {
        boolean isLocation = false;

        long date = System.currentTimeMillis()
                - PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("laseLocation", 0);

        // The location interval is 600,000 ms, which is ten minutes.
        if (date > 10*60 * 1000) {
            isLocation = true;
        }

        if (isLocation) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("laseLocation", System.currentTimeMillis())
                    .commit();
        }
        return isLocation;
    }

}
