package com.renralin.callback;

/**
 * WeChat login result; on success data holds the authorisation code.
 */
public interface WXCallListener {
    void wxLoginSuccess(String data);

    void wxLoginFailure(String data);
}
