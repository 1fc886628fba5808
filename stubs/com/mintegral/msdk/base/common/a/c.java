// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: b(unitId, campaign, scene) logs that the campaign's impression was sent.
package com.mintegral.msdk.base.common.a;

import android.util.Log;

import com.mintegral.msdk.base.entity.CampaignEx;

public class c {
    public static void b(String unitId, CampaignEx campaign, String scene) {
        Log.i("stub.mtg", "impression unitId=" + unitId + " campaign=" + (campaign == null ? null : campaign.getId()) + " scene=" + scene);
    }
}
