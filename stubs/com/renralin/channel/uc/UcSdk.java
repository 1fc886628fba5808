// Stand-in for the UC channel SDK (outside code that can't be had here): it keeps its state and
// logs each call.
package com.renralin.channel.uc;

import android.app.Application;
import android.util.Log;

public class UcSdk {
    private static final String TAG = "stub.uc";
    private static UcSdk instance;
    private String state = "new";
    private String channel = "";

    public static synchronized UcSdk getInstance() {
        if (instance == null) {
            instance = new UcSdk();
        }
        return instance;
    }

    private void set(String newState) {
        state = newState;
        Log.i(TAG, state + " (channel " + channel + ")");
    }

    public void init(Application application, String name, String id) {
        set("init " + name + "/" + id);
    }

    public void setChannel(String channel) {
        this.channel = channel;
        set("channel set");
    }

    public void activate() {
        set("activated");
    }

    public void resume() {
        set("resumed");
    }

    public void dispose() {
        set("disposed");
    }

    public void destroy() {
        set("destroyed");
    }

    public void release() {
        set("released");
    }
}
