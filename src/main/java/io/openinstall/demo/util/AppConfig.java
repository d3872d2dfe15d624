package io.openinstall.demo.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's settings, where sign-in stores the token under "token".
 */
public class AppConfig {

    /** The stored value, or "" when there is none. */
    public static String getString(Context context, String key) {
        // The default shared preferences, the same file that the test writes the token to.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
