// Stand-in for the Mintegral ad SDK's reward video (outside code that can't be had here): load ->
// onLoadSuccess, onVideoLoadSuccess (then ready); show -> onAdShow, onVideoAdClicked (the user taps
// once), onVideoComplete, onAdClose(true, reward). An empty unit id -> onVideoLoadFail. Callbacks
// come later on the main looper, to the listener set then (none: dropped).
package com.mintegral.msdk.out;

import android.app.Activity;
import android.util.Log;

import com.mintegral.msdk.base.utils.VideoAd;

public class MTGRewardVideoHandler {
    private final String unitId;
    private final VideoAd<RewardVideoListener> ad;
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
        this.ad = new VideoAd<>("MTGRewardVideoHandler", unitId, () -> listener);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
        Log.i("stub.mtg", "MTGRewardVideoHandler.setRewardVideoListener " + (listener == null ? "null" : "set"));
    }

    public void load() {
        ad.load(l -> l.onVideoLoadFail("unit id is empty"), l -> l.onLoadSuccess(unitId), l -> l.onVideoLoadSuccess(unitId));
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show(String rewardId) {
        ad.show(l -> l.onShowFail("no ad ready to show"), RewardVideoListener::onAdShow, l -> l.onVideoAdClicked(unitId),
                l -> l.onVideoComplete(unitId), l -> l.onAdClose(true, "reward " + rewardId, 1f));
    }
}
