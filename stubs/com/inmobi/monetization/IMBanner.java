// Stand-in for the InMobi SDK's IMBanner: a plain dark grey placeholder view sized by the ad size
// id it is given (11: 728x90dp, 12: 468x60dp, otherwise 320x50dp). loadBanner tells the listener at
// once that the request succeeded. No network, no refreshing.
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class IMBanner extends View {

    private final String appId;
    private final int widthDp;
    private final int heightDp;
    private IMBannerListener listener;

    public IMBanner(Activity activity, String appId, int adSize) {
        super(activity);
        this.appId = appId;
        if (adSize == 11) {
            widthDp = 728;
            heightDp = 90;
        } else if (adSize == 12) {
            widthDp = 468;
            heightDp = 60;
        } else {
            widthDp = 320;
            heightDp = 50;
        }
        setBackgroundColor(Color.DKGRAY);
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    // The placeholder never refreshes by itself, so the interval is not used.
    public void setRefreshInterval(int seconds) {
    }

    public void loadBanner() {
        Log.i("InMobi", "banner loaded for " + appId);
        if (listener != null) {
            listener.onBannerRequestSucceeded(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(widthDp * density), widthMeasureSpec);
        int height = resolveSize(Math.round(heightDp * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
