package app.animation;

/**
 * Value and velocity of a spring motion after one step, as SpringSettings.update returns them.
 */
public final class MotionState {
    public float value;
    public float velocity;
}
