// Stand-in for the ByteDance ad SDK (outside code that can't be had here): the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        Log.i(TTAdSdk.TAG, "createAdNative " + context.getClass().getSimpleName());
        return new TTAdNative(context);
    }

    /**
     * This stub only logs; the real SDK may request runtime permissions here.
     */
    public void requestPermissionIfNecessary(Context context) {
        Log.i(TTAdSdk.TAG, "requestPermissionIfNecessary " + context.getClass().getSimpleName());
    }
}
