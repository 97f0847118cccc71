// Stand-in for the InMobi SDK's IMBannerListener: the callbacks the app implements.
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {

    void onShowBannerScreen(IMBanner ad);

    void onLeaveApplication(IMBanner ad);

    void onBannerRequestFailed(IMBanner ad, IMErrorCode errorCode);

    void onDismissBannerScreen(IMBanner ad);

    void onBannerRequestSucceeded(IMBanner ad);

    void onBannerInteraction(IMBanner ad, Map<String, String> params);
}
