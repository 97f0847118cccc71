/*
 * Checks BubbleManager's per-type counts over five Bubble instances used as types, its random pick
 * among the types still on the board, and the round trip of its counts through a Bundle. board()
 * builds the common position, and fixed() supplies a Random with a known nextInt() so that the
 * pick's index arithmetic can be traced.
 */
package zaltara.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BubbleManagerTest {

    /**
     * Five separate instances serve as the types. A new Bubble outside this array counts as no
     * type at all.
     */
    private final Bubble[] types = {new Bubble(), new Bubble(), new Bubble(), new Bubble(), new Bubble()};

    // Leaves types 1 (two bubbles) and 3 (one) on the board.
    private BubbleManager board() {
        // Type 0 is added and then removed, so its count goes back to zero rather than never being
        // set.
        BubbleManager m = new BubbleManager(types);
        m.addBubble(types[1]);
        m.addBubble(types[1]);
        m.addBubble(types[3]);
        m.addBubble(types[0]);
        m.removeBubble(types[0]);
        return m;
    }

    /**
     * Only nextInt() is pinned to the given value; the other methods of Random stay random.
     */
    private static Random fixed(final int value) {
        return new Random() {
            @Override
            public int nextInt() {
                return value;
            }
        };
    }

    @Test
    public void countsPerTypeIgnoringUnknownBubbles() {
        BubbleManager m = board();
        // Adding or removing a bubble that is not in the types array changes no count, so the
        // total stays 3.
        m.addBubble(new Bubble());
        m.removeBubble(new Bubble());
        assertArrayEquals(new int[]{0, 2, 0, 1, 0}, m.bubbleCounts);
        assertEquals(3, m.getBubblesLeft());
    }

    @Test
    public void pickRandomBubbleReturnsOnlyPresentTypes() {
        BubbleManager m = board();
        // The index counts present types cyclically: hits 1, 3, 1, 3 ...
        assertEquals(3, m.pickRandomBubble(fixed(3)));
        assertEquals(1, m.pickRandomBubble(fixed(4)));
        // A negative draw is made positive: -7 % 5 = -2, so index 2.
        assertEquals(1, m.pickRandomBubble(fixed(-7)));
        // Over 200 seeded draws, only types 1 and 3 ever come back, never an empty type.
        Random seeded = new Random(42);
        boolean[] seen = new boolean[types.length];
        for (int i = 0; i < 200; i++) {
            seen[m.pickRandomBubble(seeded)] = true;
        }
        assertArrayEquals(new boolean[]{false, true, false, true, false}, seen);
    }

    @Test
    public void stateRoundTripsThroughABundle() {
        Bundle icicle = new Bundle();
        board().saveState(icicle);
        BubbleManager restored = new BubbleManager(types);
        restored.restoreState(icicle);
        assertEquals(3, restored.getBubblesLeft());
        assertArrayEquals(new int[]{0, 2, 0, 1, 0}, restored.bubbleCounts);
        // After the only type-3 bubble is removed, type 1 is all that is left, so a draw of 3 now
        // gives 1.
        restored.removeBubble(types[3]);
        assertEquals(1, restored.pickRandomBubble(fixed(3)));
    }
}
