package com.renralin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renralin.ads.AdController;
import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvFullScreenVideoListener;
import com.renralin.callback.AdvListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.model.SubmitData;

/**
 * Static front of AdController for the app.
 */
public class AdSDK {
    public static void onCreate(Activity activity, AdvListener listener) {
        AdController.getInstance().fetchConfig(activity, listener);
    }

    public static void loadRewardVideoAd(Activity activity, String cateId, AdvRewardVideoListener listener) {
        AdController.getInstance().loadRewardVideoAd(activity, cateId, listener);
    }

    public static void showRewardVideoAd() {
        AdController.getInstance().showRewardVideoAd();
    }

    public static void loadFullScreenVideoAd(Activity activity, String cateId, AdvFullScreenVideoListener listener) {
        AdController.getInstance().loadFullScreenVideoAd(activity, cateId, listener);
    }

    public static void showFullScreenVideoAd() {
        AdController.getInstance().showFullScreenVideoAd();
    }

    public static void loadNativeExpressAd(Activity activity, String cateId, ViewGroup container, AdvExpressAdListener listener) {
        AdController.getInstance().loadNativeExpressAd(activity, cateId, container, listener);
    }

    public static void loadBannerAd(Activity activity, String cateId, ViewGroup container, AdvBannerAdListener listener) {
        AdController.getInstance().loadBannerAd(activity, cateId, container, listener);
    }

    public static void loadSplashAd(Activity activity, String cateId, ViewGroup container, int timeout, AdvSplashAdListener listener) {
        AdController.getInstance().loadSplashAd(activity, cateId, container, timeout, listener);
    }

    public static void submitRoleData(Activity activity, SubmitData submitData) {
        AdController.getInstance().submitRoleData(activity, submitData);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdController.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AdController.getInstance().onPermissionResult(activity, requestCode, permissions, grantResults);
    }
}
