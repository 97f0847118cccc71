/*
 * Robolectric test that waits in real time for SplashActivity's background logo animation, then
 * checks the logo's final size and that the screen finishes.
 */
package zaltara.laser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    // 960 px wide: the logo starts at 500 px and grows to 768.
    @Config(qualifiers = "xxhdpi")
    @Test
    public void logoGrowsToEightyPercentOfTheWidthThenFinishes() throws Exception {
        // onResume waits 3 s and then grows the logo for 4 s, on purpose, off the UI thread.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse("resume returns at once", splash.isFinishing());
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        View logo = root.getChildAt(0);
        // Polls for at most 200 × 50 ms = 10 s, idling the main looper each time so that size
        // updates posted from the background thread are applied. This covers the 3 s wait plus the
        // 4 s growth.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle applies anything posted after the last poll.
        shadowOf(Looper.getMainLooper()).idle();
        int width = splash.getResources().getDisplayMetrics().widthPixels;
        // 20 * width / 100 uses integer division: 960 − 192 = 768.
        int maxSize = width - 20 * width / 100;
        assertEquals(maxSize, logo.getLayoutParams().width);
        assertEquals(maxSize, logo.getLayoutParams().height);
        assertTrue(splash.isFinishing());
    }
}
