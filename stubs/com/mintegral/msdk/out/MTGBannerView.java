// Stand-in for the Mintegral ad SDK's banner view (outside code that can't be had here): load ->
// a plain TextView naming the unit id is put in the view, then onLoadSuccessed, onLogImpression.
// An empty unit id -> onLoadFailed. Callbacks come later on the main looper; release drops them.
package com.mintegral.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.base.utils.Later;

public class MTGBannerView extends RelativeLayout {
    private BannerAdListener listener;
    private final Later<BannerAdListener> later = new Later<>("banner", () -> listener);
    private String unitId;

    public MTGBannerView(Context context) {
        super(context);
    }

    public MTGBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTGBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(BannerSize size, String unitId) {
        this.unitId = unitId;
        Log.i("stub.mtg", "MTGBannerView.init unitId=" + unitId + " size=" + size.type + ":" + size.width + "x" + size.height);
    }

    public void setAllowShowCloseBtn(boolean allow) {
        Log.i("stub.mtg", "MTGBannerView.setAllowShowCloseBtn " + allow);
    }

    /**
     * Only logged: the banner is never reloaded on a timer, though the SDK uses this interval for
     * auto refresh.
     */
    public void setRefreshTime(int seconds) {
        Log.i("stub.mtg", "MTGBannerView.setRefreshTime " + seconds);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
        Log.i("stub.mtg", "MTGBannerView.setBannerAdListener");
    }

    public void load() {
        Log.i("stub.mtg", "MTGBannerView.load unitId=" + unitId);
        if (TextUtils.isEmpty(unitId)) {
            later.post("onLoadFailed", l -> l.onLoadFailed("unit id is empty"));
            return;
        }
        later.post("onLoadSuccessed", this::showAd, BannerAdListener::onLoadSuccessed);
        later.post("onLogImpression", BannerAdListener::onLogImpression);
    }

    private void showAd() {
        TextView ad = new TextView(getContext());
        ad.setText("Ad " + unitId);
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void release() {
        Log.i("stub.mtg", "MTGBannerView.release unitId=" + unitId);
        later.cancel();
        listener = null;
    }
}
