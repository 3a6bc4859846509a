package results;

import kotlin.ResultKt;

/**
 * Checks of the raw result a resumed coroutine state machine receives: a failed result (Kotlin's
 * Result failure box) is rethrown as its exception; any other value passes. Kotlin's own
 * throwOnFailure is internal to Kotlin source, so the app's Kotlin state machines call it here.
 */
public final class ResultChecks {

    private ResultChecks() {
    }

    /** Throws the exception of a failed result; does nothing for a value. */
    public static void throwIfError(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Same as {@link #throwIfError(Object)}. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Same as {@link #throwIfError(Object)}. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
