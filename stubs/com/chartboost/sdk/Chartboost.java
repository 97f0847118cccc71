// Stand-in for the Chartboost SDK's Chartboost class: keeps the state the app's calls give it; no network.
// A format is ready at a location once it was cached there after startWithAppId. Showing a format
// tells the delegate at once that it was displayed and then closed by the user; a rewarded video is
// also reported as watched to the end. Showing works whether or not the format was cached, and a
// shown ad leaves the cache.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final String TAG = "Chartboost";

    // No dashboard sets a reward amount, so the completed video reports none.
    private static final int REWARD = 0;

    private static String appId;
    private static ChartboostDelegate delegate;

    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        Log.i(TAG, "started with app id " + id);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    // Nothing runs in the background and no ad stays on screen, so the lifecycle calls have
    // nothing to pause, resume or close.

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    // Returns true when an ad was on screen and the back press closed it; shown ads are already
    // closed when the show call returns.
    public static boolean onBackPressed() {
        return false;
    }

    // Interstitial

    public static void cacheInterstitial(String location) {
        if (appId == null) {
            return;
        }
        if (delegate == null || delegate.shouldRequestInterstitial(location)) {
            interstitials.add(location);
            if (delegate != null) {
                delegate.didCacheInterstitial(location);
            }
        }
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (delegate != null && !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        interstitials.remove(location);
        Log.i(TAG, "interstitial shown at " + location);
        if (delegate != null) {
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        }
    }

    // More Apps

    public static void cacheMoreApps(String location) {
        if (appId == null) {
            return;
        }
        if (delegate == null || delegate.shouldRequestMoreApps(location)) {
            moreApps.add(location);
            if (delegate != null) {
                delegate.didCacheMoreApps(location);
            }
        }
    }

    public static boolean hasMoreApps(String location) {
        return moreApps.contains(location);
    }

    public static void showMoreApps(String location) {
        if (delegate != null && !delegate.shouldDisplayMoreApps(location)) {
            return;
        }
        moreApps.remove(location);
        Log.i(TAG, "more apps shown at " + location);
        if (delegate != null) {
            delegate.didDisplayMoreApps(location);
            delegate.didCloseMoreApps(location);
            delegate.didDismissMoreApps(location);
        }
    }

    // Rewarded video

    public static void cacheRewardedVideo(String location) {
        if (appId == null) {
            return;
        }
        rewardedVideos.add(location);
        if (delegate != null) {
            delegate.didCacheRewardedVideo(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (delegate != null && !delegate.shouldDisplayRewardedVideo(location)) {
            return;
        }
        rewardedVideos.remove(location);
        Log.i(TAG, "rewarded video shown at " + location);
        if (delegate != null) {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }
    }
}
