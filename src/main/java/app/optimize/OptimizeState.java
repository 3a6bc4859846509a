package app.optimize;

/**
 * State of the database optimization screen: not started, ready (with the size and estimated
 * time), running, done or failed. The screen reads the current state and draws the matching
 * content (see {@link OptimizeNotStarted}, {@link ReadyToOptimize}, {@link OptimizeRunning},
 * {@link OptimizeDone}, {@link OptimizeFailed}).
 */
public abstract class OptimizeState {
}
