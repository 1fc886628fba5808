// Stand-in for the ByteDance ad SDK (outside code that can't be had here): a loaded splash ad. Its
// view is a plain TextView naming the code id. Setting the listener starts the splash: onAdShow
// later on the main looper, then onAdTimeOver once the display time has run out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private static final long DISPLAY_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final String codeId;
    private final TextView view;

    TTSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        view = new TextView(context);
        view.setText("ad " + codeId);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Log.i(TTAdSdk.TAG, "setSplashInteractionListener codeId=" + codeId);
        TTAdSdk.later(0, () -> {
            Log.i(TTAdSdk.TAG, "onAdShow codeId=" + codeId);
            listener.onAdShow(view, TTAdSdk.INTERACTION_TYPE_BROWSER);
            TTAdSdk.later(DISPLAY_MS, () -> {
                Log.i(TTAdSdk.TAG, "onAdTimeOver codeId=" + codeId);
                listener.onAdTimeOver();
            });
        });
    }
}
