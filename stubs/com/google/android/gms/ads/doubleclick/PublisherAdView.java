// Stand-in for Google Mobile Ads' PublisherAdView: a plain dark grey placeholder view, as wide as
// its parent allows and as high as a smart banner on this screen. It never loads anything.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = resolveSize(AdSize.SMART_BANNER.getHeightInPixels(getContext()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
