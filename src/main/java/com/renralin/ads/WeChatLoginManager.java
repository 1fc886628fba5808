package com.renralin.ads;

import android.app.Activity;

import com.renralin.callback.WXCallListener;

import wechat.signin.WeChatSignIn;

/**
 * WeChat sign-in for the withdrawal: asks the sign-in service for an auth code for the app id.
 */
public class WeChatLoginManager {
    private static WeChatLoginManager instance;
    private Activity activity;
    private String appId;

    public static synchronized WeChatLoginManager getInstance() {
        if (instance == null) {
            instance = new WeChatLoginManager();
        }
        return instance;
    }

    public void init(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void login(final WXCallListener listener) {
        WeChatSignIn.authorize(activity, appId, new WeChatSignIn.Callback() {
            @Override
            public void onCode(String code) {
                listener.wxLoginSuccess(code);
            }

            @Override
            public void onFailure(String message) {
                listener.wxLoginFailure(message);
            }
        });
    }
}
