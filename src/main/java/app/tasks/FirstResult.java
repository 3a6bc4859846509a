package app.tasks;

/**
 * Result of the first task of a chained pair. CompositeCallback's case 3 continuation receives
 * it, drops it and completes the chain with a null result; no member of it is read.
 */
public interface FirstResult {
}
