package zaltara.game;

/**
 * A bubble type. BubbleManager tells types apart by reference.
 */
public class Bubble {
}
