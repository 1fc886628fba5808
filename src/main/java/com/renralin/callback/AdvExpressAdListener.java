/*
 * Callbacks for an express ad's render result, display, click, close and errors.
 */
package com.renralin.callback;

public interface AdvExpressAdListener {
    void onRenderSuccess();
    void onAdShow();
    void onAdClicked();
    void onRenderFail(int code, String msg);
    void onError(int code, String msg);
    void onAdClosed();
}
