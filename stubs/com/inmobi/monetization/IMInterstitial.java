// Stand-in for the InMobi SDK's IMInterstitial: keeps its state; no network.
// loadInterstitial makes it READY at once and tells the listener it loaded. show, when READY, tells
// the listener the ad opened, tells the incentivised listener (if one is set) the reward was
// earned, and then tells the listener the ad was dismissed; the ad is then used up (INIT again).
package com.inmobi.monetization;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class IMInterstitial {

    public enum State {
        INIT,
        READY,
        ACTIVE
    }

    private final String appId;
    private State state = State.INIT;
    private IMInterstitialListener listener;
    private IMIncentivisedListener incentivisedListener;

    public IMInterstitial(Activity activity, String appId) {
        this.appId = appId;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        this.listener = listener;
    }

    public void setIMIncentivisedListener(IMIncentivisedListener listener) {
        this.incentivisedListener = listener;
    }

    public State getState() {
        return state;
    }

    public void loadInterstitial() {
        if (state == State.ACTIVE) {
            return;
        }
        state = State.READY;
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public void show() {
        if (state != State.READY) {
            return;
        }
        state = State.ACTIVE;
        Log.i("InMobi", "interstitial shown for " + appId);
        if (listener != null) {
            listener.onShowInterstitialScreen(this);
        }
        if (incentivisedListener != null) {
            incentivisedListener.onIncentCompleted(this, new HashMap<Object, Object>());
        }
        // Back to INIT before the dismissal, so a reload from the dismissal callback sticks.
        state = State.INIT;
        if (listener != null) {
            listener.onDismissInterstitialScreen(this);
        }
    }
}
