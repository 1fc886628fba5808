/*
 * Adapts one ad network SDK (the com.qq.e classes) to the shared AdPlatform contract for express
 * (native template), banner, splash, reward video and interstitial ads, through one lazily created
 * shared instance. Each load method builds the SDK object with the AdBean's app id and url, then
 * forwards SDK callbacks to the caller's Adv*Listener, writes a log line tagged with
 * getPlatformName(), and reports shows and clicks to AdController. Every click callback also calls
 * AdSdkManager's dispose. The express, banner, reward and interstitial SDK objects are kept in
 * fields, so a later load or destroy() can release them. showRewardVideo and showInterstitial only
 * work after a matching load call has stored an ad object and its listener.
 */
package com.renralin.union.gdt;

import android.Manifest;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renralin.ads.AdController;
import com.renralin.ads.AdSdkManager;
import com.renralin.base.AdPlatform;
import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.model.AdBean;
import com.renralin.util.LogUtils;
import com.renralin.util.PermissionManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/***
 * 腾讯广告平台
 */

public class GdtAdPlatform extends AdPlatform {
    /**
     * The express ad view currently placed (or waiting for video caching). The next express load
     * destroys it, and destroy() releases it.
     */
    private NativeExpressADView expressAdView ;
    /**
     * The single live banner. loadBanner removes and destroys the previous one before creating a
     * new one, so at most one banner is kept at a time.
     */
    private UnifiedBannerView bannerView;
    /**
     * Set by loadRewardVideo and read by showRewardVideo. It stays set after the ad is shown,
     * which is why showRewardVideo has to check hasShown().
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Replaced on every loadInterstitial call after the old one is closed and destroyed.
     * showInterstitial needs it to be non-null.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * The shared singleton. It is created on first use by getInstance() and never reset here.
     */
    private static GdtAdPlatform instance = null;
    /**
     * Listener from the last loadRewardVideo call. It is kept so that showRewardVideo, which takes
     * no arguments, can report errors 8001 and 8002.
     */
    private AdvRewardVideoListener rewardVideoListener;
    /**
     * Listener from the last loadInterstitial call, used only by showInterstitial to report error
     * 8001 when no ad object exists.
     */
    private AdvInterstitialAdListener interstitialListener;

    private GdtAdPlatform() {
    }

    /**
     * Double-checked creation. The unsynchronized first check skips locking once the instance
     * exists, and the second check inside the lock stops two racing threads from each building
     * one.
     */
    public static GdtAdPlatform getInstance() {
        if (instance == null) {
            synchronized (GdtAdPlatform.class) {
                if (instance == null) {
                    instance = new GdtAdPlatform();
                }
            }
        }

        return instance;
    }

    @Override
    public String getPlatformName() {
        // This tag is added to every log line as "platform=" and is the name this platform reports
        // through AdPlatform.
        return "gdt";
    }


