// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: a(...) fires one tracking URL of a campaign: logged and recorded.
package com.mintegral.msdk.click;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static final List<String> firedUrls = new ArrayList<>();

    public static synchronized void a(Context context, CampaignEx campaign, String unitId, String url,
            boolean flag1, boolean flag2) {
        Log.i("stub.mtg", "tracking url fired unitId=" + unitId + " url=" + url + " " + flag1 + "," + flag2);
        firedUrls.add(url);
    }
}
