// Stand-in helper for the Mintegral ad SDK stand-ins (not part of that SDK): the lifecycle that the
// reward and interstitial video handlers share. Load: an empty unit id -> onVideoLoadFail, else
// onLoadSuccess, onVideoLoadSuccess (ready from then). Show: not ready -> onShowFail, else not ready
// again and the ad plays: onAdShow, onVideoAdClicked (the user taps once), onVideoComplete, onAdClose.
package com.mintegral.msdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class VideoAd<L> {
    private final String name;
    private final String unitId;
    private final Later<L> later;
    private boolean ready;

    public VideoAd(String name, String unitId, Supplier<L> listener) {
        this.name = name;
        this.unitId = unitId;
        this.later = new Later<>(name, listener);
        Log.i("stub.mtg", name + " created unitId=" + unitId);
    }

    public void load(Consumer<L> onVideoLoadFail, Consumer<L> onLoadSuccess, Consumer<L> onVideoLoadSuccess) {
        Log.i("stub.mtg", name + ".load unitId=" + unitId);
        if (TextUtils.isEmpty(unitId)) {
            later.post("onVideoLoadFail", onVideoLoadFail);
            return;
        }
        later.post("onLoadSuccess", onLoadSuccess);
        later.post("onVideoLoadSuccess", () -> ready = true, onVideoLoadSuccess);
    }

    public boolean isReady() {
        Log.i("stub.mtg", name + ".isReady -> " + ready);
        return ready;
    }

    public void show(Consumer<L> onShowFail, Consumer<L> onAdShow, Consumer<L> onVideoAdClicked,
            Consumer<L> onVideoComplete, Consumer<L> onAdClose) {
        Log.i("stub.mtg", name + ".show unitId=" + unitId + " ready=" + ready);
        if (!ready) {
            later.post("onShowFail", onShowFail);
            return;
        }
        ready = false;
        later.post("onAdShow", onAdShow);
        later.post("onVideoAdClicked", onVideoAdClicked);
        later.post("onVideoComplete", onVideoComplete);
        later.post("onAdClose", onAdClose);
    }
}
