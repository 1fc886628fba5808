package com.renralin.callback;

/**
 * Reports the result of ad initialisation with a message.
 */
public interface AdvListener {
    /**
     * 广告初始化成功
     *
     */
    void onInitSuccess(String msg);


    /**
     * 广告初始化失败
     *
     */
    void onInitFailure(String msg);
}
