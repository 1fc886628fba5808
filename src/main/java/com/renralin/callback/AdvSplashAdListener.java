package com.renralin.callback;

/**
 * Callbacks for a splash ad; onError receives a code rather than a position.
 */
public interface AdvSplashAdListener {
    void onAdClicked();

    void onSplashAdLoad();

    void onError(int code, String msg);

    void onAdShow();

    void onAdClosed();

}
