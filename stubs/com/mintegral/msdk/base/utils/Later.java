// Stand-in helper for the Mintegral ad SDK stand-ins (not part of that SDK): logs each callback and
// delivers it later on the main looper to the listener set at that time (none set: dropped).
package com.mintegral.msdk.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Later<L> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String what;
    private final Supplier<L> listener;

    public Later(String what, Supplier<L> listener) {
        this.what = what;
        this.listener = listener;
    }

    public void post(String callback, Consumer<L> call) {
        post(callback, null, call);
    }

    /** Runs effect (whether or not a listener is set), then the callback. */
    public void post(String callback, Runnable effect, Consumer<L> call) {
        main.post(() -> {
            if (effect != null) effect.run();
            L l = listener.get();
            Log.i("stub.mtg", what + " " + callback + (l == null ? " (no listener, dropped)" : ""));
            if (l != null) call.accept(l);
        });
    }

    /** Drops every callback posted and not yet delivered. */
    public void cancel() {
        main.removeCallbacksAndMessages(null);
    }
}
