/*
 * Saves and reads boolean settings in a single private preferences file named "settings". A key
 * that was never saved reads as false. apply writes to disk later, but a read in the same process
 * already sees the new value.
 */
package com.solvefen.checker.software.update.junk.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    private static final String PREFS = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
