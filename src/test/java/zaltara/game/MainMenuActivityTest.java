/*
 * Exercises the bubble game's MainMenuActivity and the options, high-score and help screens it
 * leads to. setUp installs a mediation manager with a Chartboost adapter, registered on a
 * throwaway activity, and clears the static mute flag, which tearDown clears again. press()
 * reaches a button by its position and idles the main looper so that posted work, such as a
 * dialog, has happened before any assertion. The other screens are built directly, and their first
 * content view is read.
 */
package zaltara.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.adapters.AdManager;
import app.ads.adapters.MediationManager;
import vp.laser.pointer.simulated.R;
import zaltara.a.l.l.asokdfamp;
import zaltara.laser.ui.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Button indices in creation order. press() adds 2 to skip the background and the title.
     */
    private static final int OPTIONS = 0, HIGH_SCORES = 1, HELP = 2, VIDEO = 3, MORE_APPS = 4;

    @Before
    public void setUp() {
        // SoundPlayer.muted is static, so a test that toggles it would otherwise leak into the
        // next one.
        SoundPlayer.muted = false;
        // Ads set up as AdManager.init does, with the Chartboost adapter only.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        MediationManager m = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        m.addChartboostAdapter(host, 999, "id", "sig", true, true, true);
        AdManager.mediationManager = m;
    }

    @After
    public void tearDown() {
        SoundPlayer.muted = false;
    }

    private static MainMenuActivity startMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    // Background and title come first, then the five buttons in creation order.
    private static void press(MainMenuActivity menu, int button) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // Exactly seven children are required, so a change to the layout fails here rather than
        // clicking the wrong view.
        assertEquals(7, layout.getChildCount());
        layout.getChildAt(2 + button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dereferences the intent directly, so it fails if the click started nothing.
     */
    private static String startedClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainMenuActivity menu = startMenu();
        press(menu, OPTIONS);
        assertEquals(OptionsActivity.class.getName(), startedClass(menu));
        press(menu, HIGH_SCORES);
        assertEquals(HighScoresActivity.class.getName(), startedClass(menu));
        press(menu, HELP);
        assertEquals(HelpActivity.class.getName(), startedClass(menu));
    }

    @Test
    public void videoButtonShowsTheRewardOrTheNoVideoDialog() {
        MainMenuActivity menu = startMenu();
        press(menu, VIDEO);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reward.isShowing());
        // The reward text's "777" placeholder is filled with 15 before the text is shown.
        assertEquals(menu.getString(R.string.zaltara_text_video_complete).replace("777", "15"),
                shadowOf(reward).getMessage().toString());
        reward.dismiss();

        // No network ready: the "no video" dialog.
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        MainMenuActivity bare = startMenu();
        press(bare, VIDEO);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(none.isShowing());
        assertEquals(bare.getString(R.string.zaltara_text_no_video), shadowOf(none).getMessage().toString());
    }

    @Test
    public void moreAppsShowsChartboostMoreApps() {
        MainMenuActivity menu = startMenu();
        // Cached by the adapter when the screen started.
        assertTrue(Chartboost.hasMoreApps("Default"));
        assertTrue(Chartboost.hasRewardedVideo("Default"));
        press(menu, MORE_APPS);
        // More apps uses up the cached more-apps location but leaves the rewarded video cached,
        // and shows no dialog.
        assertFalse(Chartboost.hasMoreApps("Default"));
        // Not the rewarded video: it is still cached and no reward dialog came.
        assertTrue(Chartboost.hasRewardedVideo("Default"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void higherOldLevelIsMigratedToUnlockLevel() {
        // The game's own preference file. When the old "level" is higher, it replaces
        // Unlock_level; when it is lower, Unlock_level keeps its value (7 over 3, but 5 stays
        // against 2).
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", Context.MODE_PRIVATE);
        prefs.edit().putInt("level", 7).putInt("Unlock_level", 3).commit();
        startMenu();
        assertEquals(7, prefs.getInt("Unlock_level", 0));

        prefs.edit().putInt("level", 2).putInt("Unlock_level", 5).commit();
        startMenu();
        assertEquals(5, prefs.getInt("Unlock_level", 0));
    }

    @Test
    public void optionsCheckboxSwitchesTheSound() {
        // The options screen's first content view is the sound checkbox. It starts checked because
        // muted is false, and each click flips muted.
        CheckBox sound = (CheckBox) ((ViewGroup) Robolectric.buildActivity(OptionsActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertTrue(SoundPlayer.muted);
        sound.performClick();
        assertFalse(SoundPlayer.muted);
    }

    @Test
    public void highScoresShowTheRecordedBestLevels() {
        // The main menu binds asokdfamp's preferences, as it does before the game runs.
        ActivityController<asokdfamp> main = Robolectric.buildActivity(asokdfamp.class).setup();
        asokdfamp.updateMaxBallLevel(main.get(), 4);
        asokdfamp.updateMaxArcadeLevel(main.get(), 9);
        HighScoresActivity scores = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) scores.findViewById(android.R.id.content)).getChildAt(0);
        // The bests 4 and 9 are filled into the high-scores format string in that order.
        assertEquals(scores.getString(R.string.zaltara_high_scores, 4, 9), text.getText().toString());
        // Destroyed here to stop the main menu's timer thread.
        main.pause().stop().destroy();
    }

    @Test
    public void helpShowsTheHelpText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.zaltara_bubbles_help), text.getText().toString());
    }
}
