/*
 * Robolectric tests of the sound pad screen miapa: root child 0 is a background image and children
 * 1 to 21 are keys. The tests check that each key plays its own sample through SoundManager, and
 * that the background shows while the static SoundPad.pressCount is above zero. They also check
 * the order in which lifecycle calls reach the ad manager, that back returns to the main menu
 * asokdfamp, and the codes SoundManager returns. setUp resets pressCount and installs a manager
 * with no adapters, so back is not consumed by an ad.
 */
package zaltara.mi.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import app.ads.adapters.AdManager;
import app.ads.adapters.MediationManager;
import app.media.AppUtils;
import app.media.SoundManager;
import zaltara.a.l.l.asokdfamp;

@RunWith(RobolectricTestRunner.class)
public class SoundPadTest {

    // Samples of the keys in the order SoundPad adds them: 12 wide keys, then 9 narrow ones.
    private static final int[] KEY_SAMPLES = {1, 3, 5, 6, 8, 10, 12, 13, 15, 17, 18, 20,
            2, 4, 7, 9, 11, 14, 16, 19, 21};

    @Before
    public void setUp() {
        // No ads: back is not consumed by an adapter.
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1);
        // pressCount is static, so held keys from an earlier test would otherwise keep the
        // background showing.
        SoundPad.pressCount = 0;
    }

    private static ViewGroup root(miapa pad) {
        return (ViewGroup) ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean touch(View key, int action) {
        long now = SystemClock.uptimeMillis();
        // Fresh times and a point at (1, 1), inside the key's bounds.
        MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
        boolean handled = key.dispatchTouchEvent(e);
        e.recycle();
        return handled;
    }

    @Test
    public void eachKeyPlaysItsSample() {
        miapa pad = Robolectric.buildActivity(miapa.class).setup().get();
        ViewGroup root = root(pad);
        // All 21 samples were loaded from the assets (a failed openFd is not cached).
        for (int n = 1; n <= 21; n++) {
            // Expects an entry for every sample path in soundIds.
            assertTrue("sonio_" + n, SoundManager.soundIds.containsKey("sounds/sonio_" + n + ".ogg"));
        }
        // Robolectric gives every descriptor load id 0; give each path its own id so the
        // played sample can be told apart.
        ShadowSoundPool pool = shadowOf(SoundManager.soundPool);
        for (int n = 1; n <= 21; n++) {
            String path = "sounds/sonio_" + n + ".ogg";
            SoundManager.soundIds.put(path, SoundManager.soundPool.load(path, 1));
        }
        for (int k = 0; k < KEY_SAMPLES.length; k++) {
            pool.clearPlayed();
            // The offset of 1 skips the background at child 0.
            View key = root.getChildAt(1 + k);
            // DOWN must be reported as handled, since the key is expected to answer this touch.
            assertTrue(touch(key, MotionEvent.ACTION_DOWN));
            touch(key, MotionEvent.ACTION_UP);
            String path = "sounds/sonio_" + KEY_SAMPLES[k] + ".ogg";
            // Exactly one playback of the expected path means no other sample played.
            assertEquals("key " + k, 1, pool.getPathPlaybacks(path).size());
        }
    }

    @Test
    public void backgroundShowsWhileAnyKeyIsHeld() {
        miapa pad = Robolectric.buildActivity(miapa.class).setup().get();
        ViewGroup root = root(pad);
        View background = root.getChildAt(0);
        View first = root.getChildAt(1);
        // Child 13 is the first narrow key.
        View narrow = root.getChildAt(13);
        assertEquals(View.GONE, background.getVisibility());

        touch(first, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertTrue(first.isPressed());
        // Holding two keys: releasing the first must leave the background showing until the second
        // is released, when pressCount returns to 0.
        touch(narrow, MotionEvent.ACTION_DOWN);
        touch(first, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertFalse(first.isPressed());
        touch(narrow, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(0, SoundPad.pressCount);

        // A stray release does not leave the count below zero.
        touch(narrow, MotionEvent.ACTION_UP);
        touch(first, MotionEvent.ACTION_DOWN);
        assertEquals(1, SoundPad.pressCount);
        assertEquals(View.VISIBLE, background.getVisibility());
    }

    @Test
    public void adsFollowThePadsLifecycle() {
        final List<String> calls = new ArrayList<String>();
        // The anonymous subclass records each forwarded lifecycle call in order. Its overrides
        // replace the base methods, so no real adapter work runs.
        AdManager.mediationManager = new MediationManager(0, 3, 10000L, 0, 0, 1, 0, 1) {
            @Override public void onCreate(Activity a) { calls.add("create"); }
            @Override public void onResume(Activity a) { calls.add("resume"); }
            @Override public void onPause(Activity a) { calls.add("pause"); }
            @Override public void onDestroy(Activity a) { calls.add("destroy"); }
        };
        Robolectric.buildActivity(miapa.class).setup().pause().resume().pause().stop().destroy();
        // setup() yields create and resume, followed by pause, resume and pause. stop() adds
        // nothing because this subclass does not override onStop. destroy() adds the last entry.
        assertEquals(Arrays.asList("create", "resume", "pause", "resume", "pause", "destroy"), calls);
    }

    @Test
    public void backReturnsToTheMainMenu() {
        ActivityController<asokdfamp> menuController = Robolectric.buildActivity(asokdfamp.class).setup();
        asokdfamp menu = menuController.get();
        // What the main menu's sounds button does.
        AppUtils.navigateTo(menu, miapa.class);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(miapa.class.getName(), started.getComponent().getClassName());

        // Started with the intent the menu produced, as the system would start it.
        miapa pad = Robolectric.buildActivity(miapa.class, started).setup().get();
        // Back is expected to start the main menu and finish the pad.
        pad.onBackPressed();
        Intent back = shadowOf(pad).getNextStartedActivity();
        assertEquals(asokdfamp.class.getName(), back.getComponent().getClassName());
        assertTrue(pad.isFinishing());
        menuController.pause().stop().destroy();
    }

    @Test
    public void soundManagerReturnCodes() {
        miapa pad = Robolectric.buildActivity(miapa.class).setup().get();
        // A path never loaded gives −7, and playSound with id −1 gives −11.
        assertEquals(-7, SoundManager.getSoundId(pad, "sounds/none.ogg"));
        assertEquals(-11, SoundManager.playSound(pad, -1, 0, 100));
        // A missing file is not cached, so it stays unknown.
        assertEquals(-1, SoundManager.loadSound(pad, "sounds/none.ogg"));
        assertEquals(-7, SoundManager.getSoundId(pad, "sounds/none.ogg"));
        // A loaded sample plays and returns the pool's stream id.
        int id = SoundManager.getSoundId(pad, "sounds/sonio_1.ogg");
        // getSoundId returns the id of a loaded sample, and playing it gives a positive stream id.
        assertTrue(SoundManager.playSound(pad, id, 0, 100) > 0);
    }
}
