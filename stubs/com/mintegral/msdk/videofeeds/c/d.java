// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: the video-feed ad's play listener: a(message) on a play error or buffering
// timeout, b() when the impression is sent.
package com.mintegral.msdk.videofeeds.c;

public interface d {
    void a(String message);

    void b();
}
