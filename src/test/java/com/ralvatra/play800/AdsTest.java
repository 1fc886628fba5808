package com.ralvatra.play800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.renralin.ads.AdController;
import com.renralin.ads.AdServiceFactory;
import com.renralin.ads.AdUrls;
import com.renralin.callback.AdvBannerAdListener;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvRewardVideoListener;
import com.renralin.callback.AdvSplashAdListener;
import com.renralin.union.mintegral.AdvBannerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Jobs 5 to 10: the ads through AdSDK/AdController, the ad list and each network, and their branches. */
public class AdsTest extends AppTestBase {
    /**
     * Reads one of the main activity's private FrameLayout fields by reflection, so a test can
     * count or read what the ad code put into it.
     */
    private FrameLayout container(String field) {
        return ReflectionHelpers.getField(host.main, field);
    }

    /**
     * Throws when nothing has been sent yet, because the index would then be -1.
     */
    private String lastSent() {
        return host.sentToGame().get(host.sentToGame().size() - 1);
    }

    @Test
    public void rewardVideoAnswersAfterTheVideoReportsAndReloads() {
        host.launch();
        // The game gets its reward answer only after the video has played, reported and clicked
        // through the stub.
        host.call("addAdvert", "1");
        assertTrue(host.sentToGame().contains("advBack:1"));
        assertEquals("945100102", last("/data/show").params.get("link_code"));
        assertEquals("945100102", last("/data/click").params.get("link_code"));
        assertEquals(1, requests("/ad/addLog"));
        assertEquals("9102", last("/ad/back").params.get("cateId"));
        // Two list requests for 9102 are expected: the preload at start, which AppStartTest also
        // sees, and the reload after the show.
        assertEquals(2, adLists("9102"));
    }

    @Test
    public void rewardNotLoadedAnswersZeroAndReloads() {
        // Type id 10 maps to the default service, which loads nothing, so the game is answered
        // with 0.
        host.server.route("9102", "10");
        host.launch();
        host.call("addAdvert", "1");
        assertEquals("advBack:0", lastSent());
        assertEquals(2, adLists("9102"));
        assertTrue(logged("adv", "loadRewardVideoAd not supported;platform=default"));
    }

    @Test
    public void adsOffAnswersAtOnce() {
        host.launch();
        // "0" as the first field turns ads off (isShowAdv becomes "0"), so each ad call is
        // answered at once without loading an ad.
        host.call("setAvState", "0_1");
        host.call("addAdvert", "1");
        assertEquals("advBack:1", lastSent());
        host.call("showFullScreenAdv", "1");
        assertEquals("fullScreenAdvback:1", lastSent());
        host.call("showBannerAdv", "1");
        assertFalse(logged("stub.tt", "show"));
        // Zero, not one: with ads off the banner does not even request its ad list.
        assertEquals(0, adLists("9101"));
    }

    @Test
    public void fullScreenVideoAnswersOnClose() {
        host.launch();
        host.call("showFullScreenAdv", "1");
        assertEquals("fullScreenAdvback:1", lastSent());
        assertTrue(logged("stub.tt", "onAdClose codeId=945100301"));
        // Two list requests: one preloading at start and one reloading after the close.
        assertEquals(2, adLists("9301"));
    }

    @Test
    public void bannerShowsAndHidesWithTheNewOrOldUsersIds() {
        host.launch();
        // sendCreateSec takes the account's creation time in seconds; "now" makes the user new,
        // which shows the banner from cateId 9101.
        host.call("sendCreateSec", String.valueOf(System.currentTimeMillis() / 1000));
        host.call("showBannerAdv", "1");
        assertEquals(1, adLists("9101"));
        assertEquals(1, container("adBannerContainer").getChildCount());
        host.call("showBannerAdv", "0");
        assertEquals(0, container("adBannerContainer").getChildCount());
        // Three days back (3 * 86400 seconds) makes the user old, and old users get their own
        // cateIds: 9201 for a GDT banner and 9202 for the reward video.
        host.call("sendCreateSec", String.valueOf(System.currentTimeMillis() / 1000 - 3 * 86400));
        host.call("showBannerAdv", "1");
        assertEquals(1, adLists("9201"));
        assertTrue(container("adBannerContainer").getChildAt(0) instanceof UnifiedBannerView);
        host.call("addAdvert", "1");
        assertEquals(1, adLists("9202"));
        assertTrue(logged("stub.gdt", "onADLoad"));
    }

