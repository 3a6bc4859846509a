package app.callbacks;

/**
 * The owner that a callback is created for. CompositeCallback accepts one in its owner
 * constructor; the callbacks read no member of it, so the type carries none.
 */
public interface CallbackOwner {
}
