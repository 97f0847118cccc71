/*
 * Tries to show an ad for a tag through AdManager, and shows a dismissible dialog built from the
 * go-to-shop and no-video strings when it cannot.
 */
package zaltara.laser.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.ads.adapters.AdManager;
import vp.laser.pointer.simulated.R;

public class VideoGate {
    /**
     * Returns true when AdManager.showWithTag reports success, and false after showing the
     * fallback dialog.
     */
    public static boolean ensureVideoWatched(final Activity activity, String tag) {
        if (!AdManager.showWithTag(activity, tag)) {
            DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            };
            DialogHelper.createSimpleDialog(
                    activity,
                    true,
                    activity.getString(R.string.zaltara_go_to_shop),
                    activity.getString(R.string.zaltara_text_no_video),
                    activity.getString(R.string.zaltara_text_button_no_video),
                    dismissListener).show();
            return false;
        }
        return true;
    }
}
