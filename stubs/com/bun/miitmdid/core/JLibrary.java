// Stand-in for the device-id (OAID) service's loader (outside code that can't be had here).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    /**
     * This only logs, unlike the real InitEntry, which prepares the OAID library.
     */
    public static void InitEntry(Context context) {
        Log.i("stub.mdid", "InitEntry");
    }
}
