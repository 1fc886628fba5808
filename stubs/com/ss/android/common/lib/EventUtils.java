// Stand-in for the analytics SDK (outside code that can't be had here): preset events; only logs.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "stub.applog";

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "setRegister method=" + method + " success=" + success);
    }

    public static void setUpdateLevel(int level) {
        Log.i(TAG, "setUpdateLevel level=" + level);
    }
}
