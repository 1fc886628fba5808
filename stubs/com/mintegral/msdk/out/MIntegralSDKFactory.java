// Stand-in for the Mintegral ad SDK's factory (outside code that can't be had here): one SDK
// instance that logs init and preload and hands the context and app id to the SDK's controller.
package com.mintegral.msdk.out;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.base.controller.a;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new Sdk();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }

    private static final class Sdk implements MIntegralSDK {
        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> config, Context context) {
            Log.i("stub.mtg", "MIntegralSDK.init appId=" + config.get("appId") + " appKey=" + config.get("appKey"));
            a.d().init(context, config.get("appId"));
        }

        @Override
        public void preload(Map<String, Object> properties) {
            // Only logged: nothing is fetched ahead of a later load, unlike the SDK's preload.
            Log.i("stub.mtg", "MIntegralSDK.preload " + properties);
        }
    }
}
