/*
 * Tests LaserMenuActivity: how the coin count loaded by the asokdfamp main menu sets unlock bits
 * in the "laser_blocked" preference, what a click on each row starts, the price dialog for rows
 * still locked, and the price thresholds. setUp installs a manager with no ad adapters and fetches
 * the default preferences, where the coins and the mask live. clickRow and pressDialogButton
 * return the class of the activity started, if any.
 */
package zaltara.laser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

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
import zaltara.game.MainMenuActivity;
import zaltara.laser.ui.screens.LaserPointerActivity;

/**
 * Laser menu. Its root layout holds the four laser rows as children 0-3 and the bonus as 4.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserMenuTest {

    /**
     * Default preferences, holding both the coin count and the "laser_blocked" mask.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null when the click started nothing, which is what a locked row does, since it opens
     * the price dialog instead.
     */
    private static String clickRow(LaserMenuActivity menu, int row) {
        ViewGroup content = menu.findViewById(android.R.id.content);
        View view = ((ViewGroup) content.getChildAt(0)).getChildAt(row);
        view.performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Idles after the click so that any work the button posted runs, then expects an activity to
     * have started.
     */
    private static String pressDialogButton(LaserMenuActivity menu, int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void coinsUnlockRowsAndRowsOpenThePointerOrThePriceDialog() {
        // The bonus was unlocked earlier (bit 16); the main menu loads 300 coins from prefs.
        prefs.edit().putInt(asokdfamp.coinsKey, 300).putInt("laser_blocked", 16).commit();
        // The main menu is run through its lifecycle only to load the stored coins into its static
        // count.
        Robolectric.buildActivity(asokdfamp.class).setup().pause().stop().destroy();
        ActivityController<LaserMenuActivity> controller = Robolectric.buildActivity(LaserMenuActivity.class).setup();
        LaserMenuActivity menu = controller.get();
        // 300 reaches the 150 and 300 prices, so bits 2 and 4 join the existing 16, giving 22.
        assertEquals("150 and 300 bits added, old bit kept", 16 | 2 | 4, prefs.getInt("laser_blocked", 0));

        // Row 2 is unlocked and opens the pointer with level 2. The bonus row, child 4, also opens
        // it but reports level 0.
        assertEquals(LaserPointerActivity.class.getName(), clickRow(menu, 2));
        assertEquals(2, LaserMenuActivity.selectedLevel);
        assertEquals(LaserPointerActivity.class.getName(), clickRow(menu, 4));
        assertEquals("the bonus reports row 0", 0, LaserMenuActivity.selectedLevel);

        // At 300 coins, row 3's price of 750 is out of reach. The dialog fills "gemas1" in its
        // text with 750.
        assertNull("row 3 costs 750", clickRow(menu, 3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.zaltara_need_x_gems).replace("gemas1", "750"),
                shadowOf(dialog).getMessage());
        // Neutral leads to ShareActivity and negative to the bubble game's menu. The row is
        // clicked again in between to reopen the dialog.
        assertEquals(ShareActivity.class.getName(), pressDialogButton(menu, DialogInterface.BUTTON_NEUTRAL));
        assertNull(clickRow(menu, 3));
        assertEquals(MainMenuActivity.class.getName(), pressDialogButton(menu, DialogInterface.BUTTON_NEGATIVE));

        // Coins earned elsewhere unlock the row when the menu comes back.
        asokdfamp.addCoins(menu, 450);
        controller.pause().resume();
        assertEquals(16 | 8 | 4 | 2, prefs.getInt("laser_blocked", 0));
        assertEquals(LaserPointerActivity.class.getName(), clickRow(menu, 3));
        assertEquals(3, LaserMenuActivity.selectedLevel);
        controller.pause().stop().destroy();
    }

    @Test
    public void pricesAre150_300_750And1500() {
        // Each price is tried one coin below and exactly at its value, plus zero and a large
        // count. The count tops out at 4, so 100000 still gives 4.
        int[] coins = {0, 149, 150, 299, 300, 749, 750, 1499, 1500, 100000};
        int[] levels = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
        for (int i = 0; i < coins.length; i++) {
            assertEquals("coins " + coins[i], levels[i], LaserMenuActivity.countAffordableLevels(coins[i]));
        }
    }
}
