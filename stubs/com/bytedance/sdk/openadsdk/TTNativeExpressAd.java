// Stand-in for the ByteDance ad SDK (outside code that can't be had here): a loaded template ad
// (native, banner or interstitial). Its view is a plain TextView naming the code id. render()
// later gives onRenderSuccess to whatever listener is set by then; a native or banner ad then
// gives onAdShow, an interstitial only when shown (onAdShow, then onAdDismiss).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Holds a loaded template ad whose callbacks are posted one after another on the main looper and
 * go to whatever listener is set when each one runs; after destroy none are delivered.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private final boolean interstitial;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private View view;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interstitial) {
        this.context = context;
        this.slot = slot;
        this.interstitial = interstitial;
    }

    /**
     * Always the browser type in this stub, unlike the SDK, where each ad reports its own type,
     * download included.
     */
    public int getInteractionType() {
        return TTAdSdk.INTERACTION_TYPE_BROWSER;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        Log.i(TTAdSdk.TAG, "setExpressInteractionListener codeId=" + slot.codeId);
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        Log.i(TTAdSdk.TAG, "setDislikeCallback codeId=" + slot.codeId);
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        Log.i(TTAdSdk.TAG, "setDownloadListener codeId=" + slot.codeId);
        downloadListener = listener;
    }

    public void render() {
        Log.i(TTAdSdk.TAG, "render codeId=" + slot.codeId);
        Runnable rendered = () -> call("onRenderSuccess",
                l -> l.onRenderSuccess(view(), slot.expressWidth, slot.expressHeight));
        if (interstitial) {
            TTAdSdk.chain(rendered);
        } else {
            TTAdSdk.chain(rendered, () -> call("onAdShow", l -> l.onAdShow(view(), getInteractionType())));
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "showInteractionExpressAd codeId=" + slot.codeId);
        TTAdSdk.chain(() -> call("onAdShow", l -> l.onAdShow(view(), getInteractionType())),
                () -> call("onAdDismiss", l -> {
                    if (l instanceof AdInteractionListener) ((AdInteractionListener) l).onAdDismiss();
                }));
    }

    public void destroy() {
        Log.i(TTAdSdk.TAG, "destroy codeId=" + slot.codeId);
        destroyed = true;
    }

    private View view() {
        if (view == null) {
            TextView text = new TextView(context);
            text.setText("ad " + slot.codeId);
            view = text;
        }
        return view;
    }

    private void call(String name, Consumer<ExpressAdInteractionListener> callback) {
        if (destroyed) return;
        Log.i(TTAdSdk.TAG, name + " codeId=" + slot.codeId);
        if (listener != null) callback.accept(listener);
    }
}
