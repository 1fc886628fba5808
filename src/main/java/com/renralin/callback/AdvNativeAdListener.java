/*
 * Callbacks for a native ad's render result, display, click, close and errors.
 */
package com.renralin.callback;

public interface AdvNativeAdListener {
    void onAdShow();
    void onAdClicked();
    void onAdClosed();
    void onError(int code, String msg);
    void onRenderSuccess();
    void onRenderFail(int code, String msg);
}
