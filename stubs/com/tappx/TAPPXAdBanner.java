// Stand-in for the Tappx SDK's TAPPXAdBanner: hands back a placeholder banner view. The app adds
// the view to its own layout, so the stand-in does not attach it anywhere. No network.
package com.tappx;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class TAPPXAdBanner {

    private static final String TAG = "TAPPX";

    private TAPPXAdBanner() {
    }

    // Reuses the given view, or makes a new one when it is null.
    public static PublisherAdView ConfigureAndShowAtBottom(Activity activity, PublisherAdView adView, String placement) {
        PublisherAdView banner = adView != null ? adView : new PublisherAdView(activity);
        Log.i(TAG, "banner configured for " + placement);
        return banner;
    }

    // The placeholder never refreshes, so there is nothing to pause or resume.

    public static void Pause(PublisherAdView adView) {
    }

    public static void Resume(PublisherAdView adView) {
    }
}
