/*
 * Declares three marker constants with no fields or behaviour of their own.
 */
package coroutines.blocks;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    CoroutineSingletons() {}
}
