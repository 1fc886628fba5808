/*
 * Initialises the ad and channel SDKs, downloads endpoint addresses, fetches the user account, and
 * then serves ad placements and usage reports through one shared instance. Startup runs in this
 * order: init(Application) loads the setting and starts the SDKs, fetchConfig fills AdUrls, and
 * initActivity asks for phone-state permission. When that permission is granted,
 * onPermissionGranted fetches the account into the static userInfo. Every load and log method
 * returns early while userInfo is null, so none of them does anything until that fetch succeeds.
 * For each placement the server's first ad goes to the platform object that AdServiceFactory picks
 * for its type.
 */
package com.renralin.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.renralin.api.AdLogApi;
import com.renralin.base.AdUnit;
import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvCallBack;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvFullScreenVideoListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvListener;
import com.renralin.callback.AdvPurchaseListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.cash.CashDialog;
import com.renralin.model.AdBean;
import com.renralin.model.HttpStatus;
import com.renralin.model.SubmitData;
import com.renralin.model.UserInfo;
import com.renralin.model.WXSetting;
import com.renralin.sdk.AdSDK;
import okhttp3.Request;
import com.renralin.union.gdt.GdtAdPlatform;
import com.renralin.union.mintegral.MintegralAdProvider;
import com.renralin.union.toutiao.ToutiaoAdPlatform;
import com.renralin.util.AlertManager;
import com.renralin.util.LogUtils;
import com.renralin.util.OaidHelper;
import com.renralin.util.PermissionManager;
import com.renralin.util.PreferenceHelper;
import com.renralin.util.SettingLoader;
import com.bun.miitmdid.core.JLibrary;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdController implements PermissionManager.PermissionCallback {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AdController instance;
    /**
     * Overwritten by initActivity, by every load method, and by purchase and submitRoleData, so it
     * holds whichever activity called last; reportActivation and AdSdkManager.activateOnce read
     * it.
     */
    public static Activity currentActivity;

    /**
     * Stays null until the account fetch in onPermissionGranted succeeds; null is what the load
     * and log methods treat as "init not finished".
     */
    public static UserInfo userInfo;

    /**
     * The last loaded ad for each showable format, written by its load callback and read by the
     * matching show method; a new load replaces it, and nothing clears it after a show.
     */
    private AdBean rewardVideoAd;
    private AdBean fullScreenVideoAd;
    private AdBean interstitialAd;

    /**
     * The platform object chosen for the ad in the field above, kept so that show calls the same
     * instance that performed the load.
     */
    private AdUnit rewardVideoService;
    private AdUnit fullScreenVideoService;
    private AdUnit interstitialService;

    /**
     * Role data stored by submitRoleData. The log methods fill in channel and link fields on this
     * same object, so those values also stay on the stored role data.
     */
    private SubmitData submitData;

    /**
     * Set by initActivity and told the outcome of the permission request and the account fetch.
     */
    private AdvListener initListener;

    private AdvPurchaseListener purchaseListener;

    /**
     * Loaded once by init; initActivity, fetchConfig and AdSdkManager.initChannels all read it.
     */
    private WXSetting setting;

    private AdController() {
    }

    /**
     * The null check is repeated inside the lock so that two threads arriving together cannot each
     * create an instance.
     */
    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    /**
     * The JLibrary setup failure is swallowed so that SDK startup continues. The setting is loaded
     * before initChannels, which reads it through getSetting.
     */
    public void init(Application application) {
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
        }
        if (setting == null) {
            setting = SettingLoader.getInstance().loadSetting(application.getApplicationContext());
        }
        AdSdkManager.getInstance().initChannels(application);
        ToutiaoAdPlatform.getInstance().initSdk(application);
        MintegralAdProvider.getInstance().initSdk(application);
    }

    /**
     * currentActivity and initListener are stored before the permission request because the
     * permission callbacks rely on both. The result comes back through onPermissionGranted or
     * onPermissionDenied.
     */
    public void initActivity(final Activity activity, AdvListener advListener) {
        OaidHelper.getInstance().init(activity);
        currentActivity = activity;
        initListener = advListener;
        if (setting != null) {
            WeChatLoginManager.getInstance().init(activity, setting.getString("wx_appid"));
        }
        PermissionManager.getInstance().requestPermissions(activity, this, "android.permission.READ_PHONE_STATE");
        // createAdNative runs only when "tt_appId" is set. setting is dereferenced without the
        // null check used above.
        if (!TextUtils.isEmpty(setting.getString("tt_appId"))) {
            ToutiaoAdPlatform.getInstance().createAdNative(activity);
        }

        AdSdkManager.getInstance().onActivity(activity);
    }

    /**
     * Requests the ad list for cateId and loads the first ad. Nothing is reported at this stage;
     * the request log is sent by showRewardVideoAd.
     */
    public void loadRewardVideoAd(final Activity activity, String cateId, final AdvRewardVideoListener advRewardVideoListener) {
        currentActivity = activity;
        LogUtils.logError("loadRewardVideoAd start;cateId=" + cateId);
        if (userInfo == null) {
            LogUtils.logError("init failure,loadRewardVideoAd failure");
            return;
        }
        // The listener hears 8011 on a network error, the server's own result code and message on
        // a failure reply, and 8012 when the list is empty.
        AdLogApi.listAds(userInfo.getUid(), cateId, "1", new AdvCallBack<List<AdBean>>() {
            public void onRequestBefore() {
            }

            public void onSuccess(List<AdBean> ads) {
                handleAds(ads);
            }

            public void handleAds(List<AdBean> list) {
                // An empty list or a null first entry ends the flow with error 8012.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (advRewardVideoListener != null) {
                        advRewardVideoListener.onError(8012, "暂无广告");
                    }
                    return;
                }
                rewardVideoAd = list.get(0);
                // The ad's type string picks the platform; for example, type "12" resolves to
                // ToutiaoAdPlatform and "34" to MintegralAdProvider.
                rewardVideoService = AdServiceFactory.getService(rewardVideoAd.getType());
                rewardVideoService.loadRewardVideo(rewardVideoAd, advRewardVideoListener);
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (advRewardVideoListener != null) {
                    advRewardVideoListener.onError(httpStatus.getResult(), httpStatus.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception exc) {
                super.onError(request, exc);
                if (advRewardVideoListener != null) {
                    advRewardVideoListener.onError(8011, "网络连接失败");
                }
            }
        });
    }

    /**
     * Does nothing until a load has succeeded. Because the stored ad is not cleared, a second call
     * logs and shows the same ad again.
     */
    public void showRewardVideoAd() {
        LogUtils.logError("showRewardVideoAd start");
        if (!(rewardVideoService == null || rewardVideoAd == null)) {
            logAdRequest(rewardVideoAd.getAllianceShortName(), rewardVideoAd.getUrl(), rewardVideoAd.getTypeId());
            rewardVideoService.showRewardVideo();
        }
    }

    /**
     * Follows the same flow as loadRewardVideoAd, using the full-screen fields and the full-screen
     * listener.
     */
    public void loadFullScreenVideoAd(final Activity activity, String cateId, final AdvFullScreenVideoListener advFullScreenVideoListener) {
        currentActivity = activity;
        LogUtils.logError("loadFullScreenVideoAd start;cateId=" + cateId);
        if (userInfo == null) {
            LogUtils.logError("init failure,loadFullScreenVideoAd failure");
            return;
        }
        AdLogApi.listAds(userInfo.getUid(), cateId, "1", new AdvCallBack<List<AdBean>>() {
            public void onRequestBefore() {
            }

            public void onSuccess(List<AdBean> ads) {
                handleAds(ads);
            }

            public void handleAds(List<AdBean> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (advFullScreenVideoListener != null) {
                        advFullScreenVideoListener.onError(8012, "暂无广告");
                    }
                    return;
                }
                fullScreenVideoAd = list.get(0);
                fullScreenVideoService = AdServiceFactory.getService(fullScreenVideoAd.getType());
                fullScreenVideoService.loadFullScreenVideo(fullScreenVideoAd, advFullScreenVideoListener);
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (advFullScreenVideoListener != null) {
                    advFullScreenVideoListener.onError(httpStatus.getResult(), httpStatus.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception exc) {
                super.onError(request, exc);
                if (advFullScreenVideoListener != null) {
                    advFullScreenVideoListener.onError(8011, "网络连接失败");
                }
            }
        });
    }

    public void showFullScreenVideoAd() {
        LogUtils.logError("showFullScreenVideoAd start");
        if (!(fullScreenVideoService == null || fullScreenVideoAd == null)) {
            logAdRequest(fullScreenVideoAd.getAllianceShortName(), fullScreenVideoAd.getUrl(), fullScreenVideoAd.getTypeId());
            fullScreenVideoService.showFullScreenVideo();
        }
    }

    /**
     * The platform object is not stored here because the express ad is rendered into viewGroup
     * while it loads.
     */
    public void loadNativeExpressAd(final Activity activity, String cateId, final ViewGroup viewGroup, final AdvExpressAdListener advExpressAdListener) {
        currentActivity = activity;
        LogUtils.logError("loadNativeExpressAd start;cateId=" + cateId);
        if (userInfo == null) {
            LogUtils.logError("init failure,loadNativeExpressAd failure");
            return;
        }
        AdLogApi.listAds(userInfo.getUid(), cateId, "1", new AdvCallBack<List<AdBean>>() {
            public void onRequestBefore() {
            }

            public void onSuccess(List<AdBean> ads) {
                handleAds(ads);
            }

            public void handleAds(List<AdBean> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (advExpressAdListener != null) {
                        advExpressAdListener.onError(8012, "暂无广告");
                    }
                    return;
                }
                AdServiceFactory.getService(list.get(0).getType()).loadExpressAd(list.get(0), viewGroup, advExpressAdListener);
                // Unlike the video formats, this request log goes out as soon as loading starts,
                // not when the ad is shown.
                logAdRequest(list.get(0).getAllianceShortName(), list.get(0).getUrl(), list.get(0).getTypeId());
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (advExpressAdListener != null) {
                    advExpressAdListener.onError(httpStatus.getResult(), httpStatus.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception exc) {
                super.onError(request, exc);
                if (advExpressAdListener != null) {
                    advExpressAdListener.onError(8011, "网络连接失败");
                }
            }
        });
    }

    /**
     * Follows the same flow as loadNativeExpressAd: the banner goes straight into viewGroup and is
     * logged as soon as loading starts.
     */
    public void loadBannerAd(final Activity activity, String cateId, final ViewGroup viewGroup, final AdvBannerAdListener advBannerAdListener) {
        currentActivity = activity;
        LogUtils.logError("loadBannerAd start;cateId=" + cateId);
        if (userInfo == null) {
            LogUtils.logError("init failure,loadBannerAd failure");
            return;
        }
        AdLogApi.listAds(userInfo.getUid(), cateId, "1", new AdvCallBack<List<AdBean>>() {
            public void onRequestBefore() {
            }

            public void onSuccess(List<AdBean> ads) {
                handleAds(ads);
            }

            public void handleAds(List<AdBean> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (advBannerAdListener != null) {
                        advBannerAdListener.onError(8012, "暂无广告");
                    }
                    return;
                }
                AdServiceFactory.getService(list.get(0).getType()).loadBanner(list.get(0), viewGroup, advBannerAdListener);
                logAdRequest(list.get(0).getAllianceShortName(), list.get(0).getUrl(), list.get(0).getTypeId());
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (advBannerAdListener != null) {
                    advBannerAdListener.onError(httpStatus.getResult(), httpStatus.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception exc) {
                super.onError(request, exc);
                if (advBannerAdListener != null) {
                    advBannerAdListener.onError(8011, "网络连接失败");
                }
            }
        });
    }

    /**
     * The width and height are passed unchanged to the platform's loadInterstitial.
     */
    public void loadInterstitialAd(final Activity activity, String cateId, final int width, final int height, final AdvInterstitialAdListener advInterstitialAdListener) {
        currentActivity = activity;
        LogUtils.logError("loadInterstitialAd start;cateId=" + cateId);
        if (userInfo == null) {
            LogUtils.logError("init failure,loadInterstitialAd failure");
            return;
        }
        AdLogApi.listAds(userInfo.getUid(), cateId, "1", new AdvCallBack<List<AdBean>>() {
            public void onRequestBefore() {
            }

            public void onSuccess(List<AdBean> ads) {
                handleAds(ads);
            }

            public void handleAds(List<AdBean> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (advInterstitialAdListener != null) {
                        advInterstitialAdListener.onError(8012, "暂无广告");
                    }
                    return;
                }
                // The ad and its platform are stored so that showInterstitialAd can display this
                // same ad later.
                interstitialAd = list.get(0);
                interstitialService = AdServiceFactory.getService(interstitialAd.getType());
                interstitialService.loadInterstitial(interstitialAd, width, height, advInterstitialAdListener);
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (advInterstitialAdListener != null) {
                    advInterstitialAdListener.onError(httpStatus.getResult(), httpStatus.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception exc) {
                super.onError(request, exc);
                if (advInterstitialAdListener != null) {
                    advInterstitialAdListener.onError(8011, "网络连接失败");
                }
            }
        });
    }

    /**
     * Skipped until an interstitial load has succeeded, and it logs the request before showing.
     */
    public void showInterstitialAd() {
        LogUtils.logError("showInterstitialAd start");
        if (!(interstitialService == null || interstitialAd == null)) {
            logAdRequest(interstitialAd.getAllianceShortName(), interstitialAd.getUrl(), interstitialAd.getTypeId());
            interstitialService.showInterstitial();
        }
    }

    /**
     * timeout is passed unchanged to the platform's loadSplash; the splash is logged as soon as
     * loading starts.
     */
    public void loadSplashAd(final Activity activity, String cateId, final ViewGroup viewGroup, final int timeout, final AdvSplashAdListener advSplashAdListener) {
        currentActivity = activity;
        LogUtils.logError("loadSplashAd start;cateId=" + cateId);
        if (userInfo == null) {
            LogUtils.logError("init failure,loadSplashAd failure");
            return;
        }
        AdLogApi.listAds(userInfo.getUid(), cateId, "1", new AdvCallBack<List<AdBean>>() {
            public void onRequestBefore() {
            }

            public void onSuccess(List<AdBean> ads) {
                handleAds(ads);
            }

            public void handleAds(List<AdBean> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (advSplashAdListener != null) {
                        advSplashAdListener.onError(8012, "暂无广告");
                    }
                    return;
                }
                AdServiceFactory.getService(list.get(0).getType()).loadSplash(list.get(0), viewGroup, timeout, advSplashAdListener);
                logAdRequest(list.get(0).getAllianceShortName(), list.get(0).getUrl(), list.get(0).getTypeId());
            }

            @Override
            public void onFailure(HttpStatus httpStatus) {
                super.onFailure(httpStatus);
                if (advSplashAdListener != null) {
                    advSplashAdListener.onError(httpStatus.getResult(), httpStatus.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception exc) {
                super.onError(request, exc);
                if (advSplashAdListener != null) {
                    advSplashAdListener.onError(8011, "网络连接失败");
                }
            }
        });
    }

    /**
     * The amount string goes to CashDialog unchanged. The listener is kept for other code to read
     * through getPurchaseListener.
     */
    public void purchase(Activity activity, String money, AdvPurchaseListener advPurchaseListener) {
        LogUtils.logError("purchase");
        currentActivity = activity;
        purchaseListener = advPurchaseListener;
        reportPurchase(money);
    }

    public void reportPurchase(String money) {
        new CashDialog(money).show();
    }

    /**
     * The "isActivate" preference makes the two activation reports go out once per install. The
     * call is skipped while currentActivity is null.
     */
    public void reportActivation() {
        if (currentActivity != null && !PreferenceHelper.getInstance(currentActivity).getBoolean("isActivate", false)) {
            AdLogApi.reportAdActivate();
            AdLogApi.reportActivate();
            PreferenceHelper.getInstance(currentActivity).putBoolean("isActivate", true);
        }
    }

    /**
     * The stored submitData is reused when it exists, so the setters below change the role data
     * held by submitRoleData; a fresh object is used only when none has been stored.
     */
    public void logAdRequest(String allianceShortName, String url, String typeId) {
        if (userInfo == null) {
            LogUtils.logError("ini failure,ini failure,ad request log failure");
            return;
        }
        SubmitData submitData = getSubmitData();
        if (submitData == null) {
            submitData = new SubmitData();
        }
        submitData.setChannel(allianceShortName);
        submitData.setLink_code(url);
        submitData.setLink_type(typeId);
        submitData.setSdkName(userInfo.getAccount());
        submitData.setSdkUid(userInfo.getUid());
        AdLogApi.reportRequest(submitData);
    }

    /**
     * Builds the same fields as logAdRequest but sends them as a show report.
     */
    public void logAdShow(String allianceShortName, String url, String typeId) {
        if (userInfo == null) {
            LogUtils.logError("ini failure,ad show log failure");
            return;
        }
        SubmitData submitData = getSubmitData();
        if (submitData == null) {
            submitData = new SubmitData();
        }
        submitData.setChannel(allianceShortName);
        submitData.setLink_code(url);
        submitData.setLink_type(typeId);
        submitData.setSdkName(userInfo.getAccount());
        submitData.setSdkUid(userInfo.getUid());
        AdLogApi.reportShow(submitData);
    }

    /**
     * Also sets the ad id and sends two click reports. A click additionally triggers
     * AdSdkManager.activateOnce, which runs once per account.
     */
    public void logAdClick(String allianceShortName, String url, String id, String typeId) {
        if (userInfo == null) {
            LogUtils.logError("ini failure,ad click log failure");
            return;
        }
        SubmitData submitData = getSubmitData();
        if (submitData == null) {
            submitData = new SubmitData();
        }
        submitData.setChannel(allianceShortName);
        submitData.setLink_code(url);
        submitData.setLink_type(typeId);
        submitData.setId(id);
        submitData.setSdkName(userInfo.getAccount());
        submitData.setSdkUid(userInfo.getUid());
        AdLogApi.reportClick(submitData);
        AdLogApi.reportAdClick(submitData.getSdkUid(), submitData.getId());
        AdSdkManager.getInstance().activateOnce();
    }

    /**
     * Sends only the uid, cateId and allianceId, without using any SubmitData.
     */
    public void logAdComplete(String cateId, String allianceId) {
        if (userInfo == null) {
            LogUtils.logError("ini failure,ad complete log failure");
            return;
        }
        AdLogApi.reportAdComplete(userInfo.getUid(), cateId, allianceId);
    }

    /**
     * The caller's object is stored before dispatch and then has its uid and account overwritten.
     * Type 0 sends a login report, type 1 destroys the channel SDKs, and type 2 passes the role
     * level on as the channel. Any other type is only stored.
     */
    public void submitRoleData(Activity activity, SubmitData submitData) {
        currentActivity = activity;
        if (userInfo == null) {
            LogUtils.logError("ini failure,ad login log failure");
            return;
        }
        this.submitData = submitData;
        submitData.setSdkUid(userInfo.getUid());
        submitData.setSdkName(userInfo.getAccount());
        if (submitData.getTypeId() == 0) {
            AdLogApi.reportLogin(submitData);
        }
        if (1 == submitData.getTypeId()) {
            LogUtils.logError("submitRoleData@typeid:SubmitData.TYPEID_CREATE_ROLE");
            AdSdkManager.getInstance().destroyChannels();
        }
        if (2 == submitData.getTypeId()) {
            LogUtils.logError("submitRoleData@typeid:SubmitData.TYPEID_LEVELUP");
            AdSdkManager.getInstance().setChannel(submitData.getRoleLevel());
        }
    }

    public SubmitData getSubmitData() {
        return submitData;
    }

    /**
     * Forwards to PermissionManager, which ends in onPermissionGranted or onPermissionDenied.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.logError("onActivityResult start");
        PermissionManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.logError("onRequestPermissionsResult start");
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * dispose runs right after the account fetch starts, not after it returns. On success the
     * account is stored; only if initListener is set is success reported and login data submitted.
     * That login data is the stored role data if there is any, otherwise a new object with type 0.
     */
    @Override
    public void onPermissionGranted() {
        reportActivation();
        AdLogApi.fetchDefaultAccount(new AdvCallBack<UserInfo>() {
            public void onRequestBefore() {
            }

            public void onSuccess(UserInfo obj) {
                handleUserInfo(obj);
            }

            public void handleUserInfo(UserInfo userInfo) {
                AdController.userInfo = userInfo;
                if (initListener != null) {
                    LogUtils.logError("SDKID:" + userInfo.getUid() + ";VERSION:2.0");
                    initListener.onInitSuccess(userInfo.getUid());
                    SubmitData submitData = getSubmitData();
                    if (submitData == null) {
                        submitData = new SubmitData();
                        submitData.setTypeId(0);
                    }
                    submitRoleData(currentActivity, submitData);
                }
            }
        });
        AdSdkManager.getInstance().dispose();
    }

    /**
     * Only initListener is told; userInfo stays null, so later load calls return early.
     */
    @Override
    public void onPermissionDenied() {
        if (initListener != null) {
            initListener.onInitFailure("权限被拒绝");
        }
    }

    public AdvPurchaseListener getPurchaseListener() {
        return purchaseListener;
    }

    public WXSetting getSetting() {
        return setting;
    }

    /**
     * Calls destroy on the three platform singletons that AdServiceFactory also hands out.
     */
    public void releaseUnionSdks() {
        GdtAdPlatform.getInstance().destroy();
        ToutiaoAdPlatform.getInstance().destroy();
        MintegralAdProvider.getInstance().destroy();
    }

    public void resumeAds() {
        AdSdkManager.getInstance().resumeChannels();
    }

    /**
     * The config address is the primary base, then the setting's "play800_aid", then the suffix;
     * for example, aid "123" gives the primary base followed by "123.txt". init must already have
     * loaded the setting.
     */
    public void fetchConfig(Activity activity, AdvListener advListener) {
        requestConfig(activity, advListener, AdUrls.ks3BaseUrl + AdController.getInstance().getSetting().getString("play800_aid") + AdUrls.fileSuffix);
    }

    /**
     * On success the three URLs are stored in AdUrls before initActivity, so that the later
     * reports use them. If the reply fails to parse, the retry dialog shows at once without trying
     * the backup host.
     */
    private void requestConfig(final Activity activity, final AdvListener advListener, final String url) {
        AdLogApi.startLauncher(activity, url, new ResultCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject urlAddress = new JSONObject(result).getJSONObject("url_address");
                    String platformUrl = urlAddress.getString("platform_url");
                    String dataUrl = urlAddress.getString("data_url");
                    String adUrl = urlAddress.getString("ad_url");
                    AdUrls.adUrl = adUrl;
                    AdUrls.platformUrl = platformUrl;
                    AdUrls.dataUrl = dataUrl;
                    initActivity(activity, advListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showRetryDialog(activity, advListener);
                }
            }

            @Override
            public void onError() {
                // retry with the backup config host; when that fails too, the retry dialog shows
                String backupUrl = AdUrls.ossBaseUrl + AdController.getInstance().getSetting().getString("play800_aid") + AdUrls.fileSuffix;
                // The primary request falls back to the backup address, and a failed backup
                // request shows the dialog, so there is at most one retry.
                if (backupUrl.equals(url)) {
                    showRetryDialog(activity, advListener);
                    return;
                }
                requestConfig(activity, advListener, backupUrl);
            }
        });
    }

    /**
     * Confirming the dialog restarts the whole flow through AdSDK.onCreate with the same activity
     * and listener.
     */
    private void showRetryDialog(final Activity activity, final AdvListener advListener) {
        AlertManager.showTips(activity, "网络连接失败,请检查网络!", new AlertManager.ClickCallback() {
            @Override
            public void onConfirm() {
                AdSDK.onCreate(activity, advListener);
            }
        });
    }
}
