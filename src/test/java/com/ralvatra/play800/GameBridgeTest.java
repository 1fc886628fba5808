package com.ralvatra.play800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renralin.ads.AdController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** Jobs 3, 4, 11 to 15 and 17: the JS interfaces of MainActivity and the rules they rest on. */
public class GameBridgeTest extends AppTestBase {
    /**
     * Throws when nothing has been sent yet, because the index would then be -1.
     */
    private String lastSent() {
        return host.sentToGame().get(host.sentToGame().size() - 1);
    }

    @Test
    public void setAvStateStoresTheSwitchAndHidesTheLoginImage() {
        host.launch();
        View image = ((ViewGroup) host.main.findViewById(android.R.id.content)).getChildAt(1);
        // The first field of "0_5" is stored as the string isShowAdv, and the login image is set
        // to GONE.
        host.call("setAvState", "0_5");
        assertEquals("0", ReflectionHelpers.getField(host.main, "isShowAdv"));
        assertEquals(View.GONE, image.getVisibility());
        host.call("setCpState", "1");
        assertEquals("1", ReflectionHelpers.getField(host.main, "isShowCP"));
    }

    @Test
    public void loginCodeCarriesTheInstallAndDevice() {
        host.launch();
        host.call("getLoginCode", "");
        // The reply has eight "@"-separated fields: install id, aid, ANDROID_ID, "android", an
        // unchecked field, network type, another unchecked field and the resolution.
        String[] parts = lastSent().substring("addLoginCode:".length()).split("@");
        assertEquals(Installation.id(host.app), parts[0]);
        assertEquals("A1024", parts[1]);
        // This is the ANDROID_ID that Host writes into Settings.Secure.
        assertEquals("5f2c9a7e01b3d468", parts[2]);
        assertEquals("android", parts[3]);
        assertEquals("WIFI", parts[5]);
        assertEquals(8, parts.length);
        // Installation.aid keeps only the digits of A1024, without the "A".
        assertEquals("1024", Installation.aid);
        assertEquals(parts[0], Installation.uid);
        assertEquals(parts[7], Installation.device_resolution);
    }

    @Test
    public void createdRoleIsRegisteredAndReported() {
        host.launch();
        // Type 2 in the first field is role creation; the fields are then role id r7, name Hero,
        // level 1 and server id s3.
        host.call("sendPlayerData", "2_r7_Hero_1_s3_North_x");
        assertTrue(logged("stub.applog", "setRegister method=mobile success=true"));
        assertTrue(logged("stub.applog", "onEventV3 create_gamerole {\"roleName\":\"Hero\"}"));
        assertEquals("r7", last("/game/login").params.get("roleid"));
        assertEquals("r7", last("/data/login").params.get("roleid"));
        assertEquals("s3", last("/data/login").params.get("sid"));
    }

    @Test
    public void levelUpSetsTheChannelAndTypeOneDoesNothing() {
        host.launch();
        long reports = host.server.records.size();
        // Type 1 sends no request at all, so the record count stays the same.
        host.call("sendPlayerData", "1_r7_Hero_1_s3_North_x");
        assertEquals(reports, host.server.records.size());
        assertFalse(logged("stub.applog", "setUpdateLevel"));
        // Type 3 is a level-up; level 12 is the fourth field, and it reaches applog, the UC
        // channel and the submit data.
        host.call("sendPlayerData", "3_r7_Hero_12_s3_North_x");
        assertTrue(logged("stub.applog", "setUpdateLevel level=12"));
        assertTrue(logged("stub.uc", "channel set (channel 12)"));
        assertEquals("12", AdController.getInstance().getSubmitData().getRoleLevel());
    }

    @Test
    public void aldEventIsSentWithShow() {
        host.launch();
        // The event name goes to applog with {"show":1} as its parameters.
        host.call("sendAldEvent", "open_bag");
        assertTrue(logged("stub.applog", "onEventV3 open_bag {\"show\":1}"));
    }

