package io.openinstall.demo.util;

import android.content.Context;

public class Utils {

    /** The token that sign-in stored, the same one that the fragments read. */
    public static String getTokenFromSP(Context context) {
        // Gives "" when no token is stored.
        return AppConfig.getString(context, "token");
    }
}
