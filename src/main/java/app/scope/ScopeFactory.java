package app.scope;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * Coroutine entry points for Java callers.
 */
public final class ScopeFactory {

    private ScopeFactory() {
    }

    /**
     * Runs the suspend block (a Function2 of CoroutineScope and Continuation) on the calling thread
     * in a new coroutine with the given context, and waits for its result. As with the coroutine
     * library's runBlocking, an interrupt of the waiting thread ends the wait with
     * InterruptedException; it is rethrown without being declared, so Java callers need no catch.
     */
    public static Object runBlocking(CoroutineContext context, Function2 block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            throw ScopeFactory.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
