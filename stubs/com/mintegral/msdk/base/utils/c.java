// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: g() gives a new request id, a(context, id) the value built from it.
package com.mintegral.msdk.base.utils;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class c {
    private static final AtomicInteger lastRequestId = new AtomicInteger();

    public static int g() {
        return lastRequestId.incrementAndGet();
    }

    public static String a(Context context, int requestId) {
        return "request-" + requestId;
    }
}
