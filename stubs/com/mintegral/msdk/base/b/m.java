// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the campaign table; b(id) records the id of a campaign whose impression was sent.
package com.mintegral.msdk.base.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class m {
    private static m instance;
    private final List<String> shownIds = new ArrayList<>();

    public static synchronized m a(i db) {
        if (instance == null) instance = new m();
        return instance;
    }

    public synchronized void b(String id) {
        Log.i("stub.mtg", "campaign shown id=" + id);
        shownIds.add(id);
    }
}
