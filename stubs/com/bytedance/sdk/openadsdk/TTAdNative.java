// Stand-in for the ByteDance ad SDK (outside code that can't be had here): loads ads. An empty code
// id gets onError; otherwise the ad loads in LOAD_MS. Every callback comes later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_EMPTY_CODE_ID = 40004;
    private static final String ERROR_EMPTY_CODE_ID_MSG = "code id is empty";
    private static final long LOAD_MS = 200;
    private static final long SPLASH_LOAD_MS = 500;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * In this stub any non-empty code id loads; the real SDK requests the ad over the network and
     * can fail.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (failIfEmpty("loadRewardVideoAd", slot, listener::onError)) return;
        // Both are queued now, so the cached callback comes before anything the load callback posts.
        TTAdSdk.later(LOAD_MS, () -> {
            Log.i(TTAdSdk.TAG, "onRewardVideoAdLoad codeId=" + slot.codeId);
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
        });
        TTAdSdk.later(LOAD_MS, () -> {
            Log.i(TTAdSdk.TAG, "onRewardVideoCached codeId=" + slot.codeId);
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (failIfEmpty("loadFullScreenVideoAd", slot, listener::onError)) return;
        // Both are queued now, so the cached callback comes before anything the load callback posts.
        TTAdSdk.later(LOAD_MS, () -> {
            Log.i(TTAdSdk.TAG, "onFullScreenVideoAdLoad codeId=" + slot.codeId);
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
        });
        TTAdSdk.later(LOAD_MS, () -> {
            Log.i(TTAdSdk.TAG, "onFullScreenVideoCached codeId=" + slot.codeId);
            listener.onFullScreenVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("loadNativeExpressAd", slot, listener, false);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("loadBannerExpressAd", slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("loadInteractionExpressAd", slot, listener, true);
    }

    /** Loads in SPLASH_LOAD_MS; a shorter timeout ends in onTimeout after that timeout instead. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        if (failIfEmpty("loadSplashAd timeout=" + timeoutMs, slot, listener::onError)) return;
        if (timeoutMs < SPLASH_LOAD_MS) {
            TTAdSdk.later(timeoutMs, () -> {
                Log.i(TTAdSdk.TAG, "onTimeout codeId=" + slot.codeId);
                listener.onTimeout();
            });
            return;
        }
        TTAdSdk.later(SPLASH_LOAD_MS, () -> {
            Log.i(TTAdSdk.TAG, "onSplashAdLoad codeId=" + slot.codeId);
            listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
        });
    }

    private void loadExpress(String call, AdSlot slot, NativeExpressAdListener listener, boolean interstitial) {
        if (failIfEmpty(call, slot, listener::onError)) return;
        TTAdSdk.later(LOAD_MS, () -> {
            Log.i(TTAdSdk.TAG, "onNativeExpressAdLoad 1 ad codeId=" + slot.codeId);
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot, interstitial)));
        });
    }

    /** Logs the load call; on an empty code id posts the error and returns true. */
    private boolean failIfEmpty(String call, AdSlot slot, ErrorSink sink) {
        Log.i(TTAdSdk.TAG, call + " codeId=" + slot.codeId);
        if (!TextUtils.isEmpty(slot.codeId)) return false;
        TTAdSdk.later(0, () -> {
            Log.i(TTAdSdk.TAG, "onError " + ERROR_EMPTY_CODE_ID + " " + ERROR_EMPTY_CODE_ID_MSG);
            sink.onError(ERROR_EMPTY_CODE_ID, ERROR_EMPTY_CODE_ID_MSG);
        });
        return true;
    }
}
