package com.renralin.base;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvFullScreenVideoListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.model.AdBean;
import com.renralin.util.LogUtils;

/**
 * Base of the ad networks. Each short call hands on to its long form; a network overrides the
 * spelling it implements. A call that the network lacks is logged and calls no listener.
 */
public class AdPlatform implements AdUnit {
    private boolean rewardActive;
    private boolean fullScreenActive;
    private boolean loaded;
    private boolean showing;

    public String getPlatformName() {
        return "default";
    }

    private void unsupported(String call) {
        LogUtils.logError(call + " not supported;platform=" + getPlatformName());
    }

    public void initSdk(Application application) {
        unsupported("initSdk");
    }

    public void createAdNative(Activity activity) {
        unsupported("createAdNative");
    }

    @Override
    public void loadRewardVideo(AdBean adBean, AdvRewardVideoListener listener) {
        loadRewardVideoAd(adBean, listener);
    }

    public void loadRewardVideoAd(AdBean adBean, AdvRewardVideoListener listener) {
        unsupported("loadRewardVideoAd");
    }

    @Override
    public void showRewardVideo() {
        showRewardVideoAd();
    }

    public void showRewardVideoAd() {
        unsupported("showRewardVideoAd");
    }

    @Override
    public void loadFullScreenVideo(AdBean adBean, AdvFullScreenVideoListener listener) {
        loadFullScreenVideoAd(adBean, listener);
    }

    public void loadFullScreenVideoAd(AdBean adBean, AdvFullScreenVideoListener listener) {
        unsupported("loadFullScreenVideoAd");
    }

    @Override
    public void showFullScreenVideo() {
        showFullScreenVideoAd();
    }

    public void showFullScreenVideoAd() {
        unsupported("showFullScreenVideoAd");
    }

    public void loadBanner(AdBean adBean, ViewGroup container, AdvBannerAdListener listener) {
        loadBannerAd(adBean, container, listener);
    }

    public void loadBannerAd(AdBean adBean, ViewGroup container, AdvBannerAdListener listener) {
        unsupported("loadBannerAd");
    }

    public void loadExpressAd(AdBean adBean, ViewGroup container, AdvExpressAdListener listener) {
        unsupported("loadExpressAd");
    }

    @Override
    public void loadSplash(AdBean adBean, ViewGroup container, int timeout, AdvSplashAdListener listener) {
        loadSplashAd(adBean, container, timeout, listener);
    }

    public void loadSplashAd(AdBean adBean, ViewGroup container, int timeout, AdvSplashAdListener listener) {
        unsupported("loadSplashAd");
    }

    @Override
    public void loadInterstitial(AdBean adBean, int width, int height, AdvInterstitialAdListener listener) {
        loadInterstitialAd(adBean, width, height, listener);
    }

    public void loadInterstitialAd(AdBean adBean, int width, int height, AdvInterstitialAdListener listener) {
        unsupported("loadInterstitialAd");
    }

    @Override
    public void showInterstitial() {
        showInterstitialAd();
    }

    public void showInterstitialAd() {
        unsupported("showInterstitialAd");
    }

    public void destroy() {
        release();
    }

    public void release() {
        unsupported("release");
    }

    public void setRewardActive(boolean rewardActive) {
        this.rewardActive = rewardActive;
    }

    public void setFullScreenActive(boolean fullScreenActive) {
        this.fullScreenActive = fullScreenActive;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
