package com.renralin.channel.toutiao;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

/**
 * The Toutiao channel: its analytics started with the channel's app id, and the conversion event.
 */
public class ToutiaoSdk {
    private static ToutiaoSdk instance;
    private boolean initialized;

    public static synchronized ToutiaoSdk getInstance() {
        if (instance == null) {
            instance = new ToutiaoSdk();
        }
        return instance;
    }

    public void init(Context context, String appName, String appId) {
        TeaAgent.init(TeaConfigBuilder.create(context).setAppName(appName).setChannel(appName)
                .setAid(Integer.parseInt(appId)).createTeaConfig());
        initialized = true;
    }

    public void activate() {
        if (!initialized) {
            return;
        }
        AppLogNewUtils.onEventV3("active", new JSONObject());
    }

    public void dispose() {
        initialized = false;
    }
}
