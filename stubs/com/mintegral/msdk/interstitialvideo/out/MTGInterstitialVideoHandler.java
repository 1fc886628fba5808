// Stand-in for the Mintegral ad SDK's interstitial video (outside code that can't be had here):
// load -> onLoadSuccess, onVideoLoadSuccess (then ready); show -> onAdShow, onVideoAdClicked (the
// user taps once), onVideoComplete, onAdClose(true). An empty unit id -> onVideoLoadFail. Callbacks
// come later on the main looper, to the listener set then (none: dropped).
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.util.Log;

import com.mintegral.msdk.base.utils.VideoAd;

public class MTGInterstitialVideoHandler {
    private final String unitId;
    private final VideoAd<InterstitialVideoListener> ad;
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
        this.ad = new VideoAd<>("MTGInterstitialVideoHandler", unitId, () -> listener);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
        Log.i("stub.mtg", "MTGInterstitialVideoHandler.setInterstitialVideoListener " + (listener == null ? "null" : "set"));
    }

    public void load() {
        ad.load(l -> l.onVideoLoadFail("unit id is empty"), l -> l.onLoadSuccess(unitId), l -> l.onVideoLoadSuccess(unitId));
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show() {
        ad.show(l -> l.onShowFail("no ad ready to show"), InterstitialVideoListener::onAdShow, l -> l.onVideoAdClicked(unitId),
                l -> l.onVideoComplete(unitId), l -> l.onAdClose(true));
    }
}
