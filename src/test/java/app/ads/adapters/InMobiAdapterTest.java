package app.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import zaltara.laser.ui.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterTest {

    /**
     * Holds one "status/amount/tag" entry per reward result, with the amount cut to a whole
     * number, so a test can compare the whole sequence at once.
     */
    private final List<String> rewards = new ArrayList<String>();
    private MediationManager manager;
    private ActivityController<ShareActivity> controller;
    private Activity screen;

    @Before
    public void setUp() {
        // The adapters under test get this manager directly; its override only records results,
        // which keeps the base reward handling out of these tests.
        manager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1) {
            @Override
            public void onRewardResult(int status, float amount, String tag) {
                rewards.add(status + "/" + (int) amount + "/" + tag);
            }
        };
        // A second manager is stored globally before the screen is built, separate from the
        // recording one above.
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        controller = Robolectric.buildActivity(ShareActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // Finishing the lifecycle runs the screen's onPause, onStop and onDestroy, which call into
        // AdManager, before the next test builds a new screen.
        controller.pause().stop().destroy();
    }

    @Test
    public void interstitialLoadsOnceAtATimeRetriesOncePerSuccessAndGivesUpAfterFiveFailuresInARow() throws Exception {
        // Only the fourth argument, the primary slot id, is set; the other slots stay null.
        InMobiAdapter adapter = new InMobiAdapter(screen, 1, manager, "p", null, null, null);
        assertTrue(adapter.isPrimaryReady());
        // Calling this captured listener is how the test plays the SDK reporting a load or a
        // failure.
        IMInterstitialListener app = field(adapter, "primaryListener");
        Pending sdk = new Pending(app);
        ((IMInterstitial) field(adapter, "primaryInterstitial")).setIMInterstitialListener(sdk);

        // Showing passes through Pending to the adapter's show and dismiss callbacks, and the
        // dismissal starts one new load.
        adapter.showInterstitial(screen, true);
        assertEquals("closing the ad reloads it", 1, sdk.requests);
        assertFalse(adapter.isPrimaryReady());
        adapter.loadPrimary();
        assertEquals("no second request while one is pending", 1, sdk.requests);

        // A failure with no earlier failure since the last success gets one automatic retry.
        app.onInterstitialFailed(null, null);
        assertEquals("the first failure retries", 2, sdk.requests);
        app.onInterstitialFailed(null, null);
        assertEquals("later failures wait for a success", 2, sdk.requests);
        app.onInterstitialLoaded(null);
        assertTrue(adapter.isPrimaryReady());

        adapter.loadPrimary();
        app.onInterstitialFailed(null, null);
        // Request 3 comes from the loadPrimary call, and request 4 is the retry that the new
        // failure earned.
        assertEquals("a success re-arms the retry", 4, sdk.requests);
        // Seven failures in all, but a success came between: the slot is still requested.
        for (int i = 0; i < 4; i++) {
            app.onInterstitialFailed(null, null);
            adapter.loadPrimary();
        }
        // Requests 5 to 8 come only from the four loadPrimary calls; the loop's failures get no
        // retry because the one retry allowed since the success was already spent.
        assertEquals(8, sdk.requests);
        // Sixth failure in a row: the slot is never requested again.
        app.onInterstitialFailed(null, null);
        // After giving up, the slot reports not ready and loadPrimary sends nothing, so the count
        // stays at 8.
        assertFalse(adapter.isPrimaryReady());
        adapter.loadPrimary();
        assertEquals(8, sdk.requests);
    }

    @Test
    public void rewardedSlotPaysOnlyWhenTheVideoIsCompleted() throws Exception {
        // Only the sixth argument, the rewarded slot id, is set.
        InMobiAdapter adapter = new InMobiAdapter(screen, 1, manager, null, null, "r", null);
        // The tag is set directly on the adapter and comes back as the last part of each reward
        // entry.
        adapter.tag = "Tienda";
        ((IMInterstitial) field(adapter, "rewardedInterstitial")).show();
        assertEquals(Arrays.asList("0/15/Tienda"), rewards);
        assertEquals(15f, PreferenceManager.getDefaultSharedPreferences(screen).getFloat("inmobi_ads_video_credits", 0), 0f);

        // Closed before the end: no onIncentCompleted, only the dismissal.
        ((IMInterstitialListener) field(adapter, "rewardedListener")).onDismissInterstitialScreen(null);
        // The dismissal is reported on its own as status 1 with no credits, and the earlier
        // payment stays first in the list.
        assertEquals(Arrays.asList("0/15/Tienda", "1/0/Tienda"), rewards);
    }

    @Test
    public void failedBannerRetriesOnceUntilALoadSucceeds() throws Exception {
        // An adapter built with only a primary slot has no banner to give.
        assertNull("no banner slot, no banner", new InMobiAdapter(screen, 1, manager, "p", null, null, null).getBannerView());
        InMobiAdapter adapter = new InMobiAdapter(screen, 1, manager, null, null, null, "b");
        // Runs the work the constructor posted to the main looper, so the banner field is set
        // before it is read.
        idle();
        IMBanner banner = field(adapter, "banner");
        assertSame(banner, adapter.getBannerView());
        IMBannerListener app = field(adapter, "bannerListener");
        // While failing is set, every load the SDK reports as successful reaches the adapter as a
        // failure.
        Failing sdk = new Failing(app);
        banner.setIMBannerListener(sdk);

        // The retry is posted, so it runs and counts as load 1 only when the looper is idled.
        app.onBannerRequestFailed(banner, null);
        idle();
        assertEquals("one retry", 1, sdk.loads);
        assertFalse(adapter.hasBannerLoaded());
        // Until a load succeeds, the adapter hands out no banner view.
        assertNull(adapter.getBannerView());
        idle();
        assertEquals("no retry of its own after the failed retry", 2, sdk.loads);

        // Once loads succeed again, asking for the view returns the banner, which marks a success.
        sdk.failing = false;
        assertSame(banner, adapter.getBannerView());
        sdk.failing = true;
        app.onBannerRequestFailed(banner, null);
        idle();
        // The new failure gets a retry again because a success came in between.
        assertEquals("a success re-arms the retry", 4, sdk.loads);
    }

    /**
     * Runs every task queued on the main looper, which is where the adapter's posted loads and
     * retries wait.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(InMobiAdapter adapter, String name) throws Exception {
        Field f = InMobiAdapter.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(adapter);
    }

    /** The SDK side of an interstitial whose requests stay in flight until the test answers them. */
    private static class Pending implements IMInterstitialListener {
        private final IMInterstitialListener app;
        /**
         * Counts each load the SDK starts; in this environment each one reports straight to
         * onInterstitialLoaded.
         */
        int requests;

        Pending(IMInterstitialListener app) { this.app = app; }

        /**
         * Counted but not forwarded, so the adapter keeps waiting on that request until the test
         * calls its listener itself.
         */
        public void onInterstitialLoaded(IMInterstitial ad) { requests++; }
        public void onShowInterstitialScreen(IMInterstitial ad) { app.onShowInterstitialScreen(ad); }
        public void onInterstitialInteraction(IMInterstitial ad, Map<String, String> p) { }
        public void onInterstitialFailed(IMInterstitial ad, IMErrorCode e) { app.onInterstitialFailed(ad, e); }
        public void onLeaveApplication(IMInterstitial ad) { }
        public void onDismissInterstitialScreen(IMInterstitial ad) { app.onDismissInterstitialScreen(ad); }
    }

    /** The SDK side of a banner whose loads fail while failing is set. */
    private static class Failing implements IMBannerListener {
        private final IMBannerListener app;
        /**
         * Starts true so the first loads fail; a test clears it to let a load succeed.
         */
        boolean failing = true;
        int loads;

        Failing(IMBannerListener app) { this.app = app; }

        /**
         * Each load is counted once, whether it ends up reported as a success or a failure.
         */
        public void onBannerRequestSucceeded(IMBanner ad) {
            loads++;
            if (failing) {
                app.onBannerRequestFailed(ad, null);
            } else {
                app.onBannerRequestSucceeded(ad);
            }
        }
        public void onShowBannerScreen(IMBanner ad) { }
        public void onLeaveApplication(IMBanner ad) { }
        public void onBannerRequestFailed(IMBanner ad, IMErrorCode e) { app.onBannerRequestFailed(ad, e); }
        public void onDismissBannerScreen(IMBanner ad) { }
        public void onBannerInteraction(IMBanner ad, Map<String, String> p) { }
    }
}
