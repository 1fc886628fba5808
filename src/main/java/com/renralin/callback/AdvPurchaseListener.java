/*
 * Reports whether a purchase succeeded or failed, each with a message string.
 */
package com.renralin.callback;

public interface AdvPurchaseListener {
    /**
     * 支付成功
     *
     */
    void onPurchaseSuccess(String msg);


    /**
     * 支付失败
     *
     */
    void onPurchaseFailure(String msg);
}
