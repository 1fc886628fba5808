// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the settings store; c(appId, unitId) gives a unit's video settings.
package com.mintegral.msdk.c;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public static d c(String appId, String unitId) {
        return new d(100, 0);
    }
}
