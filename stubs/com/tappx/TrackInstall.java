// Stand-in for the Tappx SDK's TrackInstall receiver: logs the install referrer it is handed.
package com.tappx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TrackInstall extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TAPPX", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
