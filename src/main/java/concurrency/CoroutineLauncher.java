package concurrency;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

/**
 * Suspending calls in the form compiled state machines make them: the caller passes itself as the
 * continuation and gets back either the result or COROUTINE_SUSPENDED. Kotlin can't name the
 * coroutines library's file facades, so hand-written state machines in Kotlin call them through here.
 */
public final class CoroutineLauncher {

    private CoroutineLauncher() {
    }

    /**
     * kotlinx.coroutines' delay: suspends the coroutine of {@code continuation} for
     * {@code timeMillis} ms. Returns COROUTINE_SUSPENDED while waiting; the continuation is resumed
     * with Unit afterwards. Returns Unit at once when timeMillis is 0 or less.
     */
    public static Object delay(long timeMillis, Continuation<? super Unit> continuation) {
        return DelayKt.delay(timeMillis, continuation);
    }
}
