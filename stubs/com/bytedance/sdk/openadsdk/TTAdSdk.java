// Stand-in for the ByteDance ad SDK (outside code that can't be had here): entry point; keeps the
// config and hands out the ad manager. Also holds the stand-in's shared posting helpers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "stub.tt";
    /** Interaction type of every stand-in ad: opens a page, never a download. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    /**
     * This stub ignores the context and only keeps the config, while the real SDK initializes
     * itself with it.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i(TAG, "init appId=" + adConfig.appId + " appName=" + adConfig.appName);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Runs the task later on the main looper. */
    static void later(long delayMs, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** Runs the steps one after another on the main looper, each posted after the previous ran. */
    static void chain(Runnable... steps) {
        chainFrom(steps, 0);
    }

    private static void chainFrom(Runnable[] steps, int i) {
        if (i < steps.length) {
            later(0, () -> {
                steps[i].run();
                chainFrom(steps, i + 1);
            });
        }
    }
}
