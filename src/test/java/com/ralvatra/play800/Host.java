package com.ralvatra.play800;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renralin.ads.AdController;
import com.renralin.ads.AdUrls;
import com.renralin.api.HttpHelper;
import com.renralin.model.WXSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import stubserver.StandInServer;

/**
 * The Android host for the start runner and the tests: the device (an ANDROID_ID, the manifest's
 * permissions granted), the stand-in server with the app's server addresses pointed at it, the
 * launcher activity with the activities it starts, and a main looper pumped until the app is
 * quiet. With an output stream it prints the transcript.
 */
public class Host {
    /**
     * These log tags are printed in the transcript, along with any tag that begins with "stub.".
     */
    private static final Set<String> APP_TAGS = new HashSet<>(Arrays.asList("WXPlay800", "adv", "adv_AdvHttpHelper",
            "newBannerId", "splashIdValue", "clientVersion", "serverVersion", "MainActivity.PayUtil", "Installation"));

    /** Device and signing fields that every report carries, left out of the transcript. */
    private static final Set<String> COMMON_PARAMS = new HashSet<>(Arrays.asList("aid", "appid", "device", "device_fr",
            "device_model", "device_net", "device_resolution", "device_type", "device_version", "gameversion", "gid",
            "mac", "modeltype", "oaid", "platform", "sign", "site", "time", "version", "udid", "openuidi", "adid"));

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    /**
     * The hot-update id from the settings, published to the server with version 1.6.8 under
     * formal/.
     */
    public final String hotUpdateId;
    public ActivityController<MainActivity> controller;
    public MainActivity main;
    public H5PayActivity pay;
    /** The activities the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    private final PrintStream out;
    /**
     * logs, records, toasts and dialogs count how many of each have already been printed, so each
     * round prints only the new ones.
     */
    private int logs;
    private int records;
    private int toasts;
    private int dialogs;
    /**
     * The last pay-page URL printed, used to notice when the page loads a new one.
     */
    private String payPage;
    /**
     * The threads alive when the host was built; a "Thread-" thread outside this set counts as the
     * app still working.
     */
    private final Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();

