package com.renralin.callback;

/**
 * Reports the result of ad initialisation: the account's uid on success, a message on failure.
 */
public interface AdvListener {
    /**
     * 广告初始化成功
     *
     */
    void onInitSuccess(String uid);


    /**
     * 广告初始化失败
     *
     */
    void onInitFailure(String msg);
}
