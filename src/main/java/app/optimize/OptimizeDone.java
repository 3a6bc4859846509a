/*
 * OptimizeState subtype with no fields, used through its shared INSTANCE.
 */
package app.optimize;

public final class OptimizeDone extends OptimizeState {
    public static final OptimizeDone INSTANCE = new OptimizeDone();
}
