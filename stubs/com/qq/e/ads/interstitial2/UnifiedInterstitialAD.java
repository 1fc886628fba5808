// Stand-in for the GDT ad SDK (outside code that can't be had here): an interstitial ad (non-video);
// callbacks arrive later on the main looper.
package com.qq.e.ads.interstitial2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final String TAG = "stub.gdt";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean stopped;

    public UnifiedInterstitialAD(Context context, String appId, String placementId, UnifiedInterstitialADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        Log.i(TAG, "UnifiedInterstitialAD created appId=" + appId + " placementId=" + placementId);
    }

    /**
     * The option, duration and play-policy setters only log their argument in this stub, which
     * never plays video, while the real ad applies them to its video playback.
     */
    public void setVideoOption(VideoOption option) {
        Log.i(TAG, "UnifiedInterstitialAD.setVideoOption " + option);
    }

    public void setMinVideoDuration(int seconds) {
        Log.i(TAG, "UnifiedInterstitialAD.setMinVideoDuration " + seconds);
    }

    public void setMaxVideoDuration(int seconds) {
        Log.i(TAG, "UnifiedInterstitialAD.setMaxVideoDuration " + seconds);
    }

    public void setVideoPlayPolicy(int policy) {
        Log.i(TAG, "UnifiedInterstitialAD.setVideoPlayPolicy " + policy);
    }

    /** 1: a plain (non-video) ad. */
    public int getAdPatternType() {
        Log.i(TAG, "UnifiedInterstitialAD.getAdPatternType -> 1");
        return 1;
    }

    public void loadAD() {
        Log.i(TAG, "UnifiedInterstitialAD.loadAD placementId=" + placementId);
        if (TextUtils.isEmpty(placementId)) {
            later(() -> {
                Log.i(TAG, "UnifiedInterstitialAD -> onNoAD 4001");
                listener.onNoAD(new AdError(4001, "placement id is empty"));
            });
            return;
        }
        later(() -> {
            loaded = true;
            Log.i(TAG, "UnifiedInterstitialAD -> onADReceive placementId=" + placementId);
            listener.onADReceive();
        });
        later(() -> {
            Log.i(TAG, "UnifiedInterstitialAD -> onVideoCached placementId=" + placementId);
            listener.onVideoCached();
        });
    }

    public void show() {
        Log.i(TAG, "UnifiedInterstitialAD.show placementId=" + placementId + " loaded=" + loaded);
        if (!loaded) {
            later(() -> {
                Log.i(TAG, "UnifiedInterstitialAD -> onNoAD 4014");
                listener.onNoAD(new AdError(4014, "ad not loaded"));
            });
            return;
        }
        // The stub closes the ad by itself right after exposure, while the real one calls
        // onADClosed only when the user dismisses it.
        later(() -> {
            Log.i(TAG, "UnifiedInterstitialAD -> onADOpened");
            listener.onADOpened();
        });
        later(() -> {
            Log.i(TAG, "UnifiedInterstitialAD -> onADExposure");
            listener.onADExposure();
        });
        later(() -> {
            Log.i(TAG, "UnifiedInterstitialAD -> onADClosed");
            listener.onADClosed();
        });
    }

    public void close() {
        Log.i(TAG, "UnifiedInterstitialAD.close placementId=" + placementId);
        stopped = true;
    }

    public void destroy() {
        Log.i(TAG, "UnifiedInterstitialAD.destroy placementId=" + placementId);
        stopped = true;
    }

    private void later(Runnable r) {
        main.post(() -> {
            if (!stopped && listener != null) {
                r.run();
            }
        });
    }
}
