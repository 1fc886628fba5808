/*
 * Starts, activates and tears down the ToutiaoSdk and UcSdk channel SDKs based on keys in
 * WXSetting. AdController drives it at startup, after the account fetch, on role events and on ad
 * clicks. Some calls reach UcSdk alone.
 */
package com.renralin.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.renralin.channel.toutiao.ToutiaoSdk;
import com.renralin.channel.uc.UcSdk;
import com.renralin.model.WXSetting;
import com.renralin.util.PreferenceHelper;
import com.renralin.util.SettingLoader;

public class AdSdkManager {
    private static AdSdkManager instance;

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the setting itself if AdController has none yet. Each SDK starts only when both of its
     * keys pass isChannelConfigured.
     */
    public void initChannels(Application application) {
        WXSetting wxSetting = AdController.getInstance().getSetting();
        if (null == wxSetting) {
            wxSetting = SettingLoader.getInstance().loadSetting(application.getApplicationContext());
        }
        String appName = "toutiao_appName";
        String appId = "toutiao_appId";
        if(isChannelConfigured(appName,wxSetting)&&isChannelConfigured(appId,wxSetting)){
            ToutiaoSdk.getInstance().init(application.getApplicationContext(), wxSetting.getString(appName), wxSetting.getString(appId));
        }
        String uc_sdkId = "uc_sdkId";
        String uc_sdkName = "uc_sdkName";
        if(isChannelConfigured(uc_sdkId,wxSetting)&&isChannelConfigured(uc_sdkName,wxSetting)){
            UcSdk.getInstance().init(application, wxSetting.getString(uc_sdkName), wxSetting.getString(uc_sdkId));
        }
    }

    /**
     * Reaches only UcSdk; AdController calls it right after starting the account fetch.
     */
    public void dispose() {
        UcSdk.getInstance().dispose();
    }

    /**
     * Called when role data with type 1 is submitted.
     */
    public void destroyChannels() {
        ToutiaoSdk.getInstance().dispose();
        UcSdk.getInstance().destroy();
        UcSdk.getInstance().release();
    }

    /**
     * A null or empty role level becomes "1" before it is passed to UcSdk.
     */
    public void setChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            channel = "1";
        }
        UcSdk.getInstance().setChannel(channel);
    }

    /**
     * The preference is keyed by the user's uid, so each account activates the two SDKs once per
     * install. It needs both currentActivity and userInfo to be set.
     */
    public void activateOnce() {
        if (AdController.currentActivity != null && AdController.userInfo != null && !PreferenceHelper.getInstance(AdController.currentActivity.getApplicationContext()).getBoolean(AdController.userInfo.getUid(), false)) {
            PreferenceHelper.getInstance(AdController.currentActivity.getApplicationContext()).putBoolean(AdController.userInfo.getUid(), true);
            ToutiaoSdk.getInstance().activate();
            UcSdk.getInstance().activate();
        }
    }

    public void onActivity(Activity activity) {
    }

    public void resumeChannels() {
        UcSdk.getInstance().resume();
    }

    /**
     * A key counts as configured only if its value is neither empty nor "0"; for example, "0"
     * gives false, "" gives false and "5" gives true.
     */
    private boolean isChannelConfigured(String key,WXSetting wxSetting){
        return !("0".equals(wxSetting.getString(key)))&&!TextUtils.isEmpty(wxSetting.getString(key));
    }

}
