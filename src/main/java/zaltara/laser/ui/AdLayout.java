package zaltara.laser.ui;

import android.widget.RelativeLayout;

public class AdLayout {

    /**
     * Places the banner at the bottom of the root layout, centred horizontally.
     */
    public static RelativeLayout.LayoutParams getBannerParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }
}