    @Override
    public void loadExpressAd(AdBean adBean, ViewGroup container, final AdvExpressAdListener listener) {
        // Without a current activity nothing is requested and the listener gets no callback at
        // all, not even onError.
        if(AdController.currentActivity != null){
            // The ad is requested at full width with automatic height, using the bean's app id and
            // url as the SDK's app and placement ids. The container is captured by the anonymous
            // listener and used in the later callbacks.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(AdController.currentActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),adBean.getAppId(), adBean.getUrl(), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError error) {
                    LogUtils.logError("code:"+error.getErrorCode()+";message:"+ error.getErrorMsg()+";platform="+getPlatformName());
                    if (listener != null){
                        listener.onError(error.getErrorCode(),error.getErrorMsg());
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    LogUtils.logError("onADLoaded;platform="+getPlatformName());
                    // The earlier express view is destroyed before the field is overwritten.
                    // Otherwise its reference would be lost while it was still alive.
                    if (expressAdView != null) {
                        expressAdView.destroy();
                    }
                    // The container may have been hidden with GONE by an earlier onADClosed, so it
                    // is made visible again before a new ad goes in.
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    // Only one ad was requested (loadAD(1)), so the first list entry is used.
                    expressAdView = list.get(0);
                    // For video ads the view is not added yet. It is added and rendered only when
                    // onVideoCached fires, so the container stays empty while the video preloads.
                    if(expressAdView.getBoundData().getAdPatternType() == 2) { // 视频广告
                        expressAdView.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoInit(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                                // Clears anything placed in the container since loading, so only
                                // this cached video view is shown before render() runs.
                                if (container.getChildCount() > 0) {
                                    container.removeAllViews();
                                }
                                container.addView(nativeExpressADView);
                                nativeExpressADView.render();
                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoStart(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoPause(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                            }

                            @Override
                            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                            }

                            @Override
                            public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {

                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                            }
                        });
                        // Starts the video preload, which leads to onVideoCached above, where the
                        // view is finally attached and rendered.
                        if(expressAdView != null){
                            expressAdView.preloadVideo();
                        }
                    }else {
                        // Non-video ads are attached and rendered at once. The outcome arrives
                        // through onRenderSuccess or onRenderFail below.
                        container.addView(expressAdView);
                        expressAdView.render();
                    }

                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // 8003 is this code's own render-failure code, passed to onRenderFail instead
                    // of onError.
                    LogUtils.logError("onRenderFail:8003;渲染失败;platform="+getPlatformName());
                    if(listener != null){
                        listener.onRenderFail(8003,"渲染失败");
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LogUtils.logError("onRenderSuccess;platform="+getPlatformName());
                    if(listener != null){
                        listener.onRenderSuccess();
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LogUtils.logError("onAdShow;platform="+getPlatformName());
                    if(listener != null){
                        listener.onAdShow();
                    }
                    // Show statistics are sent from the exposure callback rather than from load or
                    // render, so an ad that loads but is never exposed is not counted.
                    AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    LogUtils.logError("onAdClicked;platform="+getPlatformName());
                    if(listener != null){
                        listener.onAdClicked();
                    }
                    // The click log also passes the bean id, which show logging does not use.
                    AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                    // Every click path in this class ends with this dispose call, after the
                    // listener and click log.
                    AdSdkManager.getInstance().dispose();
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    LogUtils.logError("onAdClosed;platform="+getPlatformName());
                    // The container is emptied and hidden only when it has children. A second
                    // close on an already empty container leaves its visibility unchanged, but the
                    // listener is still told.
                    if(container != null && container.getChildCount() > 0){
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }
                    if(listener != null){
                        listener.onAdClosed();
                    }

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }
            });

            // Requests exactly one ad, matching list.get(0) in onADLoaded.
            nativeExpressAD.loadAD(1);
        }
    }

    @Override
    public void  loadBanner(final AdBean adBean, final ViewGroup container, final AdvBannerAdListener listener) {
        // A banner from an earlier call is detached from the new container and destroyed before it
        // is replaced. If container is null it is only destroyed.
        if (bannerView != null) {
            if (container != null) {
                container.removeView(bannerView);
            }
            bannerView.destroy();
        }

        // The banner takes the activity straight from AdController with no null check, unlike the
        // express and reward paths.
        bannerView = new UnifiedBannerView(AdController.currentActivity, adBean.getAppId(), adBean.getUrl(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // On failure the whole container is emptied, not just the banner view, and then
                // the listener is told.
                if (container != null) {
                    container.removeAllViews();
                }
                if(listener != null){
                    listener.onError(adError.getErrorCode(),adError.getErrorMsg());
                }
                LogUtils.logError("code="+adError.getErrorCode()+";message="+adError.getErrorMsg()+";platform="+getPlatformName());
                // The banner is destroyed but the field still points to it. The next loadBanner
                // will run removeView and destroy on it again.
                if (bannerView != null) {
                    if (container != null) {
                        container.removeView(bannerView);
                    }
                    bannerView.destroy();
                }

            }

            @Override
            public void onADReceive() {
                if(listener != null){
                    listener.onBannerAdLoad();
                }
                LogUtils.logError("onBannerAdLoad;platform="+getPlatformName());
            }

            @Override
            public void onADExposure() {
                if(listener != null){
                    listener.onAdShow();
                }
                LogUtils.logError("onAdShow;platform="+getPlatformName());
                AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
            }

            @Override
            public void onADClosed() {
                if(listener != null){
                    listener.onAdClosed();
                }
                LogUtils.logError("onAdClosed;platform="+getPlatformName());
                // Closing detaches and destroys the banner in the same way as a failed load.
                if (bannerView != null) {
                    if (container != null) {
                        container.removeView(bannerView);
                    }
                    bannerView.destroy();
                }

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADClicked() {
                if (listener != null){
                    listener.onAdClicked();
                }
                LogUtils.logError("onAdClicked;platform="+getPlatformName());
                AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                AdSdkManager.getInstance().dispose();
            }
        });
        // Refresh is set to 0 before loadAD so the setting applies to this request.
        bannerView.setRefresh(0);
        bannerView.loadAD();

        // The banner view is attached at once, before onADReceive. Its size comes from
        // createBannerLayoutParams, which assumes a RelativeLayout parent.
        if (container != null) {
            container.addView(bannerView,createBannerLayoutParams());
        }

    }

    @Override
    public void loadSplash(final AdBean adBean, final ViewGroup group, final int timeout, final AdvSplashAdListener listener) {

        // The splash is requested only after all three permissions are granted. If any is refused,
        // onPermissionDenied reports error 8005 and no SDK object is created.
        PermissionManager.getInstance().requestPermissions(AdController.currentActivity, new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The last constructor argument falls back to 3000 when the caller passes 0. For
                // example, timeout 0 gives 3000, and timeout 5000 is passed through as 5000.
                SplashAD ad = new SplashAD(AdController.currentActivity, adBean.getAppId(), adBean.getUrl(), new SplashADListener() {
                    // The flag belongs to this listener instance, so each loadSplash call reports
                    // at most one show, whatever number of ticks follow.
                    private boolean shown = false;
                    @Override
                    public void onADDismissed() {
                        if(listener != null){
                            listener.onAdClosed();
                        }
                        LogUtils.logError("onAdClosed;platform="+getPlatformName());
                        if (group != null) {
                            // Dismissing the splash clears the caller's group so the splash view
                            // does not stay on top of the screen.
                            group.removeAllViews();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A failed splash is logged, reported with the SDK's own code and message,
                        // and the group is cleared.
                        LogUtils.logError("code="+adError.getErrorCode()+";message="+adError.getErrorMsg()+";platform="+getPlatformName());
                        if(listener != null){
                            listener.onError(adError.getErrorCode(),adError.getErrorMsg());
                        }
                        if (group != null) {
                            group.removeAllViews();
                        }
                    }

                    @Override
                    public void onADPresent() {

                    }

                    @Override
                    public void onADClicked() {
                        if(listener != null){
                            listener.onAdClicked();
                        }
                        LogUtils.logError("onAdClicked;platform="+getPlatformName());
                        AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                        AdSdkManager.getInstance().dispose();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // the first tick marks the splash as shown
                        if(!shown){
                            // Shows are reported from the first countdown tick because onADPresent
                            // and onADExposure are empty here.
                            shown = true;
                            if(listener != null){
                                listener.onAdShow();
                            }
                            LogUtils.logError("onAdShow;platform="+getPlatformName());
                            AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                        }
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {

                    }

                    @Override
                    public void onADExposure() {

                    }
                }, timeout == 0? 3000:timeout);
                // showAd both fetches and displays into the group. group may be null for the
                // callbacks above, but it is passed here as is.
                ad.showAd(group);
            }

            @Override
            public void onPermissionDenied() {
                // 8005 is this code's own code for refused permissions, with a message saying
                // required permissions were denied.
                LogUtils.logError("code="+8005+";message="+ "必要权限被拒绝"+";platform="+getPlatformName());
                if(listener != null){
                    listener.onError(8005,"必要权限被拒绝");
                }
            }
        }, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void loadRewardVideo(final AdBean adBean, final AdvRewardVideoListener listener) {
        // As with express ads, a missing activity means no request, no stored listener and no
        // callback.
        if(AdController.currentActivity != null){
            // The listener is stored before the request so that showRewardVideo can reach it even
            // if loading has not finished.
            this.rewardVideoListener = listener;
            rewardVideoAd = new RewardVideoAD(AdController.currentActivity, adBean.getAppId(), adBean.getUrl(), new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    LogUtils.logError("onRewardVideoAdLoad;platform="+getPlatformName());
                    // The loaded flag lives in the AdPlatform base class. It is set here on load
                    // and cleared in onVideoComplete.
                    setLoaded(true);
                    if(listener != null){
                        listener.onRewardVideoAdLoad();
                    }
                }

                @Override
                public void onVideoCached() {
                    LogUtils.logError("onRewardVideoCached;platform="+getPlatformName());
                    if(listener != null){
                        listener.onRewardVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    LogUtils.logError("onAdShow;platform="+getPlatformName());
                    if(listener != null){
                        listener.onAdShow();
                    }
                    AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                }

                @Override
                public void onADExpose() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onADClick() {
                    LogUtils.logError("onAdVideoClick;platform="+getPlatformName());
                    if(listener != null){
                        listener.onAdVideoClick();
                    }
                    AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                    AdSdkManager.getInstance().dispose();
                }

                @Override
                public void onVideoComplete() {
                    // The flag is cleared once playback completes, so the base class sees no ready
                    // reward video until the next load.
                    setLoaded(false);
                    LogUtils.logError("onVideoComplete;platform="+getPlatformName());
                    if(listener != null){
                        listener.onVideoComplete();
                    }
                    // Completion is logged with the category and alliance ids, unlike show and
                    // click logs, which use the short name, url and type.
                    AdController.getInstance().logAdComplete(adBean.getCateId(),adBean.getAllianceId());
                }

                @Override
                public void onADClose() {
                    // Only the showing flag is cleared on close. This code never sets it to true,
                    // so that must happen elsewhere in AdPlatform use.
                    setShowing(false);
                    LogUtils.logError("onAdClose;platform="+getPlatformName());
                    if(listener != null){
                        listener.onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    LogUtils.logError("code="+adError.getErrorCode()+";message="+adError.getErrorMsg()+";platform="+getPlatformName());
                    if(listener != null){
                        listener.onError(adError.getErrorCode(),adError.getErrorMsg());
                    }
                }
            });
            rewardVideoAd.loadAD();
        }

    }

    @Override
    public void showRewardVideo() {
        // Error codes tell the two failures apart. 8001 means no load has happened (message: video
        // not loaded). 8002 means this ad was already shown (message: load again before showing).
        if(rewardVideoAd != null){
            // The SDK object stays in the field after playback, so hasShown() is what blocks a
            // second showAD on the same ad.
            if (!rewardVideoAd.hasShown()){
                rewardVideoAd.showAD();
                LogUtils.logError("showRewardVideoAd;platform="+getPlatformName());
            }else {
                LogUtils.logError("showRewardVideoAd_onError:8002;此条视频已经展示过，请再次加载后进行展示;platform="+getPlatformName());
                if(rewardVideoListener != null){
                    rewardVideoListener.onError(8002,"此条视频已经展示过，请再次加载后进行展示");
                }
            }
        }else {
            LogUtils.logError( "showRewardVideoAd_onError:8001;视频未加载;platform="+getPlatformName());
            if(rewardVideoListener != null){
                rewardVideoListener.onError(8001,"视频未加载");
            }
        }
    }

    @Override
    public void loadInterstitial(final AdBean adBean,int width, int height, final AdvInterstitialAdListener listener) {
        // Stored for showInterstitial, and overwritten on each load even if the new request later
        // fails.
        this.interstitialListener = listener;
/**
 * 如果之前已经调用过loadInterstitialAd方法,需要先调用close 然后再重新请求
 */
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // onADReceive reads the interstitialAd field, so it always inspects the ad created here,
        // since any older one was nulled above.
        interstitialAd = new UnifiedInterstitialAD(AdController.currentActivity, adBean.getAppId(), adBean.getUrl(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The type passed on is 0 when the SDK reports pattern type 2 (video, as in the
                // express path) and 1 for any other type. For example, pattern 2 gives 0, and
                // pattern 1 gives 1.
                int interstitialAdType = 0;  // 插屏类型
                if(interstitialAd.getAdPatternType() != 2) {
                    interstitialAdType = 1;
                }
                if(listener != null){
                    listener.onInterstitialAdLoad(interstitialAdType);
                }
                LogUtils.logError("onInterstitialAdLoad;platform="+getPlatformName());
            }

            @Override
            public void onVideoCached() {
                if(listener != null){
                    listener.onInterstitialAdCached();
                }
                LogUtils.logError("onInterstitialAdCached;platform="+getPlatformName());
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logError("code="+adError.getErrorCode()+";message="+adError.getErrorMsg()+";platform="+getPlatformName());
                if(listener != null){
                    listener.onError(adError.getErrorCode(),adError.getErrorMsg());
                }

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                if(listener != null){
                    listener.onAdShow();
                }
                LogUtils.logError("onAdShow;platform="+getPlatformName());
                AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
            }

            @Override
            public void onADClicked() {
                if(listener != null){
                    listener.onAdClicked();
                }
                LogUtils.logError("onAdClicked;platform="+getPlatformName());
                AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                AdSdkManager.getInstance().dispose();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logError("onAdClosed;platform="+getPlatformName());
                if(listener != null){
                    listener.onAdClosed();
                }
            }

        });

        /**
         * 如果需要视频广告设置播放过程中的最大时长,请在loadInterstitialAd 之前调用下面代码
         */
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Video plays automatically with sound muted, the detail page plays with sound, and
        // auto-play policy 1 is used. These options and the duration limits below are set before
        // loadAD so they apply to this request.
        VideoOption option = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();


        interstitialAd.setVideoOption(option);
        // Video length is bounded at 5 minimum and 60 maximum in the SDK's duration unit.
        interstitialAd.setMinVideoDuration(5);
        interstitialAd.setMaxVideoDuration(60);
        interstitialAd.setVideoPlayPolicy(1);

        // The load is asynchronous. Results arrive through onADReceive, onVideoCached or onNoAD
        // above.
        interstitialAd.loadAD();

    }

    @Override
    public void showInterstitial() {
        // Only checks that an ad object exists, not that onADReceive has fired, so calling show
        // right after load hands the SDK an ad that may still be loading.
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            LogUtils.logError("showInterstitialAd_onError:8001;视频未加载;platform="+getPlatformName());
            if(interstitialListener != null){
                interstitialListener.onError(8001,"视频未加载");
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the express view, banner and interstitial in that order. Any exception is
        // printed, not thrown, and it skips the later steps. The reward video object is not
        // touched here.
        try {
            if (expressAdView != null) {
                expressAdView.destroy();
            }
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            if (interstitialAd != null) {
                interstitialAd.close();
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Banner size is full display width with a 6.4:1 aspect ratio, measured from the current
     * activity's default display.
     */
    private RelativeLayout.LayoutParams createBannerLayoutParams() {
        Point outSize = new Point();
        AdController.currentActivity.getWindowManager().getDefaultDisplay().getSize(outSize);

        int width = outSize.x;
        // Example: a 1080-pixel-wide display gives 1080 / 6.4 = 168.75, which rounds to a height
        // of 169.
        int height = Math.round(width / 6.4f);
        return new RelativeLayout.LayoutParams(width, height);
    }
}