    @Test
    public void payOpensTheRechargePageWhoseLinksGoOn() {
        host.launch();
        host.call("getLoginCode", "");
        // The fields are money, product id, an unused field, ext and the order id; the quotes
        // around money and order id do not reach the page's query.
        host.call("pay", "\"6\"_1001_x_ext_\"order1\"");
        WebView view = host.payView();
        String page = shadowOf(view).getLastLoadedUrl();
        assertEquals(Installation.sendH5PayUrl(), page);
        assertTrue(page.contains("money=6&productid=1001&ext=ext&cp_order_id=order1"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://pay?x=1"));
        assertEquals(Uri.parse("weixin://pay?x=1"), shadowOf(host.app).getNextStartedActivity().getData());
        // The second http link is loaded with the first as its Referer, so the client keeps track
        // of the page it is leaving.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/pay/step2");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/pay/step3");
        assertEquals("http://127.0.0.1/pay/step3", shadowOf(view).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/pay/step2", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(view).setCanGoBack(true);
        // Back with history goes back one page and keeps the activity open; without history it
        // finishes the activity.
        host.pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(host.pay.isFinishing());
        shadowOf(view).setCanGoBack(false);
        host.pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(host.pay.isFinishing());
    }

    @Test
    public void storeShareAndTheSmallCalls() {
        host.launch();
        host.call("updateVersion", "");
        Intent market = host.started.get(host.started.size() - 1);
        // updateVersion opens the app's store page in the Play Store app, and openPraise opens the
        // same page.
        assertEquals("market://details?id=com.solo.queen", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        host.call("openPraise", "");
        assertEquals(market.getDataString(), host.started.get(host.started.size() - 1).getDataString());
        // A relative share path is joined to the share host, while a link that already starts with
        // http is used as it is.
        host.call("share", "1_invite/42");
        assertTrue(logged("WXPlay800", "share:https://share-host.example/invite/42"));
        host.call("share", "1_http://x.example/s");
        assertTrue(logged("WXPlay800", "share:http://x.example/s"));
        host.call("playMusic", "0_100");
        assertTrue(logged("WXPlay800", "playMusic: 0_100"));
        host.call("playSoundEffect", "1_50");
        assertTrue(logged("WXPlay800", "playSoundEffect: 1_50"));
        host.call("logout", "");
        assertEquals("logoutBack:1", lastSent());
    }

    @Test
    public void newUserIsOneCreatedToday() {
        host.launch();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // Midnight and midnight + 86399 (23:59:59) count as today, and midnight - 1 counts as
        // yesterday; milliseconds are not cleared, but dividing by 1000 drops them.
        int midnight = (int) (day.getTimeInMillis() / 1000);
        host.call("sendCreateSec", String.valueOf(midnight));
        assertEquals(Boolean.TRUE, ReflectionHelpers.getField(host.main, "isNewUser"));
        host.call("sendCreateSec", String.valueOf(midnight - 1));
        assertEquals(Boolean.FALSE, ReflectionHelpers.getField(host.main, "isNewUser"));
        host.call("sendCreateSec", String.valueOf(midnight + 86399));
        assertEquals(Boolean.TRUE, ReflectionHelpers.getField(host.main, "isNewUser"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        host.launch();
        // The first back press only shows the toast; a second one right after it ends the process,
        // which Host.exits catches.
        assertFalse(Host.exits(host::back));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.exits(host::back));
        assertTrue(host.main.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheEngineAndAnalytics() {
        host.launch();
        host.controller.pause();
        assertTrue(logged("stub.egret", "pause"));
        assertTrue(logged("stub.applog", "onPause MainActivity"));
        host.controller.resume();
        // Two onResume lines are expected: one from the launch and one from this resume.
        assertEquals(2, org.robolectric.shadows.ShadowLog.getLogsForTag("stub.applog").stream()
                .filter(item -> item.msg.startsWith("onResume")).count());
    }

    @Test
    public void metaDataThatIsMissingReadsEmpty() {
        // Installation reads the raw meta-data, so the "~" that SettingLoader strips is still
        // there, and a missing key reads as an empty string.
        assertEquals("", Installation.getMetaDataFromActivity(host.app, "no_such_key"));
        assertEquals("~9102", Installation.getMetaDataFromActivity(host.app, "csj_newRewardId"));
    }
}
