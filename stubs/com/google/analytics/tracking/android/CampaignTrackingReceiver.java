// Stand-in for Google Analytics v3's CampaignTrackingReceiver: logs the install referrer it is handed.
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        android.util.Log.i(Log.TAG, "install referrer: " + intent.getStringExtra("referrer"));
    }
}
