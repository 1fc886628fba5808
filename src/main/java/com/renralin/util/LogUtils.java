/*
 * Thin wrappers over Log.e that use the tag adv, or adv_ plus a suffix.
 */
package com.renralin.util;

import android.util.Log;

public class LogUtils {

    public static void logError(String msg) {
        Log.e("adv",msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        Log.e("adv_"+tag, msg);
    }
}
