/*
 * Robolectric tests of LaserPointerActivity. They cover pressing the touch area (beam, row sound,
 * vibration, flash strobe), the sound, vibration and flash toggles saved in the default
 * preferences, the prompts on every fifth press, and BaseActivity's rate and share dialogs. setUp
 * resets the static fields that LaserMenuActivity, LaserPointerActivity and SoundPlayer keep
 * between tests. Each test must call open(), because tearDown destroys the controller that open()
 * stores. Views are reached by their child index in the root layout.
 */
package zaltara.laser.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import app.ads.adapters.AdManager;
import app.ads.adapters.MediationManager;
import vp.laser.pointer.simulated.R;
import zaltara.laser.ui.LaserMenuActivity;
import zaltara.laser.ui.ShareHelper;
import zaltara.laser.ui.SoundPlayer;
import zaltara.laser.ui.BaseActivity;

/**
 * Laser pointer and the rate/share prompts. Root layout children by creation order: 0 board,
 * 1 beam, 2 touch area (no bitmap), 3/4 sound on/off, 5/6 vibra on/off, 7 help, 8/9 flash on/off.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserPointerTest {

    /**
     * The application's default preferences, where the toggles and the rate and share counters are
     * read back.
     */
    private SharedPreferences prefs;
    /**
     * Set only by open(). tearDown dereferences it, so a test that never calls open() would fail
     * in tearDown.
     */
    private ActivityController<LaserPointerActivity> controller;

    @Before
    public void setUp() {
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        // As the laser menu sets them for row 3 with all four lasers bought (flash button shown).
        LaserMenuActivity.selectedLevel = 3;
        LaserMenuActivity.pendingLevel = 3;
        LaserMenuActivity.unlockedCount = 4;
        // The prompt counters are static and would otherwise keep counts from an earlier test.
        LaserPointerActivity.rateDialogsShown = 0;
        LaserPointerActivity.shareDialogsShown = 0;
        LaserPointerActivity.flashActive = false;
        // Unmuted so that a press can play its sound and the sound pool can record it.
        SoundPlayer.muted = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // ends the screen's timer thread
        // Reset again in case a test ends while a press is still held.
        LaserPointerActivity.flashActive = false;
    }

    private LaserPointerActivity open() {
        controller = Robolectric.buildActivity(LaserPointerActivity.class).setup();
        return controller.get();
    }

    /**
     * index follows the child order listed in the class comment.
     */
    private static View child(Activity a, int index) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private static void touch(View v, int action) {
        // A bare event at (0, 0) with no meta state. Only its action matters to the touch listener
        // under test.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Registers only the package, with no resolver entry; the dialog tests need the app only to
     * count as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ShadowVibrator vibrator() {
        // The shadow records vibrate and cancel calls, so isVibrating() shows whether a vibration
        // is running.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pressShowsBeamPlaysColourSoundVibratesAndStrobesUntilReleased() {
        LaserPointerActivity a = open();
        View beam = child(a, 1), touchArea = child(a, 2);
        assertNull(((ImageView) touchArea).getDrawable());
        assertEquals(View.GONE, beam.getVisibility());
        ShadowSoundPool pool = shadowOf(SoundPlayer.soundPool);
        // Clears earlier plays so that only sounds from this press are seen.
        pool.clearPlayed();

        touch(touchArea, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, beam.getVisibility());
        // Row 3's sequence entry is 3: the third sound loaded (same under either reading of it).
        assertTrue(pool.wasResourcePlayed(R.raw.zaltara_laser_0_2));
        assertFalse(pool.wasResourcePlayed(R.raw.zaltara_laser_0_0));
        assertTrue(vibrator().isVibrating());
        // With four lasers unlocked the flash button is shown, so the press is expected to start
        // the strobe.
        assertTrue("flash on: strobe runs", LaserPointerActivity.flashActive);

        touch(touchArea, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, beam.getVisibility());
        assertFalse(vibrator().isVibrating());
        assertFalse(LaserPointerActivity.flashActive);

        // A press the system cancels ends like a release, and the toggles answer again.
        touch(touchArea, MotionEvent.ACTION_DOWN);
        // ACTION_CANCEL must undo the beam, vibration and strobe just as ACTION_UP does.
        touch(touchArea, MotionEvent.ACTION_CANCEL);
        assertEquals(View.GONE, beam.getVisibility());
        assertFalse(vibrator().isVibrating());
        assertFalse(LaserPointerActivity.flashActive);
        // After the cancel, the sound toggle still works and writes sound_on = false.
        child(a, 3).performClick();
        assertFalse(prefs.getBoolean("sound_on", true));
    }

    @Test
    public void togglesAreSavedAndHonouredAndHelpShowsTheHelpDialog() {
        LaserPointerActivity a = open();
        // Clicking the sound, vibration and flash on buttons (3, 5, 8) turns each off: its
        // preference becomes false and the matching off button (4, 6, 9) becomes visible.
        child(a, 3).performClick();
        child(a, 5).performClick();
        child(a, 8).performClick();
        assertFalse(prefs.getBoolean("sound_on", true));
        assertFalse(prefs.getBoolean("vibra_on", true));
        assertFalse(prefs.getBoolean("brilla_on", true));
        assertEquals(View.VISIBLE, child(a, 4).getVisibility());
        assertEquals(View.VISIBLE, child(a, 6).getVisibility());
        assertEquals(View.VISIBLE, child(a, 9).getVisibility());

        ShadowSoundPool pool = shadowOf(SoundPlayer.soundPool);
        pool.clearPlayed();
        // With all three off, a press still shows the beam but must play no sound, start no
        // vibration and leave the strobe off.
        touch(child(a, 2), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, child(a, 1).getVisibility());
        assertFalse(pool.wasResourcePlayed(R.raw.zaltara_laser_0_2));
        assertFalse(vibrator().isVibrating());
        assertFalse(LaserPointerActivity.flashActive);
        touch(child(a, 2), MotionEvent.ACTION_UP);

        // The help button (7) opens a dialog whose message is the super-flash text.
        child(a, 7).performClick();
        assertEquals(a.getString(R.string.zaltara_super_flash_msg), shadowOf(latest()).getMessage());
    }

    @Test
    public void aPromptAppearsOnPresses5_10And15Only() {
        install("com.facebook.katana"); // so both the rate and the share prompt can show
        LaserPointerActivity a = open();
        View touchArea = child(a, 2);
        List<Integer> prompted = new ArrayList<>();
        // Twenty full presses. A press counts as prompting when the number of shown dialogs grows.
        // Only presses 5, 10 and 15 may prompt, not 20.
        for (int press = 1; press <= 20; press++) {
            int before = ShadowDialog.getShownDialogs().size();
            touch(touchArea, MotionEvent.ACTION_DOWN);
            touch(touchArea, MotionEvent.ACTION_UP);
            if (ShadowDialog.getShownDialogs().size() > before) prompted.add(press);
        }
        assertEquals(Arrays.asList(5, 10, 15), prompted);
    }

    @Test
    public void rateDialogOpensTheStoreCountsRatingsAndStopsAtTwo() {
        LaserPointerActivity a = open();
        // false means the prompt is not shown on exit. The positive button raises rates_5_stars
        // from 0 to 1 and opens the store page for this package.
        assertTrue(BaseActivity.showRateDialog(false, a, null));
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, prefs.getInt("rates_5_stars", 0));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());

        // Shown on exit, declining leaves the count at 1 and finishes the screen.
        assertTrue(BaseActivity.showRateDialog(true, a, null));
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue("declining on exit closes the screen", a.isFinishing());
        assertEquals(1, prefs.getInt("rates_5_stars", 0));

        // commit() writes at once. With two ratings stored, the call returns false and shows no
        // dialog.
        prefs.edit().putInt("rates_5_stars", 2).commit();
        int shown = ShadowDialog.getShownDialogs().size();
        assertFalse(BaseActivity.showRateDialog(false, a, null));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareDialogNeedsASocialAppFewerThanFiveSharesAndOffersTheInstalledOnes() {
        LaserPointerActivity a = open();
        ShareHelper helper = new ShareHelper(a, null, a);
        // With no social package installed the share dialog is refused.
        assertFalse("no social app", BaseActivity.showShareDialog(helper, false, a, null, false));

        install("com.twitter.android");
        // With only Twitter installed: the positive button carries the "no" text, the negative
        // button shares to Twitter and the neutral button is hidden. Pressing positive closes the
        // dialog.
        assertTrue(BaseActivity.showShareDialog(helper, false, a, null, false));
        AlertDialog dialog = latest();
        assertEquals(a.getString(R.string.zaltara_text_boton_5_stars_no),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(a.getString(R.string.zaltara_share_dialog_tw),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        install("com.facebook.katana");
        install("com.google.android.apps.plus");
        // With all three apps installed, Google+ takes the negative button and Facebook the
        // neutral one. Its share starts for result with 88403, the same code ShareActivityTest
        // uses for Google+.
        assertTrue(BaseActivity.showShareDialog(helper, false, a, null, false));
        dialog = latest();
        assertEquals("Twitter left out: three buttons at most", a.getString(R.string.zaltara_share_dialog_gp),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(a.getString(R.string.zaltara_share_dialog_fb),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Google+ share", 88403, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // With shared_via_dialog at 5, the dialog is no longer offered.
        prefs.edit().putInt("shared_via_dialog", 5).commit();
        assertFalse(BaseActivity.showShareDialog(helper, false, a, null, false));
    }

    /**
     * Runs work that click handlers posted to the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
