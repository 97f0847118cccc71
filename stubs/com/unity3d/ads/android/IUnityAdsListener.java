// Stand-in for the Unity Ads SDK's IUnityAdsListener: the callbacks the app implements.
package com.unity3d.ads.android;

public interface IUnityAdsListener {

    void onFetchCompleted();

    void onFetchFailed();

    void onShow();

    void onHide();

    void onVideoStarted();

    void onVideoCompleted(String zoneId, boolean skipped);
}
