// Stand-in for Google Mobile Ads' AdSize: only the smart banner and its height on this screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    // Full screen width; the height depends on the screen (see getHeightInPixels).
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    // 32dp on screens up to 400dp high, 90dp on screens over 720dp high, 50dp in between.
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp;
        if (screenHeightDp <= 400) {
            heightDp = 32;
        } else if (screenHeightDp <= 720) {
            heightDp = 50;
        } else {
            heightDp = 90;
        }
        return Math.round(heightDp * metrics.density);
    }
}
