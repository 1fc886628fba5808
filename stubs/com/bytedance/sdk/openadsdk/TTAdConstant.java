// Stand-in for the ByteDance ad SDK (outside code that can't be had here): constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
