/*
 * Exercises the withdrawal dialog that AdController.purchase opens, and SDK calls made by code
 * other than the game script. purchase() keeps the latest shown dialog in cash; tap() clicks a
 * view of it found by resource-id name, then pumps the host so queued network replies and
 * callbacks run before assertions. Listener calls are collected in events through recorder. Other
 * tests reach the money encryption through reflection, release and resume the ad networks after
 * showing ads, and toggle window flags.
 */
package com.ralvatra.play800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.renralin.ads.AdController;
import com.renralin.ads.AdUrls;
import com.renralin.ads.WeChatLoginManager;
import com.renralin.api.AdLogApi;
import com.renralin.callback.AdvPurchaseListener;
import com.renralin.model.UserInfo;
import com.renralin.union.toutiao.ToutiaoAdPlatform;
import com.renralin.util.WindowUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

/** Jobs 18 and 19: the withdrawal dialog and the SDK's lifecycle calls, which other code makes. */
public class SdkCallsTest extends AppTestBase {
    /**
     * The dialog from the most recent purchase call; each purchase replaces it, so taps always go
     * to the newest dialog.
     */
    private Dialog cash;

    private void purchase(String money) {
        AdController.getInstance().purchase(host.main, money, recorder(AdvPurchaseListener.class));
        // Read straight after purchase, so this relies on purchase showing its dialog
        // synchronously.
        cash = ShadowDialog.getLatestDialog();
    }

    private void tap(String idName) {
        // getIdentifier looks the id up by name and returns 0 when the name is unknown.
        cash.findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName())).performClick();
        host.pump();
    }

    @Test
    public void withdrawalBindsWeChatThenSubmitsTheOrder() {
        host.launch();
        purchase("1.5");
        // The dialog text shows the amount in brackets with the currency unit.
        assertTrue(Host.texts(cash.getWindow().getDecorView()).contains("[1.5元]"));
        tap("p_cash_button");
        assertEquals(Arrays.asList("onPurchaseSuccess[WD10001]"), events);
        assertFalse(cash.isShowing());
        assertEquals(1, requests("/transfers/bindWx"));
        // The submit request carries the amount and a 10-digit time in seconds, checked after
        // decryption.
        assertTrue(last("/transfers/submit").params.get("str.decrypted").matches("money=1\\.5&time=\\d{10}"));
        // Counts shown loading dialogs whose only text is the loading message; this flow must show
        // exactly four.
        assertEquals(4, ShadowDialog.getShownDialogs().stream()
                .filter(d -> Host.texts(d.getWindow().getDecorView()).equals("[加载中..]")).count());
    }

    @Test
    public void boundWeChatSubmitsAtOnce() {
        host.launch();
        purchase("1.5");
        tap("p_cash_button");
        events.clear();
        purchase("2");
        tap("p_cash_button");
        assertEquals(Arrays.asList("onPurchaseSuccess[WD10002]"), events);
        // Still one bind request in total: the second withdrawal skips binding and only submits.
        assertEquals(1, requests("/transfers/bindWx"));
    }

    @Test
    public void signInOrBindFailureEndsWithoutAnOrder() {
        host.launch();
        // An empty app id makes sign-in fail at once, reported through onPurchaseFailure.
        WeChatLoginManager.getInstance().init(host.main, "");
        purchase("1.5");
        tap("p_cash_button");
        assertEquals(Arrays.asList("onPurchaseFailure[微信未配置]"), events);
        events.clear();
        WeChatLoginManager.getInstance().init(host.main, "wx0a1b2c3d4e5f6a7b");
        // A user whose bind the server refuses: the failure is shown as a toast, no order is
        // submitted and the listener gets no call.
        AdController.userInfo = new Gson().fromJson("{\"uid\":\"999\"}", UserInfo.class);
        purchase("1.5");
        tap("p_cash_button");
        assertEquals("微信绑定失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/transfers/submit"));
        assertEquals(Arrays.asList(), events);
    }

    @Test
    public void closeOrNoAccountFails() {
        host.launch();
        purchase("1.5");
        tap("p_cash_close");
        assertEquals(Arrays.asList("onPurchaseFailure[用户取消]"), events);
        assertFalse(cash.isShowing());
        events.clear();
        // With no user info the tap fails with the initialization message instead of starting any
        // request.
        AdController.userInfo = null;
        purchase("1.5");
        tap("p_cash_button");
        assertEquals(Arrays.asList("onPurchaseFailure[初始化失败,请重新启动]"), events);
    }

    @Test
    public void doubleTapWithinTwoSecondsSendsOneRequest() {
        host.launch();
        purchase("1.5");
        View button = cash.findViewById(host.app.getResources().getIdentifier("p_cash_button", "id", host.app.getPackageName()));
        button.performClick();
        button.performClick();
        // Both clicks happen before the pump, so both fall within two seconds; each still fetches
        // user info, yet only one reaches submit.
        host.pump();
        assertEquals(2, requests("/transfers/getUserInfo"));
        assertEquals(1, requests("/transfers/submit"));
    }

    @Test
    public void amountIsEncryptedAsMoneyAndTime() throws Exception {
        host.launch();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        AdUrls.publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String encrypted = ReflectionHelpers.callStaticMethod(AdLogApi.class, "encryptMoney",
                ReflectionHelpers.ClassParameter.from(String.class, "3"));
        // The result is checked by decrypting with the private half, since PKCS#1 padding makes
        // each ciphertext different and a fixed expected value impossible.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        String text = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.replace("_-", "/+"))), "UTF-8");
        assertTrue(text, text.matches("money=3&time=\\d{10}"));
    }

    @Test
    public void releaseAndResumeReachEachNetworkAndChannel() {
        // The ad list answers cateId 9401 with type 31, so the ads shown below also reach a
        // network other than the default.
        host.server.route("9401", "31");
        host.launch();
        host.call("showNativeExpress", "1");
        host.call("sendCreateSec", "1600000000");
        host.call("showBannerAdv", "1");
        // Ads were shown first so that each network has something to release.
        AdController.getInstance().releaseUnionSdks();
        assertTrue(logged("stub.gdt", "UnifiedBannerView.destroy"));
        assertTrue(logged("stub.mtg", "MtgNativeHandler.release"));
        // Releasing the Toutiao platform clears its adNative field.
        assertNull(ReflectionHelpers.getField(ToutiaoAdPlatform.getInstance(), "adNative"));
        AdController.getInstance().resumeAds();
        assertTrue(logged("stub.uc", "resumed"));
    }

    @Test
    public void windowFlagsAreSetAndCleared() {
        host.launch();
        Window window = host.main.getWindow();
        WindowUtils.enableImmersive(window);
        // Immersive mode leaves exactly the hide-navigation flag set.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, window.getDecorView().getSystemUiVisibility());
        window.getDecorView().dispatchSystemUiVisibilityChanged(0);
        // After the system reports bars visible (0), the sticky immersive flag is set again.
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        WindowUtils.enableFullScreen(window);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        WindowUtils.disableFullScreen(window);
        // disableFullScreen clears the not-focusable flag that enableFullScreen set.
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
