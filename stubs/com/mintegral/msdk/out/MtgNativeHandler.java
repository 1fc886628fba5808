// Stand-in for the Mintegral ad SDK's native ad loader (outside code that can't be had here):
// load -> onAdLoaded with one Campaign ("Ad <unit id>", no image url, a 40x40 ad choice); an empty
// unit id -> onAdLoadError. Callbacks come later on the main looper; release drops them.
package com.mintegral.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mintegral.msdk.base.utils.Later;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtgNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private final Later<NativeListener.NativeAdListener> later = new Later<>("native", () -> listener);

    /** A mutable map naming the unit id; the caller adds more properties to it. */
    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        Log.i("stub.mtg", "MtgNativeHandler created " + properties);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
        Log.i("stub.mtg", "MtgNativeHandler.setAdListener");
    }

    public void load() {
        Object id = properties.get("unit_id");
        String unitId = id == null ? null : id.toString();
        Log.i("stub.mtg", "MtgNativeHandler.load unitId=" + unitId);
        if (TextUtils.isEmpty(unitId)) {
            later.post("onAdLoadError", l -> l.onAdLoadError("unit id is empty"));
            return;
        }
        List<Campaign> campaigns = new ArrayList<>();
        campaigns.add(new Campaign("Ad " + unitId, "", 40, 40));
        later.post("onAdLoaded", l -> l.onAdLoaded(campaigns, 0));
    }

    /**
     * Only logged: no click or impression tracking is tied to the view, which is what the SDK does
     * here.
     */
    public void registerView(View view, Campaign campaign) {
        Log.i("stub.mtg", "MtgNativeHandler.registerView " + campaign.getAppName());
    }

    public void release() {
        Log.i("stub.mtg", "MtgNativeHandler.release");
        later.cancel();
        listener = null;
    }
}
