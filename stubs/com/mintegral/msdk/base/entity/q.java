// Stand-in for the Mintegral ad SDK (outside code that can't be had here), internal class used by
// videofeeds.c.a: one event to report (key, request id, ad URL, message, the value built from the
// request id).
package com.mintegral.msdk.base.entity;

public class q {
    private final String key;
    private final int requestId;
    private final String url;
    private final String message;
    private final String extra;

    public q(String key, int requestId, String url, String message, String extra) {
        this.key = key;
        this.requestId = requestId;
        this.url = url;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "key=" + key + " requestId=" + requestId + " url=" + url + " message=" + message + " extra=" + extra;
    }
}
