// Stand-in for the Tappx SDK's TAPPXAdInterstitial: configuring an interstitial loads it at once;
// showing it uses it up. No network.
package com.tappx;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class TAPPXAdInterstitial {

    private static final String TAG = "TAPPX";

    private TAPPXAdInterstitial() {
    }

    public static PublisherInterstitialAd Configure(Activity activity, String placement, AdListener listener) {
        PublisherInterstitialAd interstitial = new PublisherInterstitialAd(activity);
        interstitial.loadAd();
        Log.i(TAG, "interstitial configured for " + placement);
        return interstitial;
    }

    public static void Show(PublisherInterstitialAd interstitial) {
        interstitial.show();
    }
}
