// Stand-in for the game engine (a whole engine isn't rebuilt here): it keeps the JS interfaces
// the app registers, gives the root view, records what the app sends to the game, and lets the
// game's script call a registered interface through callFromGame.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "stub.egret";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** What the app sent to the game, as "name:value", in order. */
    public final List<String> sentToGame = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Context context;
    private FrameLayout root;
    private String gameUrl;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        sentToGame.add(name + ":" + value);
        Log.i(TAG, "to game " + name + ": " + value);
    }

    public boolean initialize(String url) {
        gameUrl = url;
        root = new FrameLayout(context);
        Log.i(TAG, "game page " + url + " (preload " + config.preloadPath + ")");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        Log.i(TAG, "exit game");
    }

    /**
     * The game's script calling a registered interface; false when none has that name.
     */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        Log.i(TAG, "from game " + name + ": " + message + (nativeInterface == null ? " (not registered)" : ""));
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }
}
