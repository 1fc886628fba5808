package com.ralvatra.play800;

import android.view.Window;

import com.renralin.ads.AdController;
import com.renralin.callback.AdvInterstitialAdListener;
import com.renralin.callback.AdvPurchaseListener;
import com.renralin.util.WindowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/**
 * The start command (not one of the tests): runs the app under Robolectric as Android does and
 * plays the game's script from the "calls" property, entries split by "|":
 * - "name:message", a JS-interface call; "+name:message" is played as soon as the main looper is
 *   idle after the call before, without waiting for the network;
 * - before the start: --hot-update (MainActivity.initHotUpdate() first), --server-version=V (the
 *   hot update's server version), --route=cateId:type (the ad list answers that ad through
 *   another network);
 * - in order with the calls, the device: --back, --pause, --resume, --link=URL (on the pay page);
 *   and the SDK calls that other code makes: --purchase=MONEY, --tap=VIEW_ID (on the latest
 *   dialog), --interstitial=CATEID (load, then show), --release, --resume-ads, --window.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    @Test
    public void start() throws Exception {
        Host host = new Host(System.out);
        boolean hotUpdate = false;
        // An empty property gives one empty entry, which play skips because it has no colon and no
        // "--".
        String[] calls = System.getProperty("calls", "").split("\\|");
        // Only the setup options are read here, before launch. Play later hands them to sdkCall,
        // which ignores them.
        for (String arg : calls) {
            if (arg.equals("--hot-update")) {
                hotUpdate = true;
            } else if (arg.startsWith("--server-version=")) {
                // 17 is the length of "--server-version=".
                host.server.publishVersion("formal/", arg.substring(17), host.hotUpdateId);
            } else if (arg.startsWith("--route=")) {
                // 8 is the length of "--route=". The entry needs a colon, or route[1] throws.
                String[] route = arg.substring(8).split(":");
                host.server.route(route[0], route[1]);
            }
        }
        host.launch();
        if (hotUpdate) {
            System.out.println("call MainActivity.initHotUpdate()");
            host.main.initHotUpdate();
            // Pumped so the hot update's start has run before the first call.
            host.pump();
        }
        // Catching System.exit here lets the server still be stopped afterward.
        if (Host.exits(() -> play(host, calls))) {
            System.out.println("app ended its process (System.exit)");
        }
        host.server.stop();
    }

    /** The SDK's calls that other code makes, and a tap on the latest dialog. */
    private static void sdkCall(Host host, String arg) {
        // The text after the first '='. For entries without '=', indexOf gives -1 and value is the
        // whole entry, which is unused.
        String value = arg.substring(arg.indexOf('=') + 1);
        Consumer<String> print = event -> System.out.println("listener " + event);
        Window window = host.main.getWindow();
        if (arg.startsWith("--purchase=")) {
            System.out.println("call AdController.purchase(activity, \"" + value + "\", listener)");
            AdController.getInstance().purchase(host.main, value, Host.listener(AdvPurchaseListener.class, print));
        } else if (arg.startsWith("--tap=")) {
            System.out.println("tap " + value);
            ShadowDialog.getLatestDialog().findViewById(host.app.getResources()
                    .getIdentifier(value, "id", host.app.getPackageName())).performClick();
        } else if (arg.startsWith("--interstitial=")) {
            System.out.println("call AdController.loadInterstitialAd(activity, \"" + value + "\", 300, 300, listener)");
            AdController.getInstance().loadInterstitialAd(host.main, value, 300, 300,
                    Host.listener(AdvInterstitialAdListener.class, print));
            // Pumped so the load has finished before the show.
            host.pump();
            System.out.println("call AdController.showInterstitialAd()");
            AdController.getInstance().showInterstitialAd();
        } else if (arg.equals("--release")) {
            System.out.println("call AdController.releaseUnionSdks()");
            AdController.getInstance().releaseUnionSdks();
        } else if (arg.equals("--resume-ads")) {
            System.out.println("call AdController.resumeAds()");
            AdController.getInstance().resumeAds();
        } else if (arg.equals("--window")) {
            WindowUtils.enableImmersive(window);
            System.out.println("WindowUtils.enableImmersive: ui flags " + window.getDecorView().getSystemUiVisibility());
            WindowUtils.enableFullScreen(window);
            System.out.println("WindowUtils.enableFullScreen: window flags " + window.getAttributes().flags);
            WindowUtils.disableFullScreen(window);
            System.out.println("WindowUtils.disableFullScreen: window flags " + window.getAttributes().flags);
        } else {
            // Unknown options return without pumping.
            return;
        }
        host.pump();
    }

    private static void play(Host host, String[] calls) {
        for (int i = 0; i < calls.length; i++) {
            // The '+' only changes how the entry before it is played.
            String arg = calls[i].startsWith("+") ? calls[i].substring(1) : calls[i];
            // colon > 0 rejects an empty name.
            int colon = arg.indexOf(':');
            if (arg.equals("--back")) {
                host.back();
            } else if (arg.startsWith("--link=")) {
                // 7 is the length of "--link=".
                host.link(arg.substring(7));
            } else if (arg.equals("--pause")) {
                System.out.println("pause");
                host.controller.pause();
                host.pump();
            } else if (arg.equals("--resume")) {
                System.out.println("resume");
                host.controller.resume();
                host.pump();
            } else if (arg.startsWith("--")) {
                sdkCall(host, arg);
            } else if (colon > 0) {
                // When the next entry starts with '+', this call does not wait for the network.
                boolean nextNow = i + 1 < calls.length && calls[i + 1].startsWith("+");
                host.call(arg.substring(0, colon), arg.substring(colon + 1), !nextNow);
            }
        }
    }
}
