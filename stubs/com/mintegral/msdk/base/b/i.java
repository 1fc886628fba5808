// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the SDK's database handle, one per process, keeping the context it was made with.
package com.mintegral.msdk.base.b;

import android.content.Context;

public class i {
    private static i instance;
    private final Context context;

    private i(Context context) {
        this.context = context;
    }

    public static synchronized i a(Context context) {
        if (instance == null) instance = new i(context);
        return instance;
    }
}
