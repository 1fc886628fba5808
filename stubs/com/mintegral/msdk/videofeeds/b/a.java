// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: d_3 holds when each only-impression URL was sent.
package com.mintegral.msdk.videofeeds.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    public static Map<String, Long> d_3 = new ConcurrentHashMap<>();
}
