package zaltara.anim.tween;

/**
 * Base for an animation that is stepped by advance()
 * until isFinished() reports that it is done.
 */
public abstract class Tween {

    /**
     * Frame counter and speed; the animation counts as
     * finished once frames is 0 or speed is not positive.
     */
    protected int frames;
    protected float speed;

    /**
     * Current value and the value at which the animation
     * counts as finished.
     */
    protected int current;
    protected int target;

    /**
     * Advances the animation by one step.
     *
     * @param delta The relative time passed
     */
    public abstract void advance(float delta);

    /**
     * Tells whether the animation has come to its conclusion.
     *
     * @return		The animation's completion status
     */
    public boolean isFinished() {
        // Any one condition ends the animation, so a zero frame count or a speed of zero or less
        // counts as done even before current reaches target.
        return current >= target || frames == 0 || speed <= 0;
    }

}