    public Host(PrintStream out) throws Exception {
        this.out = out;
        // The settings come from AdController, already loaded at the application's start, and give
        // the server its site and key.
        WXSetting setting = AdController.getInstance().getSetting();
        server = new StandInServer(setting.getString("play800_site"), setting.getString("play800_key"),
                "stubs/ad_table.json").start();
        hotUpdateId = setting.getString("hotUpdateId");
        server.publishVersion("formal/", "1.6.8", hotUpdateId);
        AdUrls.ks3BaseUrl = server.base() + "/config/";
        AdUrls.ossBaseUrl = server.base() + "/backup/";
        AdUrls.publicKey = server.publicKey();
        UpdateUtl.getInstance().updateUrl = server.base() + "/formal/config.json";
        UpdateUtl.getInstance().zipUrl = server.base() + "/";
        Installation.loginUrl = server.base() + "/game/login";
        Installation.payUrl = server.base() + "/pay/index.html";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e01b3d468");
        // The same id is also written to Settings.System under the Secure key's name, so both
        // stores hold it.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e01b3d468");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is set directly so that getTypeName returns "WIFI", the network type the login
        // code reports.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Every permission the manifest requests is granted; a test can still deny one afterwards.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    /** Starts the launcher activity as Android does and waits until the app is quiet. */
    public MainActivity launch() {
        // setup runs create, start, postCreate, resume and makes the activity visible, as a real
        // launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        pump();
        return main;
    }

    /** The user pressing the back key, on the pay page while it is open. */
    public void back() {
        print("key back");
        // The key goes to the pay page while it is open and not finishing, and otherwise to the
        // main activity.
        Activity top = pay != null && !pay.isFinishing() ? pay : main;
        // The goBack count before the key, to tell afterwards whether the web view went back.
        int backs = pay != null ? shadowOf(payView()).getGoBackInvocations() : 0;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        if (pay != null && shadowOf(payView()).getGoBackInvocations() > backs) {
            print("web page goes back");
        }
        pump();
    }

    /** The user following a link on the pay page. */
    public void link(String url) {
        print("link " + url);
        // Calls the pay page's WebViewClient directly, as the web view would when a link is
        // followed.
        shadowOf(payView()).getWebViewClient().shouldOverrideUrlLoading(payView(), url);
        pump();
    }

    /** Runs the action and tells whether the app asked to end its process (which is then kept). */
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // A SecurityException that did not come from exit is rethrown as a real failure.
            if (!exited[0]) {
                throw e;
            }
        } finally {
            // The previous manager is restored even when the action throws.
            System.setSecurityManager(previous);
        }
        return exited[0];
    }

    /** The game's script calling a registered JS interface; then the app runs until quiet. */
    public void call(String name, String message) {
        call(name, message, true);
    }

    /** Without waiting, only the main looper's due tasks run after the call. */
    public void call(String name, String message, boolean wait) {
        print("call " + name + ": " + message);
        main.nativeAndroid.callFromGame(name, message);
        if (wait) {
            pump();
        } else {
            // idle runs only the tasks already due; delayed tasks and background work are left
            // pending.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the app sent to the game, "name:value", in order. */
    public List<String> sentToGame() {
        return main.nativeAndroid.sentToGame;
    }

    /**
     * Runs the main looper, and the activities the app starts, until the app is quiet: nothing
     * due or scheduled on the main looper, no request in flight and none of the app's threads
     * running.
     */
    public void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 30-second cap means an app that never settles still returns.
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        // Three quiet rounds in a row are needed, since a single idle moment can fall between a
        // response arriving and the task it posts.
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            int before = server.records.size();
            // idleFor advances the looper's clock by 100 ms, so delayed tasks such as timeouts run
            // without real waiting.
            looper.idleFor(Duration.ofMillis(100));
            startActivities();
            report();
            // A short real sleep lets network and worker threads make progress between rounds.
            sleep(10);
            // Idle means nothing is due now and nothing is scheduled later, which
            // getNextScheduledTaskTime reports as zero.
            boolean idle = looper.isIdle() && looper.getNextScheduledTaskTime().equals(Duration.ZERO);
            // Busy work or a new server record in this round sets the count back to zero.
            quiet = idle && !working() && server.records.size() == before ? quiet + 1 : 0;
        }
    }

    boolean working() {
        // The app's shared OkHttpClient is read by reflection; any running call means a response
        // may still come.
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpHelper.class, "client");
        if (client != null && client.dispatcher().runningCallsCount() > 0) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "Thread-" is the default name of a plain new Thread, so this catches unnamed threads
            // started since the host was built.
            if (thread.getName().startsWith("Thread-") && !threadsBefore.contains(thread)) {
                return true;
            }
        }
        return false;
    }

    private void startActivities() {
        Intent intent;
        // Drains every started intent, so an activity started from another one in the same round
        // is also handled.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            print("activity " + intent);
            started.add(intent);
            String target = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (target.equals(RegisterActivity.class.getName())) {
                Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
                // The register activity is run at once and its result is handed back to main, as
                // if the user had finished it.
                shadowOf(main).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
            } else if (target.equals(H5PayActivity.class.getName())) {
                // The pay activity is kept in pay so that back and link can reach it.
                pay = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
            }
        }
    }

    /** The pay page's web view. */
    public WebView payView() {
        return (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void report() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // The index carries on from the last round, so only lines added since then are printed.
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            if (APP_TAGS.contains(item.tag) || item.tag.startsWith("stub.")) {
                print("log " + item.tag + ": " + item.msg);
            }
        }
        for (; records < server.records.size(); records++) {
            StandInServer.Record record = server.records.get(records);
            Map<String, String> params = new TreeMap<>(record.params);
            // The shared device and signing params are removed from a sorted copy, so each line
            // shows only what differs between requests.
            params.keySet().removeAll(COMMON_PARAMS);
            print("server " + record.method + " " + record.path + " " + params + " -> " + record.answer);
        }
        // Only the latest toast is printed, even if several were shown in one round.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            print("dialog " + texts(shown.get(dialogs).getWindow().getDecorView()));
        }
        // A finishing pay page is dropped, so later back keys go to main.
        if (pay != null && pay.isFinishing()) {
            pay = null;
            print("pay page closed");
        }
        // String.valueOf makes a null URL compare as "null" instead of throwing.
        if (pay != null && !String.valueOf(shadowOf(payView()).getLastLoadedUrl()).equals(payPage)) {
            payPage = shadowOf(payView()).getLastLoadedUrl();
            // The loaded URL is pushed into the shadow's history, so the shadow web view's history
            // holds it as a real one would.
            shadowOf(payView()).pushEntryToHistory(payPage);
            print("web page " + payPage + " " + shadowOf(payView()).getLastAdditionalHttpHeaders());
        }
    }

    /** A listener of the given type that hands each call, "name[args]", to the sink. */
    @SuppressWarnings("unchecked")
    public static <T> T listener(Class<T> type, Consumer<String> sink) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object's own methods get identity equals, identity hashCode and the interface name
            // as toString, and are not recorded as events.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            // A call without arguments records just its name, e.g. "onAdShow"; a call with
            // arguments appends them, e.g. "onError[8001, …]".
            sink.accept(method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Returning null works only for methods that return void or an object type; a
            // primitive return type would throw at the call.
            return null;
        });
    }

    /** The texts a view shows, for the transcript and the tests. */
    public static String texts(View view) {
        // A TextView, buttons included, ends the descent with its bracketed text.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Groups are read depth first in child order, so the texts come out in the order of
            // the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private void print(String line) {
        // Without an output stream the host runs silently, as it does in the tests.
        if (out != null) {
            out.println(line);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see it; the pump loop itself
            // carries on.
            Thread.currentThread().interrupt();
        }
    }
}
