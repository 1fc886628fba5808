// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the SDK's logger (b: debug, d: error), both to the stand-in log.
package com.mintegral.msdk.base.utils;

import android.util.Log;

public class g {
    public static void b(String tag, String message) {
        Log.i("stub.mtg", tag + ": " + message);
    }

    public static void d(String tag, String message) {
        Log.i("stub.mtg", tag + " error: " + message);
    }
}
