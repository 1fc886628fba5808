// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: a campaign's video download; a(true) records that its video is being played.
package com.mintegral.msdk.videocommon.download;

import android.util.Log;

public class a {
    private boolean playing;

    public void a(boolean playing) {
        Log.i("stub.mtg", "video download playing=" + playing);
        this.playing = playing;
    }
}
