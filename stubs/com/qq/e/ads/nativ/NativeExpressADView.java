// Stand-in for the GDT ad SDK (outside code that can't be had here): one loaded express ad, a view
// showing its placement id; callbacks arrive later on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private static final String TAG = "stub.gdt";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final BoundData boundData = new BoundData(1);
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Context context, String placementId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
        TextView text = new TextView(context);
        text.setText(placementId);
        addView(text);
    }

    public BoundData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        Log.i(TAG, "NativeExpressADView.setMediaListener placementId=" + placementId);
        this.mediaListener = mediaListener;
    }

    public void preloadVideo() {
        Log.i(TAG, "NativeExpressADView.preloadVideo placementId=" + placementId);
        later(() -> {
            if (mediaListener != null) {
                Log.i(TAG, "NativeExpressADView -> onVideoCached placementId=" + placementId);
                mediaListener.onVideoCached(this);
            }
        });
    }

    public void render() {
        Log.i(TAG, "NativeExpressADView.render placementId=" + placementId);
        // Render always succeeds here, and exposure is posted straight after it whether or not the
        // view is on screen; the real SDK can report onRenderFail and reports exposure once the ad
        // is shown.
        later(() -> {
            Log.i(TAG, "NativeExpressADView -> onRenderSuccess placementId=" + placementId);
            listener.onRenderSuccess(this);
        });
        later(() -> {
            Log.i(TAG, "NativeExpressADView -> onADExposure placementId=" + placementId);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        Log.i(TAG, "NativeExpressADView.destroy placementId=" + placementId);
        destroyed = true;
    }

    private void later(Runnable r) {
        main.post(() -> {
            if (!destroyed && listener != null) {
                r.run();
            }
        });
    }

    /** What the ad is made of; pattern type 1 is a plain (non-video) ad. */
    public static class BoundData {
        private final int adPatternType;

        BoundData(int adPatternType) {
            this.adPatternType = adPatternType;
        }

        public int getAdPatternType() {
            return adPatternType;
        }
    }
}
