package com.renralin.ads;

/**
 * The answer of a Launcher request, on the main thread.
 */
public interface ResultCallback {
    void onResult(String result);

    void onError();
}
