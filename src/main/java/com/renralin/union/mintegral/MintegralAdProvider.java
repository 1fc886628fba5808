/*
 * Adapts one ad SDK to the app's AdPlatform contract through a lazily created singleton. SDK
 * callbacks become the app's listener calls, plus show, click and completion reports to
 * AdController. Each load method builds a new SDK handler or view for the unit id in
 * AdBean.getUrl() and stores it in a field. It attaches an anonymous listener that captures the
 * AdBean and the caller's listener. The show methods act on whatever the last load stored. Video
 * loads share one network-state receiver on the application context, which release() unregisters
 * along with the banner and native handlers.
 */
package com.renralin.union.mintegral;

import android.app.Application;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralin.ads.AdController;
import com.renralin.ads.AdSdkManager;
import com.renralin.base.AdPlatform;
import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.model.AdBean;
import com.renralin.model.WXSetting;
import com.renralin.util.ImageLoadTask;
import com.renralin.util.LogUtils;
import com.renralin.util.RandomUtils;
import com.renralin.util.SettingLoader;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.mintegral.msdk.widget.MTGAdChoice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MintegralAdProvider extends AdPlatform {

    /**
     * Shared instance, created by the first getInstance() call and kept for the life of the
     * process.
     */
    private static MintegralAdProvider sInstance;

    /**
     * Registered at most once, by whichever video load first runs while an activity is current.
     * Reward and interstitial loads share it, and only release() clears it.
     */
    private NetStateOnReceive netStateReceiver;
    /**
     * Listener from the latest reward load, kept so showRewardVideo can report 8001 or 8002
     * outside the load callbacks.
     */
    private AdvRewardVideoListener rewardVideoListener;
    /**
     * Listener from the latest interstitial load, used the same way by showInterstitial.
     */
    private AdvInterstitialAdListener interstitialListener;

    /**
     * Objects from the most recent load of each format. Each new load overwrites the field, so
     * earlier loads are no longer reachable from the show and release methods.
     */
    private MTGRewardVideoHandler rewardVideoHandler;
    private MTGInterstitialVideoHandler interstitialVideoHandler;
    private AdvBannerView bannerView;
    private MtgNativeHandler nativeHandler;

    /**
     * Private so that instances come only from getInstance().
     */
    private MintegralAdProvider() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check stops two threads that both saw null from each creating one.
     */
    public static MintegralAdProvider getInstance() {
        if (sInstance == null) {
            synchronized (MintegralAdProvider.class) {
                if (sInstance == null) {
                    sInstance = new MintegralAdProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initSdk(Application application) {
        // Reads app-wide settings; the SDK credentials come from the keys mtg_appId and
        // mtg_appKey.
        WXSetting settings=SettingLoader.getInstance().loadSetting(application.getApplicationContext());
        // Returns early only when settings loaded successfully but hold no app id. When loading
        // did not succeed, initialization still goes ahead with whatever getString returns.
        if (settings.isSuccessful()&&TextUtils.isEmpty(settings.getString("mtg_appId"))) return;
        // Sets the SDK's global debug flag before it is initialized.
        MIntegralConstans.DEBUG = true;
        // 获取 SDK 实例对象
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        // 把 appId 和 appKey 放入 map
        Map<String, String> map = sdk.getMTGConfigurationMap(settings.getString("mtg_appId"), settings.getString("mtg_appKey"));
        // 调用 SDK 初始化方法
        sdk.init(map,application);
    }

    /**
     * Stores the listener for showRewardVideo, makes sure the network receiver exists, then
     * creates a handler and starts loading. Results arrive only through the callbacks below, not
     * through a return value.
     */
    @Override
    public void loadRewardVideo(final AdBean adBean, final AdvRewardVideoListener listener) {
        try {
            rewardVideoListener= listener;
            // Both conditions must hold. This keeps repeated loads from stacking duplicate
            // receivers and skips registration when no activity is current. The application
            // context is used so the registration is not tied to one activity.
            if (netStateReceiver == null && AdController.currentActivity != null) {
                netStateReceiver = new NetStateOnReceive();
                IntentFilter netfilter = new IntentFilter();
                netfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                AdController.currentActivity.getApplicationContext().registerReceiver(netStateReceiver, netfilter);
            }
            // A new handler on every call replaces the old one, so showRewardVideo always acts on
            // the latest load. Exceptions from here on are printed and reported as 8010.
            rewardVideoHandler = new MTGRewardVideoHandler(AdController.currentActivity,adBean.getUrl());
            // Each callback logs with the platform name and forwards to the caller's listener only
            // when it is non-null. Show, completion and click also report to AdController.
            rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(String unitId) {
                    // Fires when the ad response arrives; onVideoLoadSuccess below signals that
                    // the video itself is cached.
                    LogUtils.logError("onRewardVideoAdLoad;platform="+getPlatformName());
                    if (null != listener) {
                        listener.onRewardVideoAdLoad();
                    }
                }

                //视频加载完成——广告素材（视频）加载成功的回调
                @Override
                public void onVideoLoadSuccess(String unitId) {
                    LogUtils.logError("onRewardVideoCached;platform="+getPlatformName());
                    if (null != listener) {
                        listener.onRewardVideoCached();
                    }
                }

                @Override
                public void onVideoLoadFail(String message) {
                    // A failed video download is reported as 8001, the same code showRewardVideo
                    // uses when nothing was loaded.
                    LogUtils.logError("onVideoLoadFail;message="+message+";platform="+getPlatformName());
                    if (null != listener) {
                        listener.onError(8001, message);
                    }
                }

                @Override
                public void onShowFail(String message) {
                    // Failures during display are reported as 8010, the code used for generic
                    // failures in this class.
                    LogUtils.logError("onError;message="+message+";platform="+getPlatformName());
                    if (listener != null) {
                        listener.onError(8010, message);
                    }
                }

                //广告开始展示
                @Override
                public void onAdShow() {
                    LogUtils.logError("onAdShow;platform="+getPlatformName());
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    // The show report is keyed by alliance short name, unit id and type id, and is
                    // sent after the caller is notified.
                    AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                }

                @Override
                public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                    // The completion flag and reward values are ignored, so the caller gets the
                    // same close event whether or not the video was watched through.
                    LogUtils.logError("onAdClose;platform="+getPlatformName());
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete(String unitId) {
                    LogUtils.logError("onVideoComplete;platform="+getPlatformName());
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                    // Completion is reported by category id and alliance id rather than by unit
                    // id.
                    AdController.getInstance().logAdComplete(adBean.getCateId(),adBean.getAllianceId());
                }

                @Override
                public void onEndcardShow(String unitId) {

                }

                @Override
                public void onVideoAdClicked(String unitId) {
                    LogUtils.logError("onAdVideoClick;platform="+getPlatformName());
                    if (listener != null) {
                        listener.onAdVideoClick();
                    }
                    // Clicks are reported with the ad's own id in addition to the show-report
                    // keys. Every click path in this class then calls activateOnce.
                    AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                    AdSdkManager.getInstance().activateOnce();
                }
            });
            rewardVideoHandler.load();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(8010, e.getMessage());
            }
        }
    }

    /**
     * Three outcomes: show when ready, 8002 when a handler exists but is not ready, 8001 when no
     * load has happened yet. Example: load, wait, show, then show again without reloading gives
     * 8002 on the second call.
     */
    @Override
    public void showRewardVideo() {
        if (rewardVideoHandler!=null){
            if (rewardVideoHandler.isReady()){
                // Logs the show request only; the actual display is confirmed later by the
                // onAdShow callback.
                rewardVideoHandler.show("1");
                LogUtils.logError("showRewardVideoAd;platform="+getPlatformName());
            }else {
                LogUtils.logError("showRewardVideoAd_onError:8002;此条视频已经展示过，请再次加载后进行展示;platform="+getPlatformName());
                if (rewardVideoListener!=null){
                    rewardVideoListener.onError(8002,"此条视频已经展示过，请再次加载后进行展示");
                }
            }
        }else {
            LogUtils.logError("showRewardVideoAd_onError:8001;视频未加载;platform="+getPlatformName());
            if (rewardVideoListener!=null){
                rewardVideoListener.onError(8001,"视频未加载");
            }
        }
    }

    /**
     * The container must be an AdvBannerView or the cast throws ClassCastException, which is not
     * caught here. A null container passes the cast and returns without any listener call.
     */
    @Override
    public void loadBanner(final AdBean adBean, ViewGroup container, final AdvBannerAdListener listener) {
        bannerView = (AdvBannerView) container;
        if (bannerView != null) {
            // Size and unit id must be set through init before the listener is attached and load()
            // is called.
            bannerView.init(new BannerSize(5, 1294, 720), adBean.getUrl());
            bannerView.setAllowShowCloseBtn(true);
            bannerView.setRefreshTime(0);
            bannerView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void closeFullScreen() {
                }

                @Override
                public void onCloseBanner() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    LogUtils.logError("onAdClosed;platform="+getPlatformName());
                }

                @Override
                public void onLoadFailed(String message) {
                    LogUtils.logError("onError;message="+message+";platform="+getPlatformName());
                    if (listener != null) {
                        // Banner load failures are reported as 8010.
                        listener.onError(8010, message);
                    }
                }

                @Override
                public void onLoadSuccessed() {
                    if (listener != null) {
                        listener.onBannerAdLoad();
                    }
                    LogUtils.logError("onBannerAdLoad;platform="+getPlatformName());
                }

                @Override
                public void onLogImpression() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    LogUtils.logError("onAdShow;platform="+getPlatformName());
                    AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                }

                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    LogUtils.logError("onAdClicked;platform="+getPlatformName());
                    AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                    AdSdkManager.getInstance().activateOnce();
                }

                @Override
                public void showFullScreen() {

                }

                @Override
                public void onLeaveApp() {

                }
            });
            if (bannerView != null) bannerView.load();
        }
    }

    /**
     * Follows the reward flow with the interstitial video handler. The listener is stored before
     * the try, so it is set even if handler creation throws.
     */
    @Override
    public void loadInterstitial(final AdBean adBean, int width, int height, final AdvInterstitialAdListener listener) {
        interstitialListener=listener;
        try {
            if (netStateReceiver == null && AdController.currentActivity != null) {
                netStateReceiver = new NetStateOnReceive();
                IntentFilter netfilter = new IntentFilter();
                netfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                AdController.currentActivity.getApplicationContext().registerReceiver(netStateReceiver, netfilter);
            }
            // Replaces any previous interstitial handler, so showInterstitial acts on this load.
            interstitialVideoHandler = new MTGInterstitialVideoHandler(AdController.currentActivity, adBean.getUrl());
            interstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onLoadSuccess(String unitId) {
                    if (listener != null) {
                        listener.onInterstitialAdLoad(0);
                    }
                    LogUtils.logError("onInterstitialAdLoad;platform="+getPlatformName());
                }

                @Override
                public void onVideoLoadSuccess(String unitId) {
                    if (listener != null) {
                        listener.onInterstitialAdCached();
                    }
                    LogUtils.logError("onInterstitialAdCached;platform="+getPlatformName());
                }

                @Override
                public void onVideoLoadFail(String message) {
                    LogUtils.logError("onError;message="+message+";platform="+getPlatformName());
                    if (listener != null) {
                        listener.onError(8010, message);
                    }
                }

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    LogUtils.logError("onAdShow;platform="+getPlatformName());
                    AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                }

                @Override
                public void onShowFail(String message) {
                    LogUtils.logError("onError;message="+message+";platform="+getPlatformName());
                    if (listener != null) {
                        listener.onError(8010, message);
                    }
                }

                @Override
                public void onAdClose(boolean isCompleteView) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    LogUtils.logError("onAdClosed;platform="+getPlatformName());
                }

                @Override
                public void onVideoAdClicked(String unitId) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    LogUtils.logError("onAdClicked;platform="+getPlatformName());
                    AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                    AdSdkManager.getInstance().activateOnce();
                }

                @Override
                public void onVideoComplete(String unitId) {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                    LogUtils.logError("onVideoComplete;platform="+getPlatformName());
                    AdController.getInstance().logAdComplete(adBean.getCateId(),adBean.getAllianceId());
                }

                @Override
                public void onEndcardShow(String unitId) {
                }
            });
            interstitialVideoHandler.load();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(8010, e.getMessage());
            }
        }
    }

    /**
     * Same 8001/8002 scheme as showRewardVideo, using the listener stored by loadInterstitial.
     */
    @Override
    public void showInterstitial() {
        if (interstitialVideoHandler != null) {
            if (interstitialVideoHandler.isReady()) {
                interstitialVideoHandler.show();
                LogUtils.logError("showInterstitialAd;platform="+getPlatformName());
            } else {
                LogUtils.logError("showInterstitialVideoAd_onError:8002;此条视频已经展示过，请再次加载后进行展示;platform="+getPlatformName());
                if (interstitialListener != null) {
                    interstitialListener.onError(8002, "此条视频已经展示过，请再次加载后进行展示");
                }
            }
        } else {
            LogUtils.logError("showInterstitialVideoAd_onError:8001;视频未加载;platform="+getPlatformName());
            if (interstitialListener != null) {
                interstitialListener.onError(8001, "视频未加载");
            }
        }
    }

    /**
     * Renders one native ad into the given container. With no current activity the method does
     * nothing and the listener is never called.
     */
    @Override
    public void loadExpressAd(final AdBean adBean, final ViewGroup container, final AdvExpressAdListener listener) {
        if (AdController.currentActivity!=null) {
            // Starts from the SDK's default native properties for the unit id and then overrides
            // the ad count.
            Map<String, Object> properties = MtgNativeHandler.getNativeProperties(adBean.getUrl());
            // Exactly one ad is requested, so only campaigns.get(0) is used below.
            properties.put("ad_num", 1);// 请求填充广告的数量

            // A new handler per call replaces the field, and release() only reaches the latest
            // one.
            nativeHandler = new MtgNativeHandler(properties, AdController.currentActivity);
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> campaigns, int template) {
                    LogUtils.logError("onAdLoaded;platform="+getPlatformName());
                    if (campaigns != null && campaigns.size() > 0) {
                        showCampaign(campaigns.get(0));
                        //预加载
                        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                        Map<String, Object> map = new HashMap<>();
                        map.put("layout_type", 0);
                        map.put("unit_id", adBean.getUrl());
                        map.put("ad_num", 1);
                        map.put("isPreloadImg", true);
                        sdk.preload(map);
                    }
                }

                // Builds the ad view from layout and view ids resolved by name at runtime.
                // onAdShow and the show report fire right away, before the image arrives.
                // registerView runs only in the image callback, so it happens only when the image
                // URL is non-empty and after the image loads.
                private void showCampaign(final Campaign campaign) {
                    View unitView = LayoutInflater.from(AdController.currentActivity).inflate(RandomUtils.getResourceId(AdController.currentActivity,"layout","mintegral_native_video_mul_big_ad_content"), null);
                    // Final so the asynchronous image callback can still reach the view after this
                    // method returns.
                    final ImageView imageView=unitView.findViewById(RandomUtils.getResourceId(AdController.currentActivity,"id","mintegral_native_iv_image"));
                    if (!TextUtils.isEmpty(campaign.getImageUrl())){
                        new ImageLoadTask(campaign.getImageUrl()){
                            @Override
                            public void onImageLoaded(Drawable drawable) {
                                imageView.setImageDrawable(drawable);
                                // Binds the campaign to the inflated view so the SDK can handle
                                // interaction with it.
                                nativeHandler.registerView(unitView, campaign);
                            }
                        }.execute();
                    }
                    TextView appNameView=unitView.findViewById(RandomUtils.getResourceId(AdController.currentActivity,"id","mintegral_native_app_name"));

                    final MTGAdChoice adChoice = unitView.findViewById(RandomUtils.getResourceId(AdController.currentActivity,"id","mintegral_native_adchoice"));
                    //把Campaign传递给AdChoice，并且设置AdChoice的大小
                    int height = campaign.getAdchoiceSizeHeight();
                    int width = campaign.getAdchoiceSizeWidth();
                    ViewGroup.LayoutParams layoutParams = adChoice.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    adChoice.setLayoutParams(layoutParams);
                    adChoice.setCampaign(campaign);

                    appNameView.setText(campaign.getAppName());
                    // Clears the container first so it never holds more than one ad view.
                    container.removeAllViews();
                    container.addView(unitView);
                    if (listener!=null){
                        listener.onAdShow();
                    }
                    LogUtils.logError("onAdShow;platform="+getPlatformName());
                    AdController.getInstance().logAdShow(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getTypeId());
                }

                @Override
                public void onAdLoadError(String message) {
                    if (listener!=null){
                        listener.onError(8010,message);
                    }
                    LogUtils.logError("onError;message="+message+";platform="+getPlatformName());
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    if (listener!=null){
                        listener.onAdClicked();
                        listener.onAdClosed();
                    }
                    LogUtils.logError("onAdClick;platform="+getPlatformName());
                    AdController.getInstance().logAdClick(adBean.getAllianceShortName(),adBean.getUrl(),adBean.getId(),adBean.getTypeId());
                    if (container!=null){
                        container.removeAllViews();
                    }
                    LogUtils.logError("onAdClosed;platform="+getPlatformName());
                    AdSdkManager.getInstance().activateOnce();
                }

                @Override
                public void onLoggingImpression(int adSourceType) {
                }

                @Override
                public void onAdFramesLoaded(List<Frame> frames) {

                }
            });
            if (nativeHandler != null) {
                nativeHandler.load();
            }
        }
    }

    /**
     * Detaches the reward listener so late SDK callbacks go nowhere, and releases the banner view
     * and native handler. Apart from the receiver, the fields keep their references after release.
     */
    @Override
    public void release() {
        try {
            // The receiver, registered on the application context, is unregistered only if an
            // activity is current. Exceptions are printed, so release never throws.
            if (null != netStateReceiver&&AdController.currentActivity!=null) {
                AdController.currentActivity.getApplicationContext().unregisterReceiver(netStateReceiver);
                // Cleared so a later video load can register a new receiver.
                netStateReceiver = null;
            }
            if (null != rewardVideoHandler) {
                rewardVideoHandler.setRewardVideoListener(null);
            }
            if (null!=bannerView){
                bannerView.release();
            }
            if (null!=nativeHandler){
                nativeHandler.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short tag appended to every log line this class writes.
     */
    @Override
    public String getPlatformName() {
        return "mtg";
    }
}
