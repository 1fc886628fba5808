/*
 * Subclass of the SDK banner view that adds nothing beyond its three constructors. It gives the
 * provider's banner loader a concrete type to cast a layout container to.
 */
package com.renralin.union.mintegral;

import android.content.Context;
import android.util.AttributeSet;

import com.mintegral.msdk.out.MTGBannerView;

public class AdvBannerView extends MTGBannerView {
    public AdvBannerView(Context context) {
        super(context);
    }

    public AdvBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
