// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the video player's callbacks.
package com.mintegral.msdk.playercommon;

public interface c {
    void onPlayStarted(int length);

    void onPlayCompleted();

    void OnBufferingEnd();

    void OnBufferingStart(String message);

    void onPlayError(String error);

    void onPlayProgress(int time, int timeMS);

    void onPlayProgressMS(int time, int timeMS);

    void onPlaySetDataSourceError(String error);
}
