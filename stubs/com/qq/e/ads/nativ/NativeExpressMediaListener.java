// Stand-in for the GDT ad SDK (outside code that can't be had here): video callbacks of an express ad.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView view);

    void onVideoLoading(NativeExpressADView view);

    void onVideoCached(NativeExpressADView view);

    void onVideoPageOpen(NativeExpressADView view);

    void onVideoStart(NativeExpressADView view);

    void onVideoPause(NativeExpressADView view);

    void onVideoComplete(NativeExpressADView view);

    void onVideoError(NativeExpressADView view, AdError error);

    void onVideoReady(NativeExpressADView view, long videoDuration);

    void onVideoPageClose(NativeExpressADView view);
}
