// Stand-in for the ByteDance ad SDK (outside code that can't be had here): the "dislike" choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
