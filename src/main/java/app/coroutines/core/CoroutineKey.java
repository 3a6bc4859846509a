package app.coroutines.core;

/**
 * Key of an element of a {@link CoroutineContext}: elements are stored and looked up by it, and a
 * context holds at most one element per key (compared by identity).
 */
public interface CoroutineKey {
}
