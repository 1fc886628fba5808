/*
 * Callbacks that follow a full-screen video ad from loading and caching through display, click,
 * errors and closing.
 */
package com.renralin.callback;

public interface AdvFullScreenVideoListener {
    void onFullScreenVideoAdLoad();
    void onError(int code, String msg);
    void onAdShow();
    void onAdVideoClick();
    void onFullScreenVideoCached();
    void onVideoError();
    void onAdClose();
    void onVideoComplete();
}
