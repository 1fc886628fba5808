// Stand-in for the device-id (OAID) service (outside code that can't be had here): this is a
// device without that service, so it answers "unsupported device" (1008612).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logging, IIdentifierListener listener) {
        Log.i("stub.mdid", "InitSdk: unsupported device");
        // The answer is always unsupported: the listener gets a null supplier before InitSdk
        // returns.
        listener.OnSupport(false, null);
        return 1008612;
    }
}
