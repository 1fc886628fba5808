/*
 * Hosts an Egret native game view in this activity and wires it to an ad SDK, payment, analytics
 * and device data through named bridge callbacks that the game's JavaScript invokes and that
 * answer back with callExternalInterface. onCreate opens RegisterActivity for a result,
 * initialises PayUtil, builds the player with initNative, then lays a login background image over
 * it. After the player starts, initPlatform initialises AdSDK, and only its success callback reads
 * the ad ids and preloads reward, full-screen and splash ads. Bridge calls set the shared flags
 * isShowAdv, isShowCP and isNewUser, which later decide whether ads are shown and which ids are
 * used. Lifecycle hooks forward pause, resume, activity results and permission results to the
 * player, TeaAgent and AdSDK.
 */
package com.ralvatra.play800;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvExpressAdListener;
import com.renralin.callback.AdvFullScreenVideoListener;
import com.renralin.callback.AdvListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.model.SubmitData;
import com.renralin.sdk.AdSDK;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import java.util.Calendar;
import java.util.Date;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Replaced whenever initNative or initHotUpdate runs; the bridge callbacks read this field at
     * call time, so they always talk to the latest player instance.
     */
    public EgretNativeAndroid nativeAndroid;
    private final String TAG = "WXPlay800";
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TTAdNative ttAdNative;

    /**
     * "1" lets ads run; "0" makes addAdvert and showFullScreenAdv report success to the game
     * without showing anything, and makes showBannerAdv and showCPAdv return early. Set from the
     * text before the first '_' of the setAvState message.
     */
    String isShowAdv = "1";
    /**
     * Must be "1", together with isShowAdv, before showCPAdv or the wake-up path in onResume calls
     * showAd.
     */
    String isShowCP = "0";
    /**
     * Chooses between the "new" and "old" banner and reward ids. Stays true until sendCreateSec
     * reports an account creation time, which sets it to whether that time falls on the current
     * day.
     */
    Boolean isNewUser = true;

    /**
     * Set by onRewardVideoAdLoad and cleared right after showing, so each loaded reward video is
     * shown at most once.
     */
    private Boolean isRewardLoad = false;

    /**
     * Ad ids filled by initTTad from application metadata, with every '~' stripped.
     */
    private String newBannerId = "";
    private String newRewardAdvId = "";
    private String oldBannerId = "";
    private String oldRewardAdvId = "";
    private String fullscreenIdValue = "";
    private String expressNativeIdValue = "";
    private String splashIdValue = "";

    /**
     * The id actually used by the latest banner or reward load, chosen from the new or old id by
     * isNewUser at load time.
     */
    private String bannerId = "";
    private String rewardAdvId = "";

    /**
     * Last requested visibility ("1" or "0"); ad callbacks check it because a load may finish
     * after the game has already asked to hide.
     */
    private String bannerShow = "0";
    private String nativeExpressShow = "0";
    private FrameLayout adBannerContainer;
    private long startTime = 0;

    private FrameLayout mSplashContainer;
    private FrameLayout mExpressContainer;
    private TTRewardVideoAd mttRewardVideoAd; //穿山甲 激励视频广告 Object
    private TTFullScreenVideoAd mttFullVideoAd; //穿山甲 全屏视频广告 Object

    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd mTTNEAd;
    private RelativeLayout.LayoutParams params;
    private ImageView image;
    private EditText mEtWidth;
    private EditText mEtHeight;
    private boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1; its result comes back through onActivityResult and is forwarded to
        // AdSDK. This activity goes on building its own views meanwhile.
        startActivityForResult(new Intent(MainActivity.this, RegisterActivity.class), 1);
        // Initialised here so the "pay" bridge callback can call PayUtil.pay later.
        PayUtil.getInstance().init(this);
        initNative();
        // Must run after initNative: setContentView inside initNative replaces all content, so
        // adding the overlay first would lose it, while addContentView afterwards keeps it on top
        // of the game.
        startGame();
    }

    /**
     * Builds a separate player for the hot-update flow: updateData "1" downloads game resources
     * and anything else exits; getUpdateContent hides the overlay; getIsIntranet sets the intranet
     * flag before changeLoadUrl; getUidData answers with the device id. Unlike initNative it sets
     * no preloadPath and does not start the ad platform.
     */
    public void initHotUpdate() {
        nativeAndroid = new EgretNativeAndroid(this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        nativeAndroid.setExternalInterface("updateData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String isUpdate) {
                // Any value other than "1" ends the whole process through platformExit.
                if (isUpdate.equals("1")) {
                    UpdateUtl.getInstance().downloadGameRes();
                } else {
                    platformExit();
                }

            }
        });
        nativeAndroid.setExternalInterface("getUpdateContent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String hotUpdateId) {
                gameStartEnd(); //view隐藏
                String downLoadTips = UpdateUtl.getInstance().downLoadTips;
                if (downLoadTips == "") {
                    nativeAndroid.callExternalInterface("updateContent", downLoadTips);
                    UpdateUtl.getInstance().init(MainActivity.this);
                }
            }
        });
        nativeAndroid.setExternalInterface("getIsIntranet", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String isIntranet) {
                if (isIntranet.equals("1")) {
                    UpdateUtl.getInstance().isIntranet = true;
                }
                // Runs whether or not the flag was set, so UpdateUtl recomputes its URL on every
                // call.
                UpdateUtl.getInstance().changeLoadUrl();
            }
        });
        nativeAndroid.setExternalInterface("getUidData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String uid) {
                String deviceId = getDeviceIdOrIMEI(MainActivity.this);
                // Answers through getUidDataBack with the ANDROID_ID, IMEI or the "EmptyCall"
                // default returned by getDeviceIdOrIMEI.
                nativeAndroid.callExternalInterface("getUidDataBack", deviceId);
            }
        });
        String loadUrl = "https://tool.egret-labs.org/Weiduan/game/index.html";
        // When initialisation fails, only a toast is shown and the content view is left unchanged.
        if (!nativeAndroid.initialize(loadUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     * Stops the current game before building a fresh player; this reruns initPlatform too, so
     * AdSDK.onCreate and the ad preloads happen again on success.
     */
    public void enterGame() {
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        initNative();
    }

    private void startGame() {
        // The overlay stays visible until gameStartEnd runs, which happens when the game calls
        // setAvState or getUpdateContent.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.bg_login);
        addContentView(image, params);
    }

    private void gameStartEnd() {
        // Only hides the view; it stays in the layout, and image must already have been created by
        // startGame.
        image.setVisibility(View.GONE);
    }

    private void initNative() {
        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 support, the method returns before any bridge callbacks are
        // registered or the ad platform is started.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        // Points the player at the resource folder managed by UpdateUtl.
        nativeAndroid.config.preloadPath = UpdateUtl.getInstance().preloadPath;
        //注册给js的接口，供js调用
        setExternalInterfaces();
        String loadUrl = UpdateUtl.getInstance().gameUrl;
        loadUrl = "https://game-host.example/game/index.html";
        if (!nativeAndroid.initialize(loadUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
        // Reached only when initialize succeeded, so the ad SDK is never started for a player that
        // failed to load.
        initPlatform();
    }

    private void initPlatform() {

        // The ad ids must be read by initTTad before the load calls, because each load reads those
        // fields; that is why all four run in this order inside onInitSuccess.
        AdSDK.onCreate(this, new AdvListener() {
            @Override
            public void onInitSuccess(String uid) {
                showToast("初始化成功");
                initTTad();
                loadRewardAd();
                loadFullScreenAd();
                loadSplashAd();
            }

            @Override
            public void onInitFailure(String msg) {
                showToast("初始化失败:" + msg);
            }
        });
        // A static reference that lets Installation reach this activity.
        Installation.mainActivity = this;
        String hotUpdateId = Installation.getMetaDataFromActivity(getApplication(), "hotUpdateId");
        // Every '~' is removed from the metadata value; initTTad treats each ad id the same way.
        hotUpdateId = hotUpdateId.replace("~", "");
        UpdateUtl.getInstance().hotUpdateId = hotUpdateId;
    }

    /**
     * Only writes the text to the error log; no dialog is shown.
     */
    public void AlertShow(String text) {
        Log.e(TAG, text);
    }

    /**
     * Reads seven ad ids from application metadata into fields; the reward, full-screen and splash
     * loads and showBanner rely on these values.
     */
    public void initTTad() {
        newBannerId = Installation.getMetaDataFromActivity(getApplication(), "csj_newBannerId");
        Log.e("newBannerId", "newBannerId:" + newBannerId);
        newBannerId = newBannerId.replace("~", "");
        newRewardAdvId = Installation.getMetaDataFromActivity(getApplication(), "csj_newRewardId");
        newRewardAdvId = newRewardAdvId.replace("~", "");
        oldBannerId = Installation.getMetaDataFromActivity(getApplication(), "csj_oldBannerId");
        oldBannerId = oldBannerId.replace("~", "");
        oldRewardAdvId = Installation.getMetaDataFromActivity(getApplication(), "csj_oldRewardId");
        oldRewardAdvId = oldRewardAdvId.replace("~", "");

        fullscreenIdValue = Installation.getMetaDataFromActivity(getApplication(), "csj_fullScreenRewardId");
        fullscreenIdValue = fullscreenIdValue.replace("~", "");
        expressNativeIdValue = Installation.getMetaDataFromActivity(getApplication(), "csj_expressNativeIdValue");
        expressNativeIdValue = expressNativeIdValue.replace("~", "");

        splashIdValue = Installation.getMetaDataFromActivity(getApplication(), "csj_splashIdValue");
        splashIdValue = splashIdValue.replace("~", "");

        Log.e("splashIdValue", "splashIdValue:" + splashIdValue);
    }

    public void showAd() {
    }


    /**
     * If a video is ready it is shown and the flag is cleared, so the next call needs a new load.
     * Otherwise a load starts and the game gets advBack "0" at once rather than waiting for the
     * load.
     */
    public void showRewardAd() {
        if (isRewardLoad) {
            AdSDK.showRewardVideoAd();
            isRewardLoad = false;
        } else {
            loadRewardAd();
            nativeAndroid.callExternalInterface("advBack", "0");
        }

    }

    /**
     * Despite its name, it writes to the error log only.
     */
    private void showToast(String text) {
        Log.e(TAG, text);
    }

    public void loadRewardAd() {

        // Chosen on every load, so a change to isNewUser from sendCreateSec affects the next load
        // rather than one already in flight.
        rewardAdvId = (isNewUser ? newRewardAdvId : oldRewardAdvId);
        // Stores the chosen id on Installation.
        Installation.link_code = rewardAdvId;

        AdSDK.loadRewardVideoAd(this, rewardAdvId, new AdvRewardVideoListener() {

            @Override
            public void onRewardVideoAdLoad() {

                showToast("视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。");
                isRewardLoad = true;
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
                // For the listed codes, a new load starts straight from inside this callback; for
                // any other code the game is told the ad failed with advBack "0".
                if (code == 8011 || code == 8001 || code == 8002 || code == 8003 || code == 5012 || code == -11) {
                    loadRewardAd();
                } else {
                    nativeAndroid.callExternalInterface("advBack", "0");
                }

            }

            @Override
            public void onRewardVideoCached() {

                showToast("视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。");

            }
            @Override
            public void onAdClose() {
                showToast("视频关闭");
                //必须重新load
                loadRewardAd();
            }

            @Override
            public void onAdShow() {
                showToast("视频曝光");
            }

            @Override
            public void onAdVideoClick() {
                showToast("视频点击");
            }

            @Override
            public void onVideoComplete() {
                showToast("视频播放完成");
                // Only full playback reports success with advBack "1"; closing the ad merely
                // reloads and reports nothing.
                nativeAndroid.callExternalInterface("advBack", "1");
            }

            @Override
            public void onVideoError() {
                showToast("视频异常");
                // A playback error reports failure with advBack "0".
                nativeAndroid.callExternalInterface("advBack", "0");

            }
        });
    }

    private void loadSplashAd() {
        // The container fills the screen and is created once, then reused by later calls.
        if (mSplashContainer == null) {
            mSplashContainer = new FrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            addContentView(mSplashContainer, layoutParams);
        }

        // Timeout in milliseconds, passed to the SDK.
        int timeOut = 3000;
        AdSDK.loadSplashAd(this, splashIdValue, mSplashContainer, timeOut, new AdvSplashAdListener() {
            @Override
            public void onSplashAdLoad() {
                showToast("加载完成");
            }

            @Override
            public void onError(int code, String message) {
                showToast("load error : " + code + ", " + message);

            }

            @Override
            public void onAdClicked() {
                showToast("广告被点击");
            }

            @Override
            public void onAdShow() {
                showToast("广告曝光");
            }

            @Override
            public void onAdClosed() {
                showToast("关闭");
            }
        });
    }

    /**
     * Unlike showRewardAd, this does not check whether a full-screen ad has loaded first.
     */
    public void showFullRewardAd() {
        AdSDK.showFullScreenVideoAd();
    }

    public void loadFullScreenAd() {
        AdSDK.loadFullScreenVideoAd(this, fullscreenIdValue, new AdvFullScreenVideoListener() {
            @Override
            public void onFullScreenVideoAdLoad() {

                showToast("视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。");
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
                // Uses the same retry codes as the reward video; any other code reports
                // fullScreenAdvback "0".
                if (code == 8011 || code == 8001 || code == 8002 || code == 8003 || code == 5012 || code == -11) {
                    loadFullScreenAd();
                } else {
                    nativeAndroid.callExternalInterface("fullScreenAdvback", "0");
                }

            }

            @Override
            public void onFullScreenVideoCached() {
                showToast("视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。");
            }

            @Override
            public void onAdShow() {
                showToast("视频曝光");
            }

            @Override
            public void onAdVideoClick() {
                showToast("视频点击");
            }

            @Override
            public void onAdClose() {
                showToast("视频关闭");
                // The next ad is loaded, and the game gets success on close, not on video
                // completion; onVideoComplete only logs.
                loadFullScreenAd();
                nativeAndroid.callExternalInterface("fullScreenAdvback", "1");

            }

            @Override
            public void onVideoComplete() {
                showToast("视频播放完成");
            }

            @Override
            public void onVideoError() {
                showToast("视频异常");
            }
        });
    }


    /**
     * "0" clears the container and stops. Any other value creates the bottom-centred container
     * once, picks the banner id by isNewUser and loads a banner into it.
     */
    private void showBanner(String isShow) {
        bannerShow = isShow;
        if (bannerShow.equals("0")) {
            showToast("广告隐藏:"+bannerShow);
            if (adBannerContainer != null) {
                adBannerContainer.removeAllViews();
            }
            return;
        }
        if (adBannerContainer == null) {
            adBannerContainer = new FrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            addContentView(adBannerContainer, layoutParams);
        }

        bannerId = (isNewUser ? newBannerId : oldBannerId);
        AdSDK.loadBannerAd(this, bannerId, adBannerContainer, new AdvBannerAdListener() {
            @Override
            public void onError(int code, String message) {
                showToast("load error : " + code + ", " + bannerId);
                // Load errors empty the container so nothing stale stays on screen.
                adBannerContainer.removeAllViews();

            }

            @Override
            public void onAdClicked() {
                showToast("广告被点击");

            }

            @Override
            public void onAdShow() {
                showToast("广告曝光");
                // If the game hid the banner while it was loading, the ad is removed as soon as it
                // appears.
                if (bannerShow.equals("0")) {
                    adBannerContainer.removeAllViews();
                }
            }

            @Override
            public void onAdClosed() {
                showToast("关闭");
            }

            @Override
            public void onBannerAdLoad() {
                showToast("Banner加载完成");
            }

        });
    }


    /**
     * Clears the flag as well, so an express ad that is still loading removes itself when it shows
     * or renders.
     */
    private void hideNativeExpressAd() {
        showToast("隐藏信息流");
        nativeExpressShow = "0";
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }


    }

    private void loadExpressAd(String codeId) {
        // Set before loading so the show and render callbacks know the ad is still wanted.
        nativeExpressShow = "1";
        if (mExpressContainer == null) {
            mExpressContainer = new FrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            addContentView(mExpressContainer, layoutParams);
        }

        // Removes any earlier ad before asking for a new one, so only one express ad occupies the
        // container.
        mExpressContainer.removeAllViews();
        AdSDK.loadNativeExpressAd(this, codeId, mExpressContainer, new AdvExpressAdListener() {
            @Override
            public void onAdClicked() {
                showToast("广告被点击");
            }

            @Override
            public void onAdShow() {
                showToast("广告曝光");
                if (nativeExpressShow.equals("0")) {
                    mExpressContainer.removeAllViews();
                }
            }

            @Override
            public void onRenderSuccess() {
                // A render finishing after a hide request is discarded here as well as in
                // onAdShow.
                if (nativeExpressShow.equals("0")) {
                    mExpressContainer.removeAllViews();
                }
            }

            @Override
            public void onRenderFail(int code, String message) {
                showToast("广告渲染 error : " + code + ", " + message);
            }

            @Override
            public void onAdClosed() {
                showToast("关闭");
            }

            @Override
            public void onError(int code, String message) {
                showToast("load error : " + code + ", " + message);
                // A load failure clears the container.
                mExpressContainer.removeAllViews();
            }
        });
    }


    /**
     * Attaches render and download callbacks to a TTNativeExpressAd. A successful render replaces
     * the express container's contents with the ad view only while nativeExpressShow is "1".
     */
    private void bindExpressAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Toast.makeText(MainActivity.this, msg + " code:" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The container is always cleared, so a render that arrives after a hide leaves
                // the container empty.
                mExpressContainer.removeAllViews();
                if (nativeExpressShow.equals("1")) {
                    mExpressContainer.addView(view, params);
                }

            }
        });
        // Download callbacks are attached only to ads whose interaction type is app download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is set on the first active-download event and is never reset in this
                // method.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                Toast.makeText(MainActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                Toast.makeText(MainActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                Toast.makeText(MainActivity.this, "点击安装", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInstalled(String fileName, String appName) {

                Toast.makeText(MainActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same pattern as bindExpressAdListener, but the rendered view goes into the banner container
     * and is gated by bannerShow. A dislike handler is attached as well, and the download
     * callbacks do nothing.
     */
    private void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {


            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Cleared before the check, so a render after a hide request leaves the banner
                // area empty.
                adBannerContainer.removeAllViews();
                if (bannerShow.equals("1")) {
                    adBannerContainer.addView(view, params);
                }
            }
        });
        //dislike设置
        bindDislike(ad);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {


            }
        });
    }

    /**
     * Choosing a dislike reason clears the banner container, whichever ad the callback was set on.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(MainActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //点击 dislike后手动移除view
                adBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Sends the given event name with the payload {"show":1} through AppLogNewUtils; a JSON error
     * is printed and not rethrown, so callers never see it.
     */
    void setLogEvent(String adEventName) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("show", 1);
            AppLogNewUtils.onEventV3(adEventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        TeaAgent.onPause(this);
        // Saved so onResume can measure how long the app was in the background.
        lastPauseTime = System.currentTimeMillis();
    }

    private long lastPauseTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        TeaAgent.onResume(this);
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - lastPauseTime;
        Log.e(TAG, "**** 唤醒间隔: " + intervalTime);
        // Two minutes is 120000 ms. Example: a pause at t and a resume at t+150000 with both flags
        // "1" calls showAd and logs "ad_awake". On the first resume after launch lastPauseTime is
        // 0, but isShowCP still holds its default "0", so nothing fires.
        if (intervalTime > 1000 * 60 * 2 && isShowAdv.equals("1") && isShowCP.equals("1")) {
            //两分钟不返回，激活
            showAd();
            setLogEvent("ad_awake");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the ad SDK receives results for its own requests, including
        // RegisterActivity's request code 1.
        AdSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the ad SDK can act on permission answers.
        AdSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled (repeat count 0), and it is consumed so
        // the activity is not closed by default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns "EmptyCall" when the phone-state permission is missing below Android 10 or when an
     * exception is caught. On Android 10 and above it returns the ANDROID_ID setting instead of
     * the IMEI.
     */
    public static String getDeviceIdOrIMEI(Context context) {
        String deviceId = "EmptyCall";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            int apiVersion = android.os.Build.VERSION.SDK_INT;
            if (apiVersion >= android.os.Build.VERSION_CODES.Q) {
                //安卓10以上api
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            } else if (apiVersion < android.os.Build.VERSION_CODES.Q) {
                int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                // Below Android 10 the IMEI needs READ_PHONE_STATE; without it the default string
                // is returned.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return deviceId;
                }
                //安卓10以下api使用官方接口
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    private long mExitTime = 0;

    public void exit() {
        // A second press within 2000 ms exits. Example: a press at 10000 ms shows the hint and
        // stores 10000; a press at 11500 gives 1500, which is not above 2000, so the app exits.
        // Since mExitTime starts at 0, the first press always shows the hint.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            platformExit();
        }
    }

    public void platformExit() {
        // Stops the game, finishes the activity, then ends the whole process with status 0.
        nativeAndroid.exitGame();
        finish();
        System.exit(0);
    }

    /**
     * 设置js调用的部分方法
     */
    private void setExternalInterfaces() {

        nativeAndroid.setExternalInterface("setAvState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String isShowMsg) {
                // Only the part before the first '_' is kept, for example "1_abc" gives "1". The
                // call also hides the login overlay.
                isShowAdv = isShowMsg.split("_")[0];
                Log.d(TAG, "setAvState: " + isShowAdv);
                gameStartEnd();
            }
        });

        nativeAndroid.setExternalInterface("setCpState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                isShowCP = message;
                Log.d(TAG, "setCpState: " + isShowCP);
            }
        });

        /**
         * 返回原生用户信息
         */
        nativeAndroid.setExternalInterface("getLoginCode", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // Falls back to the device id when Installation returns no id.
                    String loginCode = Installation.id(MainActivity.this);
                    Log.d(TAG, "============logincode:" + loginCode);
                    String aid = Installation.getMetaDataFromActivity(MainActivity.this.getApplication(), "play800_aid");
                    String deviceId = getDeviceIdOrIMEI(MainActivity.this);
                    if (loginCode == null) {
                        loginCode = deviceId;
                    }
                    String netType = "";
                    if (Installation.isWifi(MainActivity.this.getApplication())) {
                        netType = "WIFI";
                    } else {
                        netType = "MOBILE";
                    }
                    String model = android.os.Build.MODEL;
                    String macAddress = Installation.getLocalMacAddressFromIp(MainActivity.this.getApplication());
                    DisplayMetrics metrics = MainActivity.this.getResources().getDisplayMetrics();
                    int screenWidthPx = metrics.widthPixels;
                    int screenHeightPx = metrics.heightPixels;
                    // Height comes first, for example 2340*1080 on a 1080-wide portrait screen.
                    String resolution = String.valueOf(screenHeightPx) + "*" + String.valueOf(screenWidthPx);
                    // Eight '@'-separated fields: login code, aid, device id, "android", MAC
                    // address, network type, model and resolution.
                    String loginInfo = loginCode + "@" + aid + "@" + deviceId + "@" + "android" + "@" + macAddress + "@" + netType + "@" + model + "@" + resolution;
                    AlertShow("登录成功:" + loginInfo);
                    // Every 'A' is removed from the aid stored on Installation; the string sent to
                    // the game keeps the original aid.
                    Installation.aid = aid.replace("A", "");
                    Installation.uid = loginCode;
                    Installation.device = deviceId;
                    Installation.device_type = "android";
                    Installation.ip = Installation.getIpAddress();
                    Installation.mac = macAddress;
                    Installation.device_model = model;
                    Installation.device_resolution = resolution;
                    Installation.device_net = netType;
                    nativeAndroid.callExternalInterface("addLoginCode", loginInfo);
                } catch (SecurityException e) {
                    Log.d(TAG, e.toString());
                } catch (Exception ex) {
                    Log.d(TAG, ex.toString());
                }
            }
        });

        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Expects "type_url" and needs at least one '_'. A url without "http" is joined to
                // the base share address. The result is only logged.
                String[] messages = message.split("_");
                String type = messages[0];
                String shareUrl = messages[1];
                if (shareUrl.indexOf("http") == -1) {
                    shareUrl = "https://share-host.example/" + shareUrl;
                }
                Log.d(TAG, "share:" + shareUrl);
            }
        });
        nativeAndroid.setExternalInterface("updateVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // Opens the game's store page in the store app set by setPackage; if that app
                    // is missing, the exception is caught and logged.
                    Uri uri = Uri.parse("market://details?id=com.solo.queen");
                    Intent googleMarket = new Intent(Intent.ACTION_VIEW, uri);
                    googleMarket.setPackage("com.android.vending");
                    googleMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(googleMarket);
                } catch (Exception ex) {
                    Log.d(TAG, "updateVersion:" + ex);
                }
            }
        });
        nativeAndroid.setExternalInterface("openPraise", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Uri uri = Uri.parse("market://details?id=com.solo.queen");
                    Intent googleMarket = new Intent(Intent.ACTION_VIEW, uri);
                    googleMarket.setPackage("com.android.vending");
                    googleMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(googleMarket);
                } catch (Exception ex) {
                    Log.d(TAG, "openPraise:" + ex);
                }
            }
        });

        nativeAndroid.setExternalInterface("addAdvert", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "isShowAdv:" + isShowAdv + ";addAdvert:" + message);
                // With ads disabled, the game is told at once that the reward was earned.
                if (isShowAdv.equals("0")) {
                    nativeAndroid.callExternalInterface("advBack", "1");
                } else {
                    showRewardAd();
                }
            }
        });
        nativeAndroid.setExternalInterface("showFullScreenAdv", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Same shortcut for full-screen ads, answered with fullScreenAdvback "1".
                if (isShowAdv.equals("0")) {
                    nativeAndroid.callExternalInterface("fullScreenAdvback", "1");
                } else {
                    showFullRewardAd();
                }
            }
        });
        nativeAndroid.setExternalInterface("showNativeExpress", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // "0" hides the express ad and any other value loads one; unlike the other ad
                // calls, this path does not check isShowAdv.
                if (message.equals("0")) {
                    hideNativeExpressAd();
                } else {
                    loadExpressAd(expressNativeIdValue);
                }
            }
        });
        nativeAndroid.setExternalInterface("sendAldEvent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "sendAldEvent:" + message);
                // The message itself becomes the analytics event name.
                setLogEvent(message);
            }
        });
        nativeAndroid.setExternalInterface("sendPlayerData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Expects seven '_'-separated fields: type, roleId, roleName, level, zoneId,
                // zoneName and a seventh value that is unused here, for example
                // "2_1001_Hero_1_5_S5_x". A '_' inside a name shifts every later field.
                String[] messages = message.split("_");
                String type = messages[0];
                String roleId = messages[1];
                String roleName = messages[2];
                String level = messages[3];
                String zoneId = messages[4];
                String zoneName = messages[5];
                String bloodType = messages[6];
                Installation.sid = zoneId;
                Installation.roleid = roleId;
                Installation.rolename = roleName;
                Installation.level = level;
                Log.d(TAG, "sendPlayerData:" + message);
                SubmitData submitData = new SubmitData();
                // Type "1" only stores the role fields on Installation. Type "2" handles role
                // creation: it sends a register event, a create_gamerole event, calls
                // Installation.sendLogin and submits typeId 0. Any other type is a level update
                // submitted with typeId 2.
                if (type.equals("1")) {
                } else if (type.equals("2")) {
                    EventUtils.setRegister("mobile", true);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("roleName", roleName);
                        AppLogNewUtils.onEventV3("create_gamerole", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //角色创建
                    Installation.sendLogin();
                    submitData.setTypeId(0);
//角色
                    submitData.setRoleId(roleId);
                    submitData.setRoleName(roleName);
                    submitData.setRoleLevel(level);
//区服ID
                    submitData.setZoneId(zoneId);
//区服名称
                    submitData.setZoneName(zoneName);
                    AdSDK.submitRoleData(MainActivity.this, submitData);
                } else {
                    // Level must be a decimal integer; any other text throws NumberFormatException
                    // here.
                    EventUtils.setUpdateLevel(Integer.parseInt(level));
                    submitData.setTypeId(2);
//角色
                    submitData.setRoleId(roleId);
                    submitData.setRoleName(roleName);
                    submitData.setRoleLevel(level);
//区服ID
                    submitData.setZoneId(zoneId);
//区服名称
                    submitData.setZoneName(zoneName);
                    AdSDK.submitRoleData(MainActivity.this, submitData);
                }
            }
        });
        nativeAndroid.setExternalInterface("showBannerAdv", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //message：0 -隐藏 1 - 显示  "0"
                Log.d(TAG, "isShowAdv：" + isShowAdv + ";showBannerAdv: " + message);
                // With ads disabled, banner requests are ignored, and a banner already on screen
                // stays.
                if (isShowAdv.equals("0")) {
                    return;
                }
                showBanner(message);
            }
        });

        nativeAndroid.setExternalInterface("showCPAdv", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "showCPAdv: " + message);
                // Interstitial-style ads need both flags to be "1"; showAd itself has an empty
                // body.
                if (isShowAdv.equals("0") || isShowCP.equals("0")) {
                    return;
                }
                showAd();
            }
        });
        //购买道具
        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "购买商品: " + message);
                String[] messages = message.split("_");
                // Segments: [0] amount with quotes removed, [1] product id, [3] extra data, [4]
                // order id with quotes removed; [2] is not stored. At least five segments are
                // required, and PayUtil receives the whole raw message.
                Installation.money = messages[0].replace("\"", "");
                Installation.productid = messages[1];
                Installation.ext = messages[3];
                Installation.cp_order_id = messages[4].replace("\"", "");
                PayUtil.getInstance().pay(message);
            }
        });

        nativeAndroid.setExternalInterface("playMusic", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
//message "0_100"
                String type = message.split("_")[0];
                // The volume must parse as an integer; the value is only logged.
                Integer volume = Integer.valueOf(message.split("_")[1]);
                Log.d(TAG, "playMusic: " + message);
            }

        });

        nativeAndroid.setExternalInterface("sendCreateSec", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) { //String  秒时间戳
                // Seconds since the epoch; a value that does not fit in an int throws
                // NumberFormatException.
                int timestamp = Integer.valueOf(message);
                isNewUser = isToday(timestamp);
                Log.d(TAG, "sendCreateSec: " + message);
            }

        });


        nativeAndroid.setExternalInterface("playSoundEffect", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
//message "0_100"
                String type = message.split("_")[0];
                Integer volume = Integer.valueOf(message.split("_")[1]);
                Log.d(TAG, "playSoundEffect: " + message);
            }

        });
        //游戏切换账号
        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "logout: " + message);
                // Answers logoutBack "1" at once; no native state is cleared.
                nativeAndroid.callExternalInterface("logoutBack", "1");
            }

        });

    }

    //判断是否是当日注册
    private boolean isToday(int seconds) {
        // The multiplication uses a long, so seconds * 1000 cannot overflow.
        Date createDate = new Date(seconds * 1000L);
        Date nowDate = new Date();
        Calendar createDay = Calendar.getInstance();
        createDay.setTime(createDate);
        createDay.set(Calendar.HOUR_OF_DAY, 0);
        createDay.set(Calendar.MINUTE, 0);
        createDay.set(Calendar.SECOND, 0);
        Calendar today = Calendar.getInstance();
        today.setTime(nowDate);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Both calendars are set to midnight in the device time zone. Milliseconds are left as
        // they were, but dividing by 1000 drops them, so equal days give 0. Example: created at
        // 09:15 today, checked at 20:00 gives 0 (true); created yesterday gives -86400 (false).
        long diffSeconds = createDay.getTime().getTime() / 1000 - today.getTime().getTime() / 1000;
        return diffSeconds == 0;
    }

}
