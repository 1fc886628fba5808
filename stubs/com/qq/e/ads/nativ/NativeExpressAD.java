// Stand-in for the GDT ad SDK (outside code that can't be had here): loads express ads; callbacks
// arrive later on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private static final String TAG = "stub.gdt";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String placementId, NativeExpressADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        Log.i(TAG, "NativeExpressAD created size=" + size + " appId=" + appId + " placementId=" + placementId);
    }

    /** Loads one ad whatever the count asked for. */
    public void loadAD(int count) {
        Log.i(TAG, "NativeExpressAD.loadAD " + count + " placementId=" + placementId);
        if (TextUtils.isEmpty(placementId)) {
            main.post(() -> {
                Log.i(TAG, "NativeExpressAD -> onNoAD 4001");
                listener.onNoAD(new AdError(4001, "placement id is empty"));
            });
            return;
        }
        main.post(() -> {
            // The SDK may hand back up to count views, so code reading this list should not rely
            // on exactly one.
            List<NativeExpressADView> list = Collections.singletonList(
                    new NativeExpressADView(context, placementId, listener));
            Log.i(TAG, "NativeExpressAD -> onADLoaded 1 view placementId=" + placementId);
            listener.onADLoaded(list);
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
