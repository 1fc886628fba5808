package com.renralin.base;

import android.view.ViewGroup;

import com.renralin.callback.AdvFullScreenVideoListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.model.AdBean;

/**
 * The ad calls AdController makes on the service that AdServiceFactory picks for an ad.
 */
public interface AdUnit {
    void loadRewardVideo(AdBean adBean, AdvRewardVideoListener listener);

    void showRewardVideo();

    void loadFullScreenVideo(AdBean adBean, AdvFullScreenVideoListener listener);

    void showFullScreenVideo();

    void loadInterstitial(AdBean adBean, int width, int height, AdvInterstitialAdListener listener);

    void showInterstitial();

    void loadSplash(AdBean adBean, ViewGroup container, int timeout, AdvSplashAdListener listener);
}
