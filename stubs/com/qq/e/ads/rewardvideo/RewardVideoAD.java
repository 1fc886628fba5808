// Stand-in for the GDT ad SDK (outside code that can't be had here): a reward video that can be shown
// once; callbacks arrive later on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final String TAG = "stub.gdt";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String placementId, RewardVideoADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        Log.i(TAG, "RewardVideoAD created appId=" + appId + " placementId=" + placementId);
    }

    public void loadAD() {
        Log.i(TAG, "RewardVideoAD.loadAD placementId=" + placementId);
        if (TextUtils.isEmpty(placementId)) {
            later("onError 4001", () -> listener.onError(new AdError(4001, "placement id is empty")));
            return;
        }
        later("onADLoad", () -> {
            loaded = true;
            listener.onADLoad();
        });
        // Fires right after onADLoad, as nothing is downloaded; the GDT SDK calls it only once the
        // video file is cached.
        later("onVideoCached", listener::onVideoCached);
    }

    public boolean hasShown() {
        Log.i(TAG, "RewardVideoAD.hasShown -> " + shown);
        return shown;
    }

    /** The user watches it through, tapping it once. */
    public void showAD() {
        Log.i(TAG, "RewardVideoAD.showAD placementId=" + placementId + " loaded=" + loaded);
        if (!loaded) {
            later("onError 4014", () -> listener.onError(new AdError(4014, "ad not loaded")));
            return;
        }
        shown = true;
        later("onADShow", listener::onADShow);
        later("onADExpose", listener::onADExpose);
        later("onADClick", listener::onADClick);
        later("onReward", listener::onReward);
        later("onVideoComplete", listener::onVideoComplete);
        later("onADClose", listener::onADClose);
    }

    private void later(String callback, Runnable r) {
        main.post(() -> {
            if (listener != null) {
                Log.i(TAG, "RewardVideoAD -> " + callback + " placementId=" + placementId);
                r.run();
            }
        });
    }
}
