package com.renralin.sdk;

import android.app.Application;

import com.renralin.ads.AdController;

/**
 * Application base that starts the ad SDK.
 */
public class AdApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdController.getInstance().init(this);
    }
}
