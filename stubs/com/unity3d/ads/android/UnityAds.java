// Stand-in for the Unity Ads SDK's UnityAds class: keeps the state the app's calls give it; no network.
// Ads are ready as soon as init is called with an activity. Showing one tells the listener at once
// that the ad opened, the video started and was watched to the end (not skipped), and the ad closed.
// Ads stay ready after a show.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds {

    private static final String TAG = "UnityAds";

    private static String gameId;
    private static Activity currentActivity;
    private static IUnityAdsListener listener;
    private static String zoneId;
    private static String zoneName;

    private UnityAds() {
    }

    public static void init(Activity activity, String id, IUnityAdsListener adsListener) {
        gameId = id;
        currentActivity = activity;
        listener = adsListener;
        Log.i(TAG, "initialised with game id " + id);
        if (listener != null) {
            listener.onFetchCompleted();
        }
    }

    public static void changeActivity(Activity activity) {
        currentActivity = activity;
    }

    public static boolean canShow() {
        return gameId != null && currentActivity != null;
    }

    public static boolean canShowAds() {
        return gameId != null;
    }

    public static void setZone(String id, String name) {
        zoneId = id;
        zoneName = name;
    }

    public static boolean show() {
        if (!canShow() || !canShowAds()) {
            return false;
        }
        Log.i(TAG, "video shown in zone " + zoneId + " (" + zoneName + ")");
        if (listener != null) {
            listener.onShow();
            listener.onVideoStarted();
            listener.onVideoCompleted(zoneId, false);
            listener.onHide();
        }
        return true;
    }
}
