// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the event table; a(event) records an event to report.
package com.mintegral.msdk.base.b;

import android.util.Log;

import com.mintegral.msdk.base.entity.q;

import java.util.ArrayList;
import java.util.List;

public class w {
    private static w instance;
    private final List<q> events = new ArrayList<>();

    public static synchronized w a(i db) {
        if (instance == null) instance = new w();
        return instance;
    }

    public synchronized void a(q event) {
        Log.i("stub.mtg", "event recorded " + event);
        events.add(event);
    }
}
