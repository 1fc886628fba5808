// Stand-in for the Mintegral ad SDK's entry point (outside code that can't be had here); the
// instance comes from out.MIntegralSDKFactory.
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {
    /** A map holding the app id and the app key, for init. */
    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void init(Map<String, String> config, Context context);

    void preload(Map<String, Object> properties);
}
