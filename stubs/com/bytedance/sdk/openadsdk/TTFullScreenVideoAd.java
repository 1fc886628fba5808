// Stand-in for the ByteDance ad SDK (outside code that can't be had here): a loaded full-screen
// video. Showing it plays through: onAdShow, onAdVideoBarClick (one tap on the bar),
// onVideoComplete, onAdClose, each later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

import java.util.function.Consumer;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the activity and shows nothing; the real SDK opens its own full-screen
     * video screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "showFullScreenVideoAd codeId=" + codeId);
        TTAdSdk.chain(() -> call("onAdShow", FullScreenVideoAdInteractionListener::onAdShow),
                () -> call("onAdVideoBarClick", FullScreenVideoAdInteractionListener::onAdVideoBarClick),
                () -> call("onVideoComplete", FullScreenVideoAdInteractionListener::onVideoComplete),
                () -> call("onAdClose", FullScreenVideoAdInteractionListener::onAdClose));
    }

    private void call(String name, Consumer<FullScreenVideoAdInteractionListener> callback) {
        Log.i(TTAdSdk.TAG, name + " codeId=" + codeId);
        if (listener != null) callback.accept(listener);
    }
}
