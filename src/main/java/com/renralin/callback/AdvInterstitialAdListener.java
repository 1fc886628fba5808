/*
 * Callbacks for an interstitial ad's load, caching, display, click, video completion, close and
 * errors.
 */
package com.renralin.callback;

public interface AdvInterstitialAdListener {
    void onAdShow();
    void onAdClicked();
    void onAdClosed();
    void onError(int code, String msg);
    void onVideoComplete();
    void onInterstitialAdLoad(int type);
    void onInterstitialAdCached();
}
