/*
 * OptimizeState subtype with no fields, reached through its static INSTANCE.
 */
package app.optimize;

public final class OptimizeNotStarted extends OptimizeState {
    public static final OptimizeNotStarted INSTANCE = new OptimizeNotStarted();
}
