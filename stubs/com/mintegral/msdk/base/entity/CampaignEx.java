// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: a video ad's data (ids, tracking URLs, the impression second TImp).
package com.mintegral.msdk.base.entity;

import java.util.List;
import java.util.Map;

/**
 * This stub has no setters, so every getter gives null or 0, unlike the real class, which has
 * setters.
 */
public class CampaignEx {
    private String id;
    private String videoUrlEncode;
    private String noticeUrl;
    private String clickURL;
    private String impressionURL;
    private String onlyImpressionURL;
    private int tImp;
    private List<String> adUrlList;
    private Map<Integer, String> advImpList;

    public String getId() {
        return id;
    }

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getImpressionURL() {
        return impressionURL;
    }

    public String getOnlyImpressionURL() {
        return onlyImpressionURL;
    }

    public int getTImp() {
        return tImp;
    }

    public List<String> getAdUrlList() {
        return adUrlList;
    }

    /** Tracking URLs by playback second. */
    public Map<Integer, String> getAdvImpList() {
        return advImpList;
    }
}
