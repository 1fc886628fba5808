// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the SDK's state; MIntegralSDK.init gives it the context (h) and app id (j).
package com.mintegral.msdk.base.controller;

import android.content.Context;

public class a {
    private static final a INSTANCE = new a();
    private Context context;
    private String appId;

    public static a d() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public Context h() {
        return context;
    }

    public String j() {
        return appId;
    }
}
