// Stand-in for Google Mobile Ads' PublisherInterstitialAd: keeps whether an ad is loaded; no network.
// loadAd makes it loaded at once; show uses the loaded ad up, so it has to be loaded again.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

public class PublisherInterstitialAd {

    private static final String TAG = "PublisherInterstitialAd";

    private boolean loaded = false;

    public PublisherInterstitialAd(Context context) {
    }

    // The stand-in needs no ad request to load.
    public void loadAd() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i(TAG, "interstitial shown and closed");
        }
    }
}
