package com.renralin.callback;

/**
 * Callbacks for a banner ad; none of them carries the ad object.
 */
public interface AdvBannerAdListener {
    void onAdClicked();
    void onBannerAdLoad();

    /**
     * code is the error code, msg gives the reason.
     */
    void onError(int code, String msg);

    void onAdShow();
    void onAdClosed();
}
