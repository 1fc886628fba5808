// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: a(context, campaign, type, unitId) reports a playback stage (1 start, 2 end,
// 3 replay start, 4 replay end): logged.
package com.mintegral.msdk.videocommon.d;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.base.entity.CampaignEx;

public class a {
    public static void a(Context context, CampaignEx campaign, int type, String unitId) {
        Log.i("stub.mtg", "playback report type=" + type + " unitId=" + unitId + " campaign=" + (campaign == null ? null : campaign.getId()));
    }
}
