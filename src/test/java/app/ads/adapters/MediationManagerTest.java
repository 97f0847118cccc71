/*
 * Checks MediationManager through a ShareActivity screen: the reward dialog and when coins and
 * listeners get paid, the weighted pick of a rewarded adapter, the interstitial counter and delay,
 * and where the banner goes. setUp registers a recording listener with AdManager and installs a
 * fresh manager globally. It builds the screen without starting it, so a test can add adapters
 * before calling setup. tearDown removes the listener because AdManager's registry is static and
 * would keep recording in later tests.
 */
package app.ads.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import vp.laser.pointer.simulated.R;
import zaltara.a.l.l.asokdfamp;
import zaltara.laser.ui.ShareActivity;
import zaltara.laser.ui.SoundPlayer;
import zaltara.laser.ui.VideoGate;

@RunWith(RobolectricTestRunner.class)
public class MediationManagerTest {

    /**
     * Each entry is "result/credits/tag", with the credits cut to a whole number.
     */
    private final List<String> told = new ArrayList<String>();
    private final AdManager.RewardListener listener = new AdManager.RewardListener() {
        @Override
        public void onRewardResult(int result, float credits, String tag) {
            told.add(result + "/" + (int) credits + "/" + tag);
        }
    };
    private ActivityController<ShareActivity> controller;
    private MediationManager manager;

    @Before
    public void setUp() {
        // The main menu initialises the sounds the reward dialog plays.
        SoundPlayer.init(RuntimeEnvironment.getApplication());
        AdManager.addRewardListener(listener);
        // Adapters are added with this screen before it starts, as AdManager.init does.
        controller = Robolectric.buildActivity(ShareActivity.class);
        manager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        AdManager.mediationManager = manager;
    }

    @After
    public void tearDown() {
        AdManager.removeRewardListener(listener);
        // Every test has called setup by this point, so the screen can be taken through the rest
        // of its lifecycle.
        controller.pause().stop().destroy();
    }

    @Test
    public void completedVideoShowsDialogWhoseOkAddsCoinsAndTellsListeners() {
        Activity screen = controller.setup().get();
        int before = asokdfamp.getCoins();

        // Status 0 with 15 credits is a completed video; the dialog's text is the string resource
        // with its 777 placeholder replaced by the amount.
        manager.onRewardResult(0, 15, "Tienda");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(screen.getString(R.string.zaltara_text_video_complete).replace("777", "15"),
                shadowOf(dialog).getMessage().toString());
        // Nothing is paid and no listener is told until the dialog's button is pressed.
        assertEquals(before, asokdfamp.getCoins());
        assertTrue(told.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, which is where the coins are added and the listeners
        // are told.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 15, asokdfamp.getCoins());
        assertEquals(Arrays.asList("0/15/Tienda"), told);
    }

    @Test
    public void unfinishedVideoAndNoVideoShowTheirDialogsAndPayNothing() {
        Activity screen = controller.setup().get();
        int before = asokdfamp.getCoins();

        // Status 1 is an unfinished video, and its dialog pays nothing.
        manager.onRewardResult(1, 0, "Tienda");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.zaltara_text_video_not_complete), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No adapter has a video ready.
        assertFalse(VideoGate.ensureVideoWatched(screen, "Tienda"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.zaltara_text_no_video), shadowOf(dialog).getMessage().toString());
        assertEquals(before, asokdfamp.getCoins());
        assertTrue(told.isEmpty());
    }

    @Test
    public void weightedChoiceSkipsWeightZeroAndAdaptersNotReady() {
        // get without setup returns the screen before onCreate, so the adapters below are added
        // ahead of its lifecycle.
        Activity screen = controller.get();
        // Chartboost's rewarded video is cached by the screen's onStart, but its weight is 0.
        manager.addChartboostAdapter(screen, 0, "id", "sig", true, true, true);
        // Tappx has no rewarded format, so its huge weight must not count.
        manager.addTappxAdapter(screen, 30000000, "p", true, true);
        // Unity is the only adapter here with both a rewarded format and a weight above zero, so
        // it is the one picked.
        manager.addUnityAdapter(screen, 1, "g", "rewardedVideoZone", "default");
        controller.setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);

        // Unity's stored credits grow by 15 per show: 15, then 30, then 45.
        for (int i = 1; i <= 3; i++) {
            assertTrue(AdManager.showWithTag(screen, "Tienda"));
            assertEquals(15f * i, prefs.getFloat("unity_ads_video_credits", 0), 0f);
        }
        assertFalse(prefs.contains("chartboost_video_credits"));
    }

    @Test
    public void interstitialFollowsCounterAndDelayUnlessForced() throws Exception {
        Activity screen = controller.setup().get();
        // A counter of 3 and no delay: counting the calls from 1, only calls 3 and 6 show.
        MediationManager every3rd = new MediationManager(0, 3, 0L, 0, 0, 1, 0, 1);
        every3rd.addTappxAdapter(screen, 30000000, "p", true, false);
        boolean[] shown = new boolean[6];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = every3rd.showInterstitial(screen);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true}, shown);
        // Forcing shows at once, even though the counter has just started over.
        assertTrue(every3rd.forceInterstitial(screen));

        // A counter of 1 with a 500 ms delay, so only the delay can hold a show back.
        MediationManager delayed = new MediationManager(0, 1, 500L, 0, 0, 1, 0, 1);
        delayed.addTappxAdapter(screen, 30000000, "p", true, false);
        assertTrue(delayed.forceInterstitial(screen));
        // The forced show just before starts the delay, so a normal show within 500 ms is refused.
        assertFalse(delayed.showInterstitial(screen));
        Thread.sleep(600);
        assertTrue(delayed.showInterstitial(screen));
        // Forcing right after a show ignores the delay.
        assertTrue(delayed.forceInterstitial(screen));
    }

    @Test
    public void bannerSitsAtTheBottomOfTheScreen() {
        // Adding the adapter before setup lets the screen's lifecycle place the banner.
        manager.addTappxAdapter(controller.get(), 30000000, "p", true, true);
        Activity screen = controller.setup().get();

        View banner = manager.getAdView(MediationManager.AdNetwork.TAPPX);
        // The content frame's first child is the screen's root layout, which must be the banner's
        // parent.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(root, banner.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }
}
