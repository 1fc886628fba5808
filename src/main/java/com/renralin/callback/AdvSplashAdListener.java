package com.renralin.callback;

/**
 * Callbacks for a splash ad.
 */
public interface AdvSplashAdListener {
    void onAdClicked();

    void onSplashAdLoad();

    void onError(int code, String msg);

    void onAdShow();

    void onAdClosed();

}
