package app.glance;

/**
 * Two scroll directions; ScrollInfo.DEFAULT uses FORWARD, and ScrollInfo compares them by
 * identity.
 */
public enum ScrollDirection {
    BACKWARD,
    FORWARD;
}
