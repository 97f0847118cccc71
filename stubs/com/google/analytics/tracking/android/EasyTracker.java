// Stand-in for Google Analytics v3's EasyTracker: one tracker per process, using the app's
// ga_trackingId string resource when it has one. Starting an activity logs a screen view named
// after the activity class; stopping one is only logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    private EasyTracker(String trackingId) {
        super(trackingId);
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            String trackingId = null;
            int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
            if (id != 0) {
                trackingId = context.getString(id);
            }
            instance = new EasyTracker(trackingId);
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).build());
    }

    public void activityStop(Activity activity) {
        android.util.Log.i(Log.TAG, "activity stopped: " + activity.getClass().getName());
    }
}
