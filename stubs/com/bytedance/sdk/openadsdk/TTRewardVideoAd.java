// Stand-in for the ByteDance ad SDK (outside code that can't be had here): a loaded reward video.
// Showing it plays through: onAdShow, onAdVideoBarClick (one tap on the bar), onVideoComplete,
// onAdClose, each later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

import java.util.function.Consumer;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the activity and never calls onRewardVerify, unlike the real SDK, which
     * plays the video and reports the reward.
     */
    public void showRewardVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "showRewardVideoAd codeId=" + codeId);
        TTAdSdk.chain(() -> call("onAdShow", RewardAdInteractionListener::onAdShow),
                () -> call("onAdVideoBarClick", RewardAdInteractionListener::onAdVideoBarClick),
                () -> call("onVideoComplete", RewardAdInteractionListener::onVideoComplete),
                () -> call("onAdClose", RewardAdInteractionListener::onAdClose));
    }

    private void call(String name, Consumer<RewardAdInteractionListener> callback) {
        Log.i(TTAdSdk.TAG, name + " codeId=" + codeId);
        if (listener != null) callback.accept(listener);
    }
}
