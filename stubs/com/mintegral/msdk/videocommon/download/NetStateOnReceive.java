// Stand-in for the Mintegral ad SDK's connectivity receiver (outside code that can't be had here):
// logs each broadcast it gets.
package com.mintegral.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStateOnReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("stub.mtg", "NetStateOnReceive.onReceive " + intent.getAction());
    }
}
