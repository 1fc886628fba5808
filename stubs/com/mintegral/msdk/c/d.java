// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: a unit's video settings, two numbers handed to the playback tracker.
package com.mintegral.msdk.c;

public class d {
    private final int g;
    private final int f;

    d(int g, int f) {
        this.g = g;
        this.f = f;
    }

    public int g() {
        return g;
    }

    public int f() {
        return f;
    }
}
