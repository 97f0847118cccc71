// Stand-in for the InMobi SDK's IMIncentivisedListener: the callback the app implements.
package com.inmobi.monetization;

import java.util.Map;

public interface IMIncentivisedListener {

    void onIncentCompleted(IMInterstitial ad, Map<Object, Object> rewards);
}
