// Stand-in for the Mintegral ad SDK's ad-choice badge (outside code that can't be had here): a
// plain ImageView, usable from a layout, that takes the campaign it belongs to.
package com.mintegral.msdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.mintegral.msdk.out.Campaign;

public class MTGAdChoice extends ImageView {
    public MTGAdChoice(Context context) {
        super(context);
    }

    public MTGAdChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCampaign(Campaign campaign) {
        Log.i("stub.mtg", "MTGAdChoice.setCampaign " + campaign.getAppName());
    }
}
