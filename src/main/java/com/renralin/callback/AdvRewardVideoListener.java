/*
 * Callbacks that follow a reward video ad from loading and caching through display, click, errors
 * and closing.
 */
package com.renralin.callback;

public interface AdvRewardVideoListener {

    void onAdShow();

    void onAdVideoClick();

    void onRewardVideoCached();

    void onRewardVideoAdLoad();

    void onError(int code, String msg);

    void onVideoError();

    void onAdClose();

    void onVideoComplete();
}