    @Test
    public void nativeExpressShowsAndHides() {
        host.launch();
        host.call("showNativeExpress", "1");
        // Host.texts joins the texts of every TextView under the container, each one in brackets.
        assertEquals("[Ad mtg_9401]", Host.texts(container("mExpressContainer")));
        host.call("showNativeExpress", "0");
        assertEquals(0, container("mExpressContainer").getChildCount());
    }

    @Test
    public void nativeExpressThroughToutiaoAndGdt() {
        // Type 11 is Toutiao and 26 is GDT, so the same cateId is rendered by each network's stub
        // in turn, each with its own text.
        host.server.route("9401", "11");
        host.launch();
        host.call("showNativeExpress", "1");
        assertEquals("[ad mtg_9401]", Host.texts(container("mExpressContainer")));
        host.server.route("9401", "26");
        host.call("showNativeExpress", "1");
        assertEquals("[mtg_9401]", Host.texts(container("mExpressContainer")));
    }

    @Test
    public void splashShowsAtInitAndEnds() {
        host.launch();
        // The GDT splash shows during launch, and its container is emptied once it ends.
        assertTrue(logged("stub.gdt", "onADPresent"));
        assertTrue(logged("WXPlay800", "关闭"));
        assertEquals(0, container("mSplashContainer").getChildCount());
    }

    @Test
    public void rewardThroughMintegral() {
        // Type 33 is a Mintegral id, so the reward video comes from the Mintegral stub.
        host.server.route("9102", "33");
        host.launch();
        host.call("addAdvert", "1");
        assertTrue(host.sentToGame().contains("advBack:1"));
        assertTrue(logged("adv", "onVideoComplete;platform=mtg"));
    }

    @Test
    public void mintegralBannerTakesAnAdvBannerView() {
        host.launch();
        AdvBannerView banner = new AdvBannerView(host.main);
        // An AdvBannerView is passed as the container, and the events show the load and then the
        // show, in that order.
        AdController.getInstance().loadBannerAd(host.main, "9605", banner, recorder(AdvBannerAdListener.class));
        host.pump();
        assertEquals(Arrays.asList("onBannerAdLoad", "onAdShow"), events);
        assertEquals("[Ad mtg_9605]", Host.texts(banner));
    }

    @Test
    public void toutiaoSplashAndItsTimeout() {
        host.launch();
        FrameLayout splash = new FrameLayout(host.main);
        // With a 3000 ms timeout the splash loads, shows and closes, leaving the container empty.
        AdController.getInstance().loadSplashAd(host.main, "9607", splash, 3000, recorder(AdvSplashAdListener.class));
        host.pump();
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdClosed"), events);
        assertEquals(0, splash.getChildCount());
        events.clear();
        // With a 100 ms timeout the listener gets only error 8004, with no load, show or close
        // event.
        AdController.getInstance().loadSplashAd(host.main, "9607", splash, 100, recorder(AdvSplashAdListener.class));
        host.pump();
        assertEquals(Arrays.asList("onError[8004, 开屏广告加载超时]"), events);
    }

    @Test
    public void aFormatTheNetworkLacksEndsInTheDefault() {
        // Type 27 is GDT, which has no full-screen video, so both the load and the show end in the
        // default service's "not supported" and the game is never answered with 1.
        host.server.route("9301", "27");
        host.launch();
        host.call("showFullScreenAdv", "1");
        assertTrue(logged("adv", "loadFullScreenVideoAd not supported;platform=gdt"));
        assertTrue(logged("adv", "showFullScreenVideoAd not supported;platform=gdt"));
        assertFalse(host.sentToGame().contains("fullScreenAdvback:1"));
    }

