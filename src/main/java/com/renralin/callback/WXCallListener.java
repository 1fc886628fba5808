package com.renralin.callback;

/**
 * WeChat login result: the authorisation code, or the reason for the failure.
 */
public interface WXCallListener {
    void wxLoginSuccess(String code);

    void wxLoginFailure(String message);
}
