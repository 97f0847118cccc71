// Stand-in for Google Mobile Ads' AdListener: only the type of the listener argument that
// TAPPXAdInterstitial.Configure takes. The app always passes null, so it has no callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
}
