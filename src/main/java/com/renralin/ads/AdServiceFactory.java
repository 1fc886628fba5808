/*
 * Maps an ad's type string to the platform object that loads and shows it. Two-digit types are
 * grouped by their leading digit: 1x goes to ToutiaoAdPlatform, 2x to GdtAdPlatform and 3x to
 * MintegralAdProvider. Any other type goes to FallbackAdService.
 */
package com.renralin.ads;

import com.renralin.base.AdPlatform;
import com.renralin.union.gdt.GdtAdPlatform;
import com.renralin.union.mintegral.MintegralAdProvider;
import com.renralin.union.toutiao.ToutiaoAdPlatform;
import com.renralin.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdServiceFactory {
    /**
     * Filled once by the static block; the map holds the platforms' getInstance singletons, so
     * every lookup returns the same objects.
     */
    private static Map<String, AdPlatform> serviceMap = new HashMap<>();

    static {
        serviceMap.put("0", new FallbackAdService());
        serviceMap.put("1", ToutiaoAdPlatform.getInstance());
        serviceMap.put("2", GdtAdPlatform.getInstance());
        serviceMap.put("3", MintegralAdProvider.getInstance());
    }

    /**
     * Only the listed codes are matched, so "10", "18" or "21" get the fallback. A null id throws
     * NullPointerException from the string switch.
     */
    public static AdPlatform getService(String id) {
        AdPlatform service;
        LogUtils.logError("ad service:" + id);
        switch (id) {
            case "11":
            case "12":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
                service = serviceMap.get("1");
                break;
            case "27":
            case "22":
            case "23":
            case "24":
            case "25":
            case "26":
            case "28":
                service = serviceMap.get("2");
                break;
            case "31":
            case "32":
            case "33":
            case "34":
            case "35":
            case "36":
            case "37":
            case "38":
                service = serviceMap.get("3");
                break;

            default:
                service = serviceMap.get("0");
                break;
        }
        return service;
    }

    /**
     * Adds nothing to AdPlatform, so ads of an unrecognised type get AdPlatform's own behaviour.
     */
    private static class FallbackAdService extends AdPlatform {

    }
}
