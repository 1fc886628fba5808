// Stand-in for the analytics SDK (outside code that can't be had here): custom events; only logs.
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        Log.i("stub.applog", "onEventV3 " + event + " " + params);
    }
}
