/*
 * Drives the splash screen and the asokdfamp main menu under Robolectric, checking the timed
 * hand-off from the splash, where each menu button leads, the blinking button pairs, torch and
 * strobe control, the back-button exit flow, and coin rewards for new best levels. setUp installs
 * a mediation manager with no adapters and clears the static flash flag. Each test that opens the
 * menu through openMenu keeps its controller in a shared field so that tearDown can pause, stop
 * and destroy it. Timer checks mix real sleeps with looper idling, because the swaps come from the
 * menu's timer thread and show only once the main looper runs.
 */
package zaltara.a.l.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.ads.adapters.AdManager;
import app.ads.adapters.MediationManager;
import app.media.CurrencyRates;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import vp.laser.pointer.simulated.R;
import zaltara.game.MainMenuActivity;
import zaltara.laser.ui.LaserMenuActivity;
import zaltara.laser.ui.ShareActivity;
import zaltara.laser.ui.screens.LaserPointerActivity;
import zaltara.mi.a.miapa;

/**
 * Splash and main menu (asokdfamp). The menu's views are found by creation order in its root
 * layout: 0 background, then for i = 0, 1 the pairs play, game, top-left (shop), torch toggle,
 * strobe, top-centre (sounds): children 1-6 hold index 0 of each pair and 7-12 index 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Default preferences of the application, where the menu keeps its coins and best levels.
     * Tests seed the coins here before opening the menu and read back what was saved.
     */
    private SharedPreferences prefs;
    /**
     * Controller of the menu opened by openMenu, or null when none is open. tearDown destroys
     * whatever is left here.
     */
    private ActivityController<asokdfamp> menu;

    /**
     * The mediation manager and LaserPointerActivity.flashActive are static, so they outlive a
     * test in the same JVM and must be reset before each one.
     */
    @Before
    public void setUp() {
        AdManager.mediationManager = noAds();
        LaserPointerActivity.flashActive = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // flashActive is cleared again so that a strobe left held cannot carry into the next test.
        if (menu != null) menu.pause().stop().destroy(); // ends the menu's timer thread
        LaserPointerActivity.flashActive = false;
    }

    /**
     * No adapter is added, so no network has an ad ready and back falls through to the exit
     * dialog. Tests that need an ad add an adapter to a fresh manager.
     */
    private static MediationManager noAds() {
        return new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
    }

    /**
     * commit writes synchronously before setup, so the menu's onCreate already sees the count. For
     * example, openMenu(420) makes asokdfamp.getCoins() return 420.
     */
    private asokdfamp openMenu(int coins) {
        prefs.edit().putInt(asokdfamp.coinsKey, coins).commit();
        menu = Robolectric.buildActivity(asokdfamp.class).setup();
        return menu.get();
    }

    /**
     * The content frame's first child is the menu's root layout. The index follows the creation
     * order given in the class comment, so 7 is play index 1 and 12 is top-centre index 1.
     */
    private static View child(Activity a, int index) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call after a single start
     * gives null. The splash test relies on this to prove that only one menu opened.
     */
    private static String nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock, so posted swaps and
     * dialog work take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashOpensMainMenuAfter3500msAndStartsAdQueries() throws Exception {
        // Cleared first so that the poll at the end passes only once this run's background query
        // has set the id.
        ActSplash.advertisingId = null;
        ActivityController<ActSplash> controller = Robolectric.buildActivity(ActSplash.class).setup();
        ActSplash splash = controller.get();
        // CurrencyRates keeps one instance per process (Parse refuses a second initialise), so
        // this only proves the query when no earlier test in the JVM started it.
        assertNotNull(ReflectionHelpers.getStaticField(CurrencyRates.class, "instance"));

        // At 3400 ms, 100 ms short of the splash delay, nothing has started and the splash is
        // still alive. The next 100 ms reaches 3500, which opens the menu and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(asokdfamp.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());

        // Left with home and back within the 3.5 s: nothing opens while away, then one menu.
        controller = Robolectric.buildActivity(ActSplash.class).setup();
        // This second splash is sent home after 1000 ms and kept away for 5000 ms, well past the
        // 3.5 s mark, and still nothing opens.
        splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(nextStarted(splash));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(asokdfamp.class.getName(), nextStarted(splash));
        // Another 3500 ms with nothing started shows that the timer from before the stop did not
        // add a second menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(nextStarted(splash));

        // Waits up to 100 × 20 ms = 2 s for the id, then compares it with what the client returns
        // for the same context.
        for (int i = 0; i < 100 && ActSplash.advertisingId == null; i++) Thread.sleep(20);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(splash).getId(), ActSplash.advertisingId);
    }

    @Test
    public void mainMenuLoadsCoinsAndEachButtonOpensItsScreen() {
        // The 420 was stored before setup, so reading it back shows that the menu loaded the count
        // from preferences.
        asokdfamp m = openMenu(420);
        assertEquals(420, asokdfamp.getCoins());

        // The main menu shows no count itself; the laser menu that play opens shows it.
        child(m, 7).performClick();
        Intent play = shadowOf(m).getNextStartedActivity();
        assertEquals(LaserMenuActivity.class.getName(), play.getComponent().getClassName());
        // The laser menu is built from the exact intent that play sent. Its root children are then
        // scanned for a TextView reading "420".
        ActivityController<LaserMenuActivity> laser =
                Robolectric.buildActivity(LaserMenuActivity.class, play).setup();
        ViewGroup laserRoot = (ViewGroup) ((ViewGroup) laser.get().findViewById(android.R.id.content)).getChildAt(0);
        boolean shown = false;
        for (int i = 0; i < laserRoot.getChildCount(); i++) {
            View v = laserRoot.getChildAt(i);
            shown |= v instanceof TextView && "420".equals(((TextView) v).getText().toString());
        }
        assertTrue("laser menu shows the coins", shown);
        // Destroyed here because tearDown only handles the main menu's controller.
        laser.pause().stop().destroy();

        // Child 8 is game index 1 and child 9 is top-left (shop) index 1. The shop opens
        // ShareActivity and leaves the menu running.
        child(m, 8).performClick();
        assertEquals(MainMenuActivity.class.getName(), nextStarted(m));
        child(m, 9).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted(m));
        assertFalse(m.isFinishing());
        // Child 12 is top-centre index 1. Unlike the other buttons, it finishes the menu as it
        // navigates.
        child(m, 12).performClick();
        assertEquals(miapa.class.getName(), nextStarted(m));
        assertTrue("AppUtils.navigateTo leaves the menu", m.isFinishing());
    }

    @Test
    public void buttonPairsSwapOnTheTimerUntilTheMenuIsDestroyed() throws Exception {
        asokdfamp m = openMenu(0);
        // The play pair (children 1 and 7) and the top-centre pair (children 6 and 12) are
        // watched, and child 4 is the torch toggle, which must not take part.
        View play0 = child(m, 1), play1 = child(m, 7), share0 = child(m, 6), share1 = child(m, 12);
        View toggle0 = child(m, 4);
        // The two members of a pair start in different states, so a swap shows as play0 leaving
        // its first state.
        int before = play0.getVisibility();
        assertNotEquals(before, play1.getVisibility());
        // Poll so that exactly one 600 ms tick is seen, however slow the machine is.
        for (int i = 0; i < 80 && play0.getVisibility() == before; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotEquals("play pair swapped", before, play0.getVisibility());
        // play1 now holds play0's old state, so the pair traded states rather than both changing.
        // The top-centre pair swaps in step with play.
        assertEquals(before, play1.getVisibility());
        assertNotEquals(share0.getVisibility(), share1.getVisibility());
        assertEquals(play0.getVisibility(), share0.getVisibility());
        assertEquals("torch toggle does not blink", View.VISIBLE, toggle0.getVisibility());

        // Paused, the pairs hold still; resumed, they swap again.
        menu.pause();
        Thread.sleep(50); // a tick already under way when the pause came lands first
        idle();
        int paused = play0.getVisibility();
        // 14 × 100 ms = 1.4 s exceeds two 600 ms ticks, so a timer still running would surely have
        // changed play0.
        for (int i = 0; i < 14; i++) { // more than two intervals
            Thread.sleep(100);
            idle();
            assertEquals("no swap while paused", paused, play0.getVisibility());
        }
        menu.resume();
        for (int i = 0; i < 80 && play0.getVisibility() == paused; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotEquals("swaps again after resume", paused, play0.getVisibility());

        // Destroyed here and the field cleared, so that tearDown does not run the lifecycle a
        // second time on a destroyed controller.
        menu.pause().stop().destroy();
        menu = null;
        // Drains any swap posted before destruction, so that `after` is the final state.
        idle();
        int after = play0.getVisibility();
        for (int i = 0; i < 14; i++) { // more than two intervals
            Thread.sleep(100);
            idle();
            assertEquals("no swap after destroy", after, play0.getVisibility());
        }
    }

    @Test
    public void torchToggleSetsTorchModeAndHeldStrobeBlinksUntilReleased() throws Exception {
        asokdfamp m = openMenu(0);
        // Robolectric keeps one Parameters object per camera id: the one the menu's camera writes.
        Camera.Parameters camera = Camera.open(ShadowCamera.getLastOpenedCameraId()).getParameters();

        // Torch index 0 sets TORCH and shows its index 1 partner (child 10). Clicking that partner
        // sets OFF and brings back child 4.
        child(m, 4).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getFlashMode());
        assertEquals(View.VISIBLE, child(m, 10).getVisibility());
        child(m, 10).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getFlashMode());
        assertEquals(View.VISIBLE, child(m, 4).getVisibility());

        View strobe = child(m, 5);
        // Holding down on the strobe (child 5) raises the static flag and shows strobe index 1
        // (child 11).
        strobe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(LaserPointerActivity.flashActive);
        assertEquals(View.VISIBLE, child(m, 11).getVisibility());
        boolean seenOn = false, seenOff = false;
        // Samples the flash mode up to 400 × 5 ms = 2 s, stopping early once both TORCH and OFF
        // have been seen.
        for (int i = 0; i < 400 && !(seenOn && seenOff); i++) {
            String mode = camera.getFlashMode();
            seenOn |= Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
            seenOff |= Camera.Parameters.FLASH_MODE_OFF.equals(mode);
            Thread.sleep(5);
        }
        assertTrue("torch blinks while held", seenOn && seenOff);

        // Releasing clears the flag and brings strobe index 0 back. After 200 ms the blinking has
        // stopped with the flash left OFF.
        strobe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(LaserPointerActivity.flashActive);
        assertEquals(View.VISIBLE, strobe.getVisibility());
        Thread.sleep(200);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getFlashMode());
    }

    @Test
    public void backShowsExitAdOrExitDialog() {
        asokdfamp m = openMenu(0);
        // The manager with a loaded interstitial is installed after the menu has opened, so it is
        // the one back consults.
        MediationManager withAd = noAds();
        withAd.addTappxAdapter(m, 30000000, "p", true, true); // Tappx: interstitial loaded at once
        AdManager.mediationManager = withAd;
        // The log is cleared so that only entries from this press count as the ad being shown.
        ShadowLog.clear();
        m.onBackPressed();
        // With an ad ready, back logs under the interstitial tag, opens no dialog and keeps the
        // menu.
        assertFalse(ShadowLog.getLogsForTag("PublisherInterstitialAd").isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(m.isFinishing());

        // With no ad ready, each back press shows the exit dialog. Negative only closes it.
        AdManager.mediationManager = noAds();
        m.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(m.getString(R.string.zaltara_sure_exit), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(m.isFinishing());

        m.onBackPressed();
        // Neutral starts a chooser around a SEND intent whose text ends with a store link built
        // from the package name, and the menu stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + m.getPackageName()));
        assertFalse(m.isFinishing());

        m.onBackPressed();
        // Only positive finishes the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
    }

    @Test
    public void newBestLevelsPayOnceAndCrossingAPriceShowsTheUnlockNotice() {
        // 140 coins puts the count 10 below the first 150 price.
        asokdfamp m = openMenu(140);

        asokdfamp.updateMaxBallLevel(m, 3); // 140 -> 155 crosses the 150 price
        idle();
        assertEquals(155, asokdfamp.getCoins());
        // One dialog, the unlock notice, because the new total of 155 crossed 150.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(m.getString(R.string.zaltara_news_lasers_unlocked),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Repeating best 3, or reporting the lower 2, pays nothing, so the count stays 155.
        asokdfamp.updateMaxBallLevel(m, 3);
        asokdfamp.updateMaxBallLevel(m, 2);
        assertEquals(155, asokdfamp.getCoins());

        // Arcade keeps its own best, apart from ball: its first level 2 pays 30 (155 → 185), and
        // repeating it pays nothing.
        asokdfamp.updateMaxArcadeLevel(m, 2); // own best, below the ball best: +30, no price crossed
        asokdfamp.updateMaxArcadeLevel(m, 2);
        idle();
        assertEquals(185, asokdfamp.getCoins());
        assertEquals("no notice without crossing a price", 1, ShadowDialog.getShownDialogs().size());

        // Coins and both bests are saved to preferences, not only held in the static fields.
        assertEquals(185, prefs.getInt(asokdfamp.coinsKey, 0));
        assertEquals(3, prefs.getInt(asokdfamp.maxBallLevelKey, 0));
        assertEquals(2, prefs.getInt(asokdfamp.maxArcadeLevelKey, 0));

        // A level ends in a fresh process, before any main menu loaded the coins.
        ReflectionHelpers.setStaticField(asokdfamp.class, "prefs", null);
        ReflectionHelpers.setStaticField(asokdfamp.class, "coins", 0);
        asokdfamp.updateMaxArcadeLevel(m, 3);
        assertEquals(215, asokdfamp.getCoins());
        assertEquals(215, prefs.getInt(asokdfamp.coinsKey, 0));
    }
}
