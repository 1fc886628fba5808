package com.renralin.callback;

/**
 * Callbacks for a banner ad; none of them carries the ad object.
 */
public interface AdvBannerAdListener {
    void onAdClicked();
    void onBannerAdLoad();

    /**
     * position identifies where the failure was reported, msg gives the reason.
     */
    void onError(int position, String msg);

    void onAdShow();
    void onAdClosed();
}
