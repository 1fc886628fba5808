// Stand-in for the Mintegral ad SDK's reward video listener (outside code that can't be had here).
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onShowFail(String message);

    void onAdShow();

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onVideoComplete(String unitId);

    void onEndcardShow(String unitId);

    void onVideoAdClicked(String unitId);
}
