/*
 * Exercises the media helpers: the process-wide screen stack in AppUtils, BitmapLoader's
 * sample-size rule and asset decoding, ScaledViewFactory's fit, centre and cover arithmetic, and
 * the install-referrer receiver. Each test builds what it needs through Robolectric. The
 * navigation test has to allow for entries that other tests left on the shared stack.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import zaltara.game.HelpActivity;
import zaltara.game.OptionsActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void navigationStackPushesAndPops() {
        HelpActivity from = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Starts the target, finishes the source and pushes it onto the stack, which is why
        // navigateBack below returns to HelpActivity.
        AppUtils.navigateTo(from, OptionsActivity.class);
        assertEquals(OptionsActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());

        OptionsActivity to = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // Pops the last pushed screen, starts it and finishes this one.
        AppUtils.navigateBack(to);
        assertEquals(HelpActivity.class.getName(), shadowOf(to).getNextStartedActivity().getComponent().getClassName());
        assertTrue(to.isFinishing());

        // The stack is process-wide: pop what other screens left until nothing is started.
        // The call that starts nothing met the empty stack, and still finishes the screen.
        Activity last = null;
        // The 100 passes bound the loop in case the stack never empties.
        for (int i = 0; i < 100; i++) {
            last = Robolectric.buildActivity(HelpActivity.class).setup().get();
            AppUtils.navigateBack(last);
            if (shadowOf(last).getNextStartedActivity() == null) break;
        }
        assertNull(shadowOf(last).getNextStartedActivity());
        assertTrue(last.isFinishing());
    }

    @Test
    public void sampleSizeKeepsTheImageAtLeastTheRequestedSize() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 2000;
        o.outHeight = 1000;
        // Sample size 2 gives 1000x500, which still covers 400x300; 4 would give 500x250, below
        // the requested height, so 2 is kept.
        assertEquals(2, BitmapLoader.calculateSampleSize(o, 400, 300));
        assertEquals(1, BitmapLoader.calculateSampleSize(o, 2000, 1000));
        // Halving would leave a width of 1000, under the 1500 asked for, so no sampling happens.
        assertEquals(1, BitmapLoader.calculateSampleSize(o, 1500, 100));
        o.outWidth = 4000;
        o.outHeight = 4000;
        // 4000/32 = 125 still covers 100, while 64 would give 62, so 32 is the largest size that
        // fits.
        assertEquals(32, BitmapLoader.calculateSampleSize(o, 100, 100));
    }

    @Test
    public void loadScaledDecodesAssetsAndFailsWithNull() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The splash logo asset is 128x128.
        Bitmap full = BitmapLoader.loadScaled(res, "igpezx/mjjkcvlgns", -1, -1);
        assertEquals(128, full.getWidth());
        assertEquals(128, full.getHeight());
        // Sample size 4 gives 32 pixels, which still covers 20; 8 would give only 16.
        Bitmap sampled = BitmapLoader.loadScaled(res, "igpezx/mjjkcvlgns", 20, 20);
        assertEquals(32, sampled.getWidth());
        // A missing asset yields null whether or not scaling was asked for.
        assertNull(BitmapLoader.loadScaled(res, "igpezx/missing", 10, 10));
        assertNull(BitmapLoader.loadScaled(res, "igpezx/missing", -1, -1));

        // A successful read closes the stream it was handed.
        final boolean[] closed = {false};
        AppUtils.readAll(new ByteArrayInputStream(new byte[] {1, 2, 3}) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
    }

    private static RelativeLayout.LayoutParams params(ImageView v) {
        return (RelativeLayout.LayoutParams) v.getLayoutParams();
    }

    @Test
    public void scaledViewFactoryFitsAndCentres() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(a);
        ArrayList<BitmapDrawable> drawables = new ArrayList<BitmapDrawable>();

        // Wider target: height fills (scale 1), bars of 120 on the sides.
        ImageView wide = new ScaledViewFactory(960, 600, 1200, 600)
                .addImage(a, 10, 20, 100, 50, "igpezx/mjjkcvlgns", layout, drawables);
        assertEquals(130, params(wide).leftMargin);
        assertEquals(20, params(wide).topMargin);
        assertEquals(100, params(wide).width);
        assertEquals(50, params(wide).height);

        // Taller target: width fills (scale 0.5), bars of 150 above and below.
        ImageView tall = new ScaledViewFactory(960, 600, 480, 600)
                .addImagePair(a, 10, 20, 100, 50, "igpezx/mjjkcvlgns", "igpezx/mjjkcvlgns", layout, drawables);
        assertEquals(5, params(tall).leftMargin);
        assertEquals(160, params(tall).topMargin);
        assertEquals(50, params(tall).width);
        assertEquals(25, params(tall).height);

        // addCentered covers the whole area, keeping the ratio and overflowing evenly.
        ImageView cover = new ScaledViewFactory(960, 600, 480, 320)
                .addCentered(a, 480, 320, 1000, 500, "igpezx/mjjkcvlgns", layout, drawables);
        assertEquals(640, params(cover).width);
        assertEquals(320, params(cover).height);
        assertEquals(-80, params(cover).leftMargin);
        assertEquals(0, params(cover).topMargin);
        // Three views were added, but the pair call keeps two drawables for its one view, so four
        // are listed.
        assertEquals(3, layout.getChildCount());
        assertEquals(4, drawables.size());
    }

    @Test
    public void installReferrerReceiverIsDeclaredAndForwards() {
        // The install-referrer broadcast, with a referrer extra that can be followed through the
        // logs.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test_src");
        // Exactly one declared receiver handles this action, and it is MiAnalyticsTracker.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(referrer).size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(referrer).get(0) instanceof MiAnalyticsTracker);

        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        // Delivers the broadcast, which runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        int forwarded = 0;
        // Counts only log lines with this exact text, so the referrer value must reach each
        // receiver unchanged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals("install referrer: utm_source=test_src")) forwarded++;
        }
        // Tappx's TrackInstall and Analytics' CampaignTrackingReceiver both saw it.
        assertEquals(2, forwarded);
    }
}
