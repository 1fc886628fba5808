// Stand-in for the GDT ad SDK (outside code that can't be had here): a banner view that loads a
// plain text ad; callbacks arrive later on the main looper.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private static final String TAG = "stub.gdt";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Context context, String appId, String placementId, UnifiedBannerADListener listener) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
        Log.i(TAG, "UnifiedBannerView created appId=" + appId + " placementId=" + placementId);
    }

    /**
     * The interval is only logged here, so this stub never reloads the banner, whereas the real
     * banner refreshes its ad on that interval.
     */
    public void setRefresh(int seconds) {
        Log.i(TAG, "UnifiedBannerView.setRefresh " + seconds + " placementId=" + placementId);
    }

    public void loadAD() {
        Log.i(TAG, "UnifiedBannerView.loadAD placementId=" + placementId);
        if (TextUtils.isEmpty(placementId)) {
            later(() -> {
                Log.i(TAG, "UnifiedBannerView -> onNoAD 4001");
                listener.onNoAD(new AdError(4001, "placement id is empty"));
            });
            return;
        }
        later(() -> {
            TextView text = new TextView(getContext());
            text.setText(placementId);
            removeAllViews();
            addView(text);
            Log.i(TAG, "UnifiedBannerView -> onADReceive placementId=" + placementId);
            listener.onADReceive();
        });
        later(() -> {
            Log.i(TAG, "UnifiedBannerView -> onADExposure placementId=" + placementId);
            listener.onADExposure();
        });
    }

    public void destroy() {
        Log.i(TAG, "UnifiedBannerView.destroy placementId=" + placementId);
        destroyed = true;
    }

    private void later(Runnable r) {
        main.post(() -> {
            if (!destroyed && listener != null) {
                r.run();
            }
        });
    }
}
