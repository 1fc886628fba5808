// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the SDK's report sender; a.java only checks that it has one.
package com.mintegral.msdk.base.common.e;

import android.content.Context;

public class b_2 {
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }
}
