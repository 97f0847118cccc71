// Stand-in for the InMobi SDK's IMInterstitialListener: the callbacks the app implements.
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {

    void onShowInterstitialScreen(IMInterstitial ad);

    void onInterstitialInteraction(IMInterstitial ad, Map<String, String> params);

    void onInterstitialLoaded(IMInterstitial ad);

    void onInterstitialFailed(IMInterstitial ad, IMErrorCode errorCode);

    void onLeaveApplication(IMInterstitial ad);

    void onDismissInterstitialScreen(IMInterstitial ad);
}
