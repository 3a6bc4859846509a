package app.map.style;

/**
 * Implementation that uses only the default empty hooks.
 */
public final class NoOpListener implements Lifecycle {
}