    @Test
    public void interstitialOnEachNetwork() {
        host.launch();
        // Each cateId is checked in turn with the events cleared first: the first event must be
        // the load, and both a show and a close must follow.
        for (String cateId : new String[] {"9601", "9602", "9603"}) {
            events.clear();
            AdController.getInstance().loadInterstitialAd(host.main, cateId, 300, 300, recorder(AdvInterstitialAdListener.class));
            host.pump();
            AdController.getInstance().showInterstitialAd();
            host.pump();
            assertTrue(cateId + events, events.get(0).startsWith("onInterstitialAdLoad"));
            assertTrue(cateId + events, events.containsAll(Arrays.asList("onAdShow", "onAdClosed")));
        }
    }

    @Test
    public void interstitialShownBeforeItLoadsReports8001() {
        host.launch();
        AdController.getInstance().loadInterstitialAd(host.main, "9601", 300, 300, recorder(AdvInterstitialAdListener.class));
        // The looper idles only until the stub has been asked to load, so the show comes before
        // the load's answer and the controller reports 8001.
        while (!logged("stub.tt", "loadInteractionExpressAd")) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        AdController.getInstance().showInterstitialAd();
        assertEquals(Arrays.asList("onError[8001, 视频未加载]"), events);
    }

    @Test
    public void gdtRewardShownTwiceReports8002() {
        host.launch();
        AdController.getInstance().loadRewardVideoAd(host.main, "9202", recorder(AdvRewardVideoListener.class));
        host.pump();
        AdController.getInstance().showRewardVideoAd();
        host.pump();
        assertTrue(events.contains("onVideoComplete"));
        // A second show with no new load in between is refused with 8002.
        AdController.getInstance().showRewardVideoAd();
        assertEquals("onError[8002, 此条视频已经展示过，请再次加载后进行展示]", events.get(events.size() - 1));
    }

    @Test
    public void typeIdsMapToTheirNetworks() {
        for (int id = 10; id < 40; id++) {
            // Type ids 11 to 17 give Toutiao, 22 to 28 GDT and 31 to 38 Mintegral; every other id
            // from 10 to 39, such as 18, 21, 29, 30 and 39, gives the default service.
            String expected = id >= 11 && id <= 17 ? "tt" : id >= 22 && id <= 28 ? "gdt" : id >= 31 && id <= 38 ? "mtg" : "default";
            assertEquals(String.valueOf(id), expected, AdServiceFactory.getService(String.valueOf(id)).getPlatformName());
        }
    }

    @Test
    public void adListAnswersReachTheListener() {
        host.launch();
        // The server's ad table answers 9900 with an empty list (8012) and 9999 as an unknown slot
        // (2001), and both codes reach the listener unchanged.
        AdController.getInstance().loadRewardVideoAd(host.main, "9900", recorder(AdvRewardVideoListener.class));
        host.pump();
        assertEquals(Arrays.asList("onError[8012, 暂无广告]"), events);
        events.clear();
        AdController.getInstance().loadRewardVideoAd(host.main, "9999", recorder(AdvRewardVideoListener.class));
        host.pump();
        assertEquals(Arrays.asList("onError[2001, 没有该广告位]"), events);
        events.clear();
        // A 500 status on /ad/list and an address where nothing answers both reach the listener as
        // the same 8011 network failure.
        host.server.statuses.put("/ad/list", 500);
        AdController.getInstance().loadRewardVideoAd(host.main, "9102", recorder(AdvRewardVideoListener.class));
        host.pump();
        assertEquals(Arrays.asList("onError[8011, 网络连接失败]"), events);
        events.clear();
        AdUrls.adUrl = "http://127.0.0.1:9";
        AdController.getInstance().loadRewardVideoAd(host.main, "9102", recorder(AdvRewardVideoListener.class));
        host.pump();
        assertEquals(Arrays.asList("onError[8011, 网络连接失败]"), events);
    }
}
