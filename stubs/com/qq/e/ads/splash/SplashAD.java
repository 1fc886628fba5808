// Stand-in for the GDT ad SDK (outside code that can't be had here): a splash ad shown as a plain view
// for 3 seconds with a tick each second; callbacks arrive later on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final String TAG = "stub.gdt";
    private static final long DISPLAY_MS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String placementId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String placementId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
        // fetchDelay is only logged here; in the GDT SDK it caps how long the ad may take to
        // appear, after which it reports no ad.
        Log.i(TAG, "SplashAD created appId=" + appId + " placementId=" + placementId + " fetchDelay=" + fetchDelay);
    }

    public void showAd(ViewGroup container) {
        Log.i(TAG, "SplashAD.showAd placementId=" + placementId);
        if (TextUtils.isEmpty(placementId)) {
            later(0, "onNoAD 4001", () -> listener.onNoAD(new AdError(4001, "placement id is empty")));
            return;
        }
        later(0, "onADLoaded", () -> {
            if (container != null) {
                // A blank view, unlike the creative the SDK draws, so onADClicked never fires.
                View view = new View(activity);
                container.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        });
        later(0, "onADPresent", listener::onADPresent);
        later(0, "onADExposure", listener::onADExposure);
        for (long at = 0; at < DISPLAY_MS; at += 1000) {
            long left = DISPLAY_MS - at;
            later(at, "onADTick " + left, () -> listener.onADTick(left));
        }
        later(DISPLAY_MS, "onADDismissed", listener::onADDismissed);
    }

    private void later(long delayMs, String callback, Runnable r) {
        main.postDelayed(() -> {
            if (listener != null) {
                Log.i(TAG, "SplashAD -> " + callback + " placementId=" + placementId);
                r.run();
            }
        }, delayMs);
    }
}
