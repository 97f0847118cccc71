package zaltara.game;

import android.os.Bundle;

import java.util.Random;

public class BubbleManager {
	/**
	 * Array that holds count of existing bubbles of every type.
	 */
	int[] bubbleCounts;
	/**
	 * Referencing to the source array with different bubble types.
	 */
	Bubble[] bubbleTypes;
	/**
	 * Total number of bubbles left on board.
	 */
	int bubblesLeft;

	/**
	 * Initialise the manager
	 * 
	 * @param bubbleTypes
	 *            List of bubble types to manage
	 */
	public BubbleManager(Bubble[] bubbleTypes) {
		this.bubbleTypes = bubbleTypes;
		this.bubbleCounts = new int[bubbleTypes.length];
		this.bubblesLeft = 0;
	}

	/**
	 * Save state of bubblemanager
	 * 
	 * @param icicle
	 *            Icicle bundle
	 */
	public void saveState(Bundle icicle) {
		icicle.putInt("BubbleManager-bubblesLeft", bubblesLeft);
		icicle.putIntArray("BubbleManager-countBubbles", bubbleCounts);
	}

	/**
	 * Restore state of bubblemanager.
	 * 
	 * @param icicle
	 *            Icicle bundle
	 */
	public void restoreState(Bundle icicle) {
		bubblesLeft = icicle.getInt("BubbleManager-bubblesLeft");
		bubbleCounts = icicle.getIntArray("BubbleManager-countBubbles");
	}

	/**
	 * Adds given bubble to the manager. The bubblecount is increment and total
	 * number of bubbles increments.
	 * 
	 * @param b
	 *            Bubble to add
	 */
	public void addBubble(Bubble b) {
		// Types are matched by reference. A bubble not in bubbleTypes changes no count.
		int i = indexOfBubble(b);
		if (i > -1 && i < bubbleCounts.length) {
			bubbleCounts[i]++;
			bubblesLeft++;
		}
	}

	/**
	 * Removes given bubble from the manager. The bubblecount is decreased and
	 * total number of bubbles decreases.
	 * 
	 * @param b
	 *            Bubble to remove
	 */
	public void removeBubble(Bubble b) {
		int i = indexOfBubble(b);
		if (i > -1 && i < bubbleCounts.length) {
			bubbleCounts[indexOfBubble(b)]--;
			bubblesLeft--;
		}
	}

	/**
	 * Find the number of bubbles left
	 * 
	 * @return Number of bubbles left
	 */
	public int getBubblesLeft() {
		return bubblesLeft;
	}

	/**
	 * Find a random bubble from the current available types
	 * 
	 * @return Index of random bubble
	 */
	public int pickRandomBubble(Random rand) {
		// The remainder can be negative, so it is negated to give 0 to length - 1.
		int index = rand.nextInt() % bubbleTypes.length;
		if (index < 0)
			index = -index;

		// Counts non-empty types cyclically, wrapping past the end, until the index-th hit. With
		// counts [0,2,0,1,0] and index 3, the hits are 1, 3, 1, 3, so 3 is returned. At least one
		// count must be non-zero or this never ends.
		int i = -1;
		int idx = -1;
		do {
			idx++;
			if (idx == bubbleTypes.length) {
				idx = 0;
			}
			if (bubbleCounts[idx] != 0) {
				i++;
			}
		} while (i != index);

		return idx;
	}

	/**
	 * Find index of given bubble
	 * 
	 * @param b
	 *            Bubble to look up
	 * @return Index in bubble array, or -1 if not found
	 */
	private int indexOfBubble(Bubble b) {
		for (int i = 0; i < bubbleTypes.length; i++)
			if (bubbleTypes[i] == b)
				return i;
		return -1;
	}
}
