/*
 * Callbacks for a native video ad's load, display, click, video completion, close and errors.
 */
package com.renralin.callback;

public interface AdvNativeVideoAdListener {

    void onError(int code, String msg);
    void onInterstitialVideoAdLoad();
    void onAdShow();
    void onAdClosed();
    void onAdClicked();
    void onVideoComplete();
}
