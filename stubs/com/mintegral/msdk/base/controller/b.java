// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the video download controller; a(context) gives its playback tracker, which
// records each video's last progress and logs buffering timeouts.
package com.mintegral.msdk.base.controller;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static final b INSTANCE = new b();
    private final Tracker tracker = new Tracker();

    public static b a() {
        return INSTANCE;
    }

    public Tracker a(Context context) {
        return tracker;
    }

    public static final class Tracker {
        private final Map<String, Integer> lastSecond = new HashMap<>();

        public synchronized void a(String videoUrl, int time, int timeMS, int g, int f) {
            Log.i("stub.mtg", "video progress " + videoUrl + " " + time + "/" + timeMS + " setting " + g + "," + f);
            lastSecond.put(videoUrl, time);
        }

        public void b(String videoUrl) {
            Log.i("stub.mtg", "video buffering timeout " + videoUrl);
        }
    }
}
