package app.tasks;

/**
 * Result of the second task of a chained pair. CompositeCallback's continuation (every case but
 * 3) receives it, drops it and completes the chain with a null result; no member of it is read.
 */
public interface SecondResult {
}
