/*
 * Tests the app's start in two steps. First the application loads its manifest settings and starts
 * the SDKs that log under stub.applog, stub.uc, stub.tt and stub.mtg. Then the main activity
 * fetches its config from the primary host or the backup host, logs in a default account, preloads
 * ads and shows the GDT splash. The failure cases are both config hosts down, a config that is not
 * JSON, a denied phone-state permission and an excluded ANDROID_ID. The last test checks that
 * activation is reported once per install.
 */
package com.ralvatra.play800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renralin.ads.AdController;
import com.renralin.ads.AdUrls;
import com.renralin.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** Jobs 1 and 2: the app's start and the main screen's start, and the paths they rest on. */
public class AppStartTest extends AppTestBase {
    @Test
    public void appStartLoadsSettingsAndStartsSdks() {
        // No launch is needed here, because the application's start has already loaded the
        // settings.
        assertEquals("A1024", AdController.getInstance().getSetting().getString("play800_aid"));
        assertEquals("164001", AdController.getInstance().getSetting().getString("toutiao_appId"));
        assertTrue(logged("stub.applog", "appName=queen channel=queen aid=164001"));
        assertTrue(logged("stub.uc", "init queen_uc/30017"));
        assertTrue(logged("stub.tt", "init appId=5100001 appName=queen"));
        assertTrue(logged("stub.mtg", "appId=118001 appKey=4cdc1edc704e5e1b"));
    }

    @Test
    public void mainScreenStartsTheGameAndTheSdk() {
        MainActivity main = host.launch();
        assertEquals("https://game-host.example/game/index.html", main.nativeAndroid.getGameUrl());
        assertTrue(main.nativeAndroid.callFromGame("setCpState", "1"));
        // Child 1 of the content frame is the login image, which stays visible until setAvState
        // hides it.
        View content = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(content instanceof ImageView && content.getVisibility() == View.VISIBLE);
        // The config file is named after play800_aid, A1024, and is fetched once from the primary
        // config path.
        assertEquals(1, requests("/config/A1024.txt"));
        assertEquals("100001", AdController.userInfo.getUid());
        assertTrue(logged("WXPlay800", "初始化成功"));
        assertTrue(logged("stub.tt", "onRewardVideoAdLoad codeId=945100102"));
        assertTrue(logged("stub.tt", "onFullScreenVideoAdLoad codeId=945100301"));
        assertTrue(logged("stub.gdt", "SplashAD.showAd placementId=7020501"));
        assertEquals("100001", last("/data/login").params.get("uid"));
    }

    @Test
    public void backupHostServesTheConfigWhenThePrimaryIsDown() {
        // Nothing answers on this address, so the config download from the primary host fails and
        // the start falls back to /backup/.
        AdUrls.ks3BaseUrl = "http://127.0.0.1:9/config/";
        host.launch();
        assertEquals(1, requests("/backup/A1024.txt"));
        assertTrue(logged("WXPlay800", "初始化成功"));
    }

    @Test
    public void bothConfigHostsDownShowTheRetryDialog() {
        AdUrls.ks3BaseUrl = "http://127.0.0.1:9/config/";
        AdUrls.ossBaseUrl = "http://127.0.0.1:9/backup/";
        host.launch();
        // The dialog's texts are its message and its retry button, in view order.
        assertEquals("[网络连接失败,请检查网络!][重试]", Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void configThatIsNotJsonShowsTheRetryDialog() {
        // An HTML body in place of JSON is handled like a failed download, so init never succeeds.
        host.server.files.put("/config/A1024.txt", "<html>busy</html>".getBytes(StandardCharsets.UTF_8));
        host.launch();
        assertEquals("[网络连接失败,请检查网络!][重试]", Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertFalse(logged("WXPlay800", "初始化成功"));
        // Removing the override lets the server serve its usual config, so the retry's second
        // request to the primary path succeeds.
        host.server.files.remove("/config/A1024.txt");
        ShadowDialog.getLatestDialog().findViewById(host.app.getResources()
                .getIdentifier("p_tips_button", "id", host.app.getPackageName())).performClick();
        host.pump();
        assertEquals(2, requests("/config/A1024.txt"));
        assertTrue(logged("WXPlay800", "初始化成功"));
    }

    @Test
    public void theExcludedAndroidIdGetsAStoredDeviceId() {
        // The test's name calls this ANDROID_ID excluded; the adid sent with defaultaccount must
        // then be DeviceUtils' stored UUID.
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        host.launch();
        assertEquals(new DeviceUtils().new DeviceId(host.main).getUuidString(), last("/api/defaultaccount").params.get("adid"));
    }

    @Test
    public void deniedPhoneStateFailsTheInit() {
        // With READ_PHONE_STATE denied, the activity asks for it; answering that request with
        // PERMISSION_DENIED ends init before any account request is made.
        shadowOf(host.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = host.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        host.pump();
        assertTrue(logged("WXPlay800", "初始化失败:权限被拒绝"));
        assertEquals(0, requests("/api/defaultaccount"));
    }

    @Test
    public void activationIsReportedOncePerInstall() {
        host.launch();
        // enterGame runs the account step a second time, which makes two defaultaccount requests,
        // while each activation report is still sent only once.
        host.main.enterGame();
        host.pump();
        assertEquals(2, requests("/api/defaultaccount"));
        assertEquals(1, requests("/data/activate"));
        assertEquals(1, requests("/ad/activate"));
    }
}
