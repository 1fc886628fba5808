/*
 * Connects the TTAdSdk ad library to the AdPlatform contract through one shared instance. initSdk
 * configures the SDK from loaded settings, createAdNative builds the loader, and each load method
 * turns an AdBean into an AdSlot whose code id is the bean's url. Anonymous SDK listeners forward
 * events to the caller's listener and report shows, clicks and completions to AdController. Calls
 * must run initSdk, then createAdNative, then a load, and for reward, full-screen and interstitial
 * ads a later show. The loader, the last loaded ads and some listeners live in fields, so each new
 * load of a kind replaces what the previous one stored.
 */
package com.renralin.union.toutiao;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.renralin.ads.AdController;
import com.renralin.ads.AdSdkManager;
import com.renralin.base.AdPlatform;
import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvFullScreenVideoListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.util.LogUtils;
import com.renralin.util.RandomUtils;
import com.renralin.util.SettingLoader;
import com.renralin.model.AdBean;
import com.renralin.model.WXSetting;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class ToutiaoAdPlatform extends AdPlatform {

    /**
     * Holds the one shared adapter; it is created on the first getInstance call.
     */
    private static ToutiaoAdPlatform instance = null;
    /**
     * The private constructor makes getInstance the only way to get an adapter, so every caller
     * shares the same loader, stored ads and listeners.
     */
    private ToutiaoAdPlatform() {
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists. The inner
     * check, made under the class lock, stops two threads that both saw null from each building an
     * adapter.
     */
    public static ToutiaoAdPlatform getInstance() {
        if (null == instance) {
            synchronized (ToutiaoAdPlatform.class) {
                if (null == instance) {
                    instance = new ToutiaoAdPlatform();
                }
            }
        }
        return instance;
    }

    @Override
    public void initSdk(final Application application) {
        // Settings are read through the application context, so the result does not depend on
        // which component called initSdk.
        WXSetting wxSetting = SettingLoader.getInstance().loadSetting(application.getApplicationContext());
        // The app id is checked only when loading succeeded. In that case an empty tt_appId
        // returns before TTAdSdk.init, and the SDK is not initialised by this call.
        if (wxSetting.isSuccessful()) {
            if (TextUtils.isEmpty(wxSetting.getString("tt_appId"))) {//appID缺少不初始化SDK
                return;
            }
        }

        TTAdConfig config = new TTAdConfig.Builder()
                .appId(wxSetting.getString("tt_appId"))//穿山甲平台申请的appid
                .useTextureView(true) //使用TextureView播放视频
                .appName(wxSetting.getString("tt_appName"))//穿山甲平台申请的appname
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //debug log开关
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程；true支持
                .build();
        // Must run before createAdNative, which asks TTAdSdk for its ad manager.
        TTAdSdk.init(application, config);
    }

    /**
     * Replaces any earlier loader with a new one bound to the given activity. It must follow a
     * successful initSdk.
     */
    @Override
    public void createAdNative(Activity activity) {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /**
     * The loader shared by every load method. It is null until createAdNative runs and again after
     * destroy. While it is null, reward, full-screen and express loads return without any
     * callback.
     */
    private TTAdNative adNative;
    /**
     * Kept so showRewardVideoAd can report an error when no ad is ready. Each reward load
     * overwrites it.
     */
    private AdvRewardVideoListener rewardVideoListener;
    /**
     * Filled when the SDK hands over a loaded ad and cleared right after it is shown. A single
     * load can therefore be shown at most once.
     */
    private TTRewardVideoAd rewardVideoAd; //激励视频ad
    @Override
    public void loadRewardVideoAd(final AdBean bean, final AdvRewardVideoListener listener) {
        // A null bean or a missing loader ends the call silently, and the listener hears nothing.
        if (bean == null || adNative == null) return;

        //按需申请权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(AdController.currentActivity);
        // The listener is stored before the request is sent, so a show called before loading
        // finishes can still report its error to it. The slot below asks for portrait orientation
        // and passes the user's uid, or an empty string when no user info is set.
        rewardVideoListener = listener;
        //创建广告位参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getUrl()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdController.userInfo != null ? AdController.userInfo.getUid() : "") //用户id
                .setMediaExtra("") //附加参数
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // The SDK's code and message are logged and then passed to the caller unchanged.
            @Override
            public void onError(int code, String message) {
                LogUtils.logError("code=" + code + ";message=" + message + ";platform=" + getPlatformName());
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                // Caching is reported apart from loading. The caller can receive
                // onRewardVideoAdLoad and onRewardVideoCached as two separate events, in whatever
                // order the SDK sends them.
                LogUtils.logError("onRewardVideoCached;platform=" + getPlatformName());
                if (listener != null) {
                    listener.onRewardVideoCached();
                }
            }

            //视频广告素材加载完成回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logError("onRewardVideoAdLoad;platform=" + getPlatformName());
                // Marks a reward ad as active. Only onAdClose and onVideoComplete clear the mark
                // again.
                setRewardActive(true);
                rewardVideoAd = ad;
                // The interaction listener is attached only to a non-null ad. The caller's
                // onRewardVideoAdLoad below still fires for a null ad, and a later show then
                // reports error 8001.
                if (rewardVideoAd != null) {
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.logError("onAdShow;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onAdShow();
                            }
                            // The bean captured at load time is used, so each event is credited to
                            // the slot that was loaded, even if a later load has replaced the
                            // stored listener.
                            AdController.getInstance().logAdShow(bean.getAllianceShortName(), bean.getUrl(), bean.getTypeId());
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.logError("onAdVideoClick;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onAdVideoClick();
                            }
                            // A click is logged with the bean's id and type id, and then
                            // activateOnce is called on the SDK manager.
                            AdController.getInstance().logAdClick(bean.getAllianceShortName(), bean.getUrl(), bean.getId(), bean.getTypeId());
                            AdSdkManager.getInstance().activateOnce();
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.logError("onAdClose;platform=" + getPlatformName());
                            // Closing clears the active mark before the caller is told, so the
                            // caller sees the flag already reset.
                            setRewardActive(false);
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }
                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            LogUtils.logError("onVideoComplete;platform=" + getPlatformName());
                            // Completion also clears the mark. Whether close or completion comes
                            // first, the flag ends up false.
                            setRewardActive(false);
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                            // Completion is recorded with the category id and alliance id, not
                            // with the slot url used for shows and clicks.
                            AdController.getInstance().logAdComplete(bean.getCateId(), bean.getAllianceId());
                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.logError("onVideoError;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onVideoError();
                            }
                        }

                        //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        }

                        // Reward verification above and skipping here forward nothing. The caller
                        // learns that playback ended only through onVideoComplete or onAdClose.
                        @Override
                        public void onSkippedVideo() {
                            //跳过视频播放回调
                        }

                    });
                }

                // The caller is told after the interaction listener is attached. A caller that
                // shows the ad right away therefore still receives show and click events.
                if (listener != null) {
                    listener.onRewardVideoAdLoad();
                }
            }
        });
    }

    /**
     * Plays the stored ad on AdController's current activity.
     */
    @Override
    public void showRewardVideoAd() {
        if (rewardVideoAd != null) {
            LogUtils.logError("showRewardVideoAd;platform=" + getPlatformName());
            rewardVideoAd.showRewardVideoAd(AdController.currentActivity);
            // Clearing the field makes a second show without a new load take the error branch.
            rewardVideoAd = null;
        } else {
            // With no loaded ad, the failure is logged and reported with code 8001 and a fixed
            // message, and the SDK is not called.
            LogUtils.logError("showRewardVideoAd_onError:8001;\u89c6\u9891\u672a\u52a0\u8f7d;platform=" + getPlatformName());
            // The listener from the latest reward load receives the error. If no load ever ran,
            // nothing is reported.
            if (rewardVideoListener != null) {
                rewardVideoListener.onError(8001, "\u89c6\u9891\u672a\u52a0\u8f7d");
            }
        }
    }

    /**
     * Used only by showFullScreenVideoAd to report a missing ad. Each full-screen load overwrites
     * it.
     */
    private AdvFullScreenVideoListener fullScreenVideoListener;
    /**
     * Set on load and cleared after one show, just like the reward video field.
     */
    private TTFullScreenVideoAd fullScreenVideoAd; //全屏广告对象
    @Override
    public void loadFullScreenVideoAd(final AdBean bean, final AdvFullScreenVideoListener listener) {
        // Unlike the reward load, no permission request is made and the slot carries no user id or
        // media extra.
        if (bean == null || adNative == null) return;

        //创建广告位参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getUrl()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        //请求广告
        fullScreenVideoListener = listener;
        // The listener was stored just before this request, so an early show can report its error
        // to it.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logError("code=" + code + ";message=" + message + ";platform=" + getPlatformName());
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            //视频广告素材加载完成回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Marks a full-screen ad as active before the ad is stored. onAdClose and
                // onVideoComplete clear the mark.
                setFullScreenActive(true);
                LogUtils.logError("onFullScreenVideoAdLoad;platform=" + getPlatformName());
                fullScreenVideoAd = ad;
                // A null ad gets no interaction listener, but the caller is still told it loaded.
                if (fullScreenVideoAd != null) {
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.logError("onAdShow;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onAdShow();
                            }
                            AdController.getInstance().logAdShow(bean.getAllianceShortName(), bean.getUrl(), bean.getTypeId());
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.logError("onAdVideoClick;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onAdVideoClick();
                            }
                            AdController.getInstance().logAdClick(bean.getAllianceShortName(), bean.getUrl(), bean.getId(), bean.getTypeId());
                            // activateOnce runs after the click is logged, the same order as every
                            // other click handler in this class.
                            AdSdkManager.getInstance().activateOnce();
                        }

                        @Override
                        public void onAdClose() {
                            // The active mark is cleared before the caller's onAdClose, so the
                            // state is already reset when the caller reacts.
                            setFullScreenActive(false);
                            LogUtils.logError("onAdClose;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            setFullScreenActive(false);
                            LogUtils.logError("onVideoComplete;platform=" + getPlatformName());
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                            // Completion is recorded with the category and alliance ids, matching
                            // the reward video path.
                            AdController.getInstance().logAdComplete(bean.getCateId(), bean.getAllianceId());
                        }

                        @Override
                        public void onSkippedVideo() {
                            // A skip is only logged. The active mark stays set until close or
                            // completion.
                            LogUtils.logError("onSkippedVideo;platform=" + getPlatformName());
                        }
                    });
                }

                if (listener != null) {
                    listener.onFullScreenVideoAdLoad();
                }
            }

            //视频资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
                // Forwards the caching event without touching the stored ad or the active mark.
                LogUtils.logError("onFullScreenVideoCached;platform=" + getPlatformName());
                if (listener != null) {
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    @Override
    public void showFullScreenVideoAd() {
        // Shows the stored ad once and then clears it. A repeat call reports error 8001 to the
        // latest full-screen listener.
        if (fullScreenVideoAd != null) {
            LogUtils.logError("showFullScreenVideoAd;platform=" + getPlatformName());
            fullScreenVideoAd.showFullScreenVideoAd(AdController.currentActivity);
            fullScreenVideoAd = null;
        } else {
            LogUtils.logError("showFullScreenVideoAd_onError:8001;\u89c6\u9891\u672a\u52a0\u8f7d;platform=" + getPlatformName());
            if (fullScreenVideoListener != null) {
                fullScreenVideoListener.onError(8001, "\u89c6\u9891\u672a\u52a0\u8f7d");
            }
        }
    }

    @Override
    public void loadExpressAd(final AdBean bean, final ViewGroup container, final AdvExpressAdListener listener) {
        // The express ad needs a container to draw into, so a null container, bean or loader
        // returns silently.
        if (bean == null || adNative == null || container == null) return;

        //按需申请权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(AdController.currentActivity);
        //创建广告位参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getUrl()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(RandomUtils.getExpressWidth(AdController.currentActivity), 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // After the caller hears of the error, the container is emptied so no earlier ad view
            // stays on screen.
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                container.removeAllViews();
                LogUtils.logError("code=" + code + ";message=" + message + ";platform=" + getPlatformName());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result returns without any callback.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                LogUtils.logError("onNativeExpressAdLoad;platform=" + getPlatformName());
                // Only the first ad is used, which matches the count of 1 set on the slot.
                TTNativeExpressAd expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logError("onAdClicked;platform=" + getPlatformName());
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        AdController.getInstance().logAdClick(bean.getAllianceShortName(), bean.getUrl(), bean.getId(), bean.getTypeId());
                        AdSdkManager.getInstance().activateOnce();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logError("onAdShow;platform=" + getPlatformName());
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        AdController.getInstance().logAdShow(bean.getAllianceShortName(), bean.getUrl(), bean.getTypeId());
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.logError("onRenderFail;platform=" + getPlatformName());
                        if (listener != null) {
                            // Render failures reach the caller as code 8003 with a fixed message.
                            // The SDK's own code and msg are not passed on.
                            listener.onRenderFail(8003, "\u6e32\u67d3\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is swapped only when rendering succeeds, so an earlier
                        // view stays visible until the new one is ready.
                        LogUtils.logError("onRenderSuccess;platform=" + getPlatformName());
                        if (listener != null) {
                            listener.onRenderSuccess();
                        }
                        //返回view的宽高 单位 dp
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                // Choosing a dislike option empties the container and reports onAdClosed.
                // Cancelling the dialog changes nothing.
                expressAd.setDislikeCallback(AdController.currentActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        container.removeAllViews();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        LogUtils.logError("onAdClosed;platform=" + getPlatformName());
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                // Both branches end in render(). The branch only decides whether a download
                // listener is attached first.
                if (expressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.render();
                } else {
                    //下载类广告先设置下载监听再渲染
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        // Idle, active and paused download states are ignored. Failure, finish and
                        // install are only logged and never forwarded to the caller.
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.logError("onDownloadFailed;platform=" + getPlatformName());
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtils.logError("onDownloadFinished;platform=" + getPlatformName());
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtils.logError("onInstalled;platform=" + getPlatformName());
                        }
                    });
                    expressAd.render();
                }
            }
        });
    }

    /**
     * The last loaded interstitial. Showing it does not clear it, so repeated showInterstitialAd
     * calls hand the same ad to the SDK until a new load or destroy replaces it.
     */
    private TTNativeExpressAd interactionAd;
    /**
     * Kept so showInterstitialAd can report an error when no ad is stored. Each interstitial load
     * overwrites it.
     */
    private AdvInterstitialAdListener interstitialListener;
    @Override
    public void loadInterstitialAd(final AdBean bean, int width, int height, final AdvInterstitialAdListener listener) {
        interstitialListener = listener;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getUrl()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 600)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logError("code=" + code + ";message=" + message + ";platform=" + getPlatformName());
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The first ad replaces the stored interstitial and is rendered at once.
                interactionAd = ads.get(0);
                interactionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        LogUtils.logError("onAdClicked;platform=" + getPlatformName());
                        AdController.getInstance().logAdClick(bean.getAllianceShortName(), bean.getUrl(), bean.getId(), bean.getTypeId());
                        AdSdkManager.getInstance().activateOnce();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        LogUtils.logError("onAdShow;platform=" + getPlatformName());
                        AdController.getInstance().logAdShow(bean.getAllianceShortName(), bean.getUrl(), bean.getTypeId());
                    }

                    // Render failures go to onError with the SDK's code and msg unchanged, unlike
                    // the express path, which substitutes 8003.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.logError("code=" + code + ";message=" + msg + ";platform=" + getPlatformName());
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //渲染成功后通知加载完成
                        LogUtils.logError("onInterstitialAdLoad;platform=" + getPlatformName());
                        // The caller hears of the load only after rendering succeeds, with the
                        // value 1. A failed render produces onError and never
                        // onInterstitialAdLoad.
                        if (listener != null) {
                            listener.onInterstitialAdLoad(1);
                        }
                    }

                    // Dismissal is reported as onAdClosed. The stored ad stays in place.
                    @Override
                    public void onAdDismiss() {
                        LogUtils.logError("onAdClosed;platform=" + getPlatformName());
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
                // Rendering starts after the listener is attached, so both render outcomes reach
                // the caller.
                interactionAd.render();
            }
        });
    }

    @Override
    public void showInterstitialAd() {
        // Shows the stored interstitial on the current activity. Without one, error 8001 goes to
        // the latest interstitial listener.
        if (interactionAd != null) {
            interactionAd.showInteractionExpressAd(AdController.currentActivity);
        } else {
            LogUtils.logError("showInterstitialAd_onError:8001;\u89c6\u9891\u672a\u52a0\u8f7d;platform=" + getPlatformName());
            if (interstitialListener != null) {
                interstitialListener.onError(8001, "\u89c6\u9891\u672a\u52a0\u8f7d");
            }
        }
    }

    /**
     * The banner currently on display. It is destroyed when a newer banner loads and when destroy
     * runs.
     */
    private TTNativeExpressAd bannerAd;
    @Override
    public void loadBannerAd(final AdBean bean, final ViewGroup container, final AdvBannerAdListener listener) {
        // The width comes from RandomUtils.getExpressWidth for the current activity, and the
        // height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getUrl()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(RandomUtils.getExpressWidth(AdController.currentActivity), 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 257)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The container is null-checked here, so a failed load with no container only
                // notifies and logs.
                if (container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onError(code, message);
                }
                LogUtils.logError("code=" + code + ";message=" + message + ";platform=" + getPlatformName());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The held banner is destroyed and replaced on every load.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                // As with the express ad, only the first ad of the list is kept.
                bannerAd = ads.get(0);
                // The caller hears of the load before rendering, so a later render failure arrives
                // after onBannerAdLoad.
                if (listener != null) {
                    listener.onBannerAdLoad();
                }
                LogUtils.logError("onBannerAdLoad;platform=" + getPlatformName());
                bannerAd.render();
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        LogUtils.logError("onAdClicked;platform=" + getPlatformName());
                        AdController.getInstance().logAdClick(bean.getAllianceShortName(), bean.getUrl(), bean.getId(), bean.getTypeId());
                        AdSdkManager.getInstance().activateOnce();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        LogUtils.logError("onAdShow;platform=" + getPlatformName());
                        AdController.getInstance().logAdShow(bean.getAllianceShortName(), bean.getUrl(), bean.getTypeId());
                    }

                    // Render failures are forwarded with the SDK's code and msg, and the container
                    // is left unchanged.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                        LogUtils.logError("code=" + code + ";message=" + msg + ";platform=" + getPlatformName());
                    }

                    // Each successful render replaces whatever the container held with the new
                    // banner view.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                //dislike设置
                bannerAd.setDislikeCallback(AdController.currentActivity, new TTAdDislike.DislikeInteractionCallback() {
                    // Choosing a dislike option empties the container if there is one and reports
                    // onAdClosed. The banner object itself is kept.
                    @Override
                    public void onSelected(int position, String value) {
                        if (container != null) {
                            container.removeAllViews();
                        }
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        LogUtils.logError("onAdClosed;platform=" + getPlatformName());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @Override
    public void loadSplashAd(final AdBean bean, final ViewGroup container, int timeOut, final AdvSplashAdListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getUrl())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load notifies the caller and empties the container, so nothing stale
                // stays behind the splash area.
                LogUtils.logError("code=" + code + ";message=" + message + ";platform=" + getPlatformName());
                if (listener != null) {
                    listener.onError(code, message);
                }
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is reported as error 8004 with a fixed message, not as a separate
                // callback, and the container is cleared afterwards.
                LogUtils.logError("code=8004;message=\u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u8d85\u65f6;platform=" + getPlatformName());
                if (listener != null) {
                    listener.onError(8004, "\u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u8d85\u65f6");
                }
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // onSplashAdLoad fires before the null check, so the caller is told of a load even
                // when the ad is null.
                if (listener != null) {
                    listener.onSplashAdLoad();
                }
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The splash view is added only when both the view and the container exist.
                // Otherwise any container is just emptied.
                if (view != null && container != null) {
                    container.removeAllViews();
                    container.addView(view);
                } else {
                    if (container != null) {
                        container.removeAllViews();
                    }
                }
                // Clicks and shows are credited to the loaded bean, the same way as in the other
                // ad kinds.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        LogUtils.logError("onAdClicked;platform=" + getPlatformName());
                        AdController.getInstance().logAdClick(bean.getAllianceShortName(), bean.getUrl(), bean.getId(), bean.getTypeId());
                        AdSdkManager.getInstance().activateOnce();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        LogUtils.logError("onAdShow;platform=" + getPlatformName());
                        AdController.getInstance().logAdShow(bean.getAllianceShortName(), bean.getUrl(), bean.getTypeId());
                    }

                    // Skipping and running out of time both empty the container and report
                    // onAdClosed, so the caller sees one close event either way.
                    @Override
                    public void onAdSkip() {
                        LogUtils.logError("onAdSkip;platform=" + getPlatformName());
                        if (container != null) {
                            container.removeAllViews();
                        }
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        LogUtils.logError("onAdClosed;platform=" + getPlatformName());
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }, timeOut == 0 ? 3000 : timeOut);
    }

    /**
     * Releases the held banner and interstitial and drops the native loader. Loads need
     * createAdNative again afterwards. Exceptions are only printed, so a failing destroy never
     * reaches the caller.
     */
    @Override
    public void destroy() {
        // Reward and full-screen ads and all stored listeners are left untouched here. Only the
        // banner, the interstitial and the loader are released.
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            if (interactionAd != null) {
                interactionAd.destroy();
                // Clearing the field makes a later showInterstitialAd take the error branch and
                // report 8001.
                interactionAd = null;
            }
            if (adNative != null) {
                // With the loader gone, reward, full-screen and express loads return silently
                // until createAdNative runs again.
                adNative = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlatformName() {
        // Every log line in this class ends with this name as platform=tt.
        return "tt";
    }
}
