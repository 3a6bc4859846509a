/*
 * OptimizeState subtype without fields, exposed as the shared INSTANCE.
 */
package app.optimize;

public final class OptimizeRunning extends OptimizeState {
    public static final OptimizeRunning INSTANCE = new OptimizeRunning();
}
