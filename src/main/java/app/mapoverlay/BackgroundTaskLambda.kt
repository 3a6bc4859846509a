package app.mapoverlay

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The background work that the app launches as one suspend block (`launch(scope, dispatcher, null,
 * BackgroundTaskCoroutine(2, case, null), mask)`), chosen by [case]: case N runs
 * `backgroundTaskN()` of BackgroundTaskCoroutine.kt, the bodies of these cases (for example 14
 * refreshes the track recording widget, 25 does it again 2.5 s after a pause or resume). Cases 1
 * and 24 take a value and are built elsewhere; 19 has moved to ModulesLifecycleTask.
 */
class BackgroundTaskCoroutine(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    private val case: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        val block: suspend CoroutineScope.() -> Any? = { run() }
        return block.startCoroutineUninterceptedOrReturn(scope, continuation)
    }

    /** Runs the work of [case] and returns its result (Unit for the cases that give none). */
    suspend fun run(): Any? = when (case) {
        5 -> backgroundTask5()
        6 -> backgroundTask6()
        7 -> backgroundTask7()
        9 -> backgroundTask9()
        11 -> backgroundTask11()
        12 -> backgroundTask12()
        14 -> backgroundTask14()
        15 -> backgroundTask15()
        25 -> backgroundTask25()
        26 -> backgroundTask26()
        // 0, 2 to 4, 8, 10, 13, 16 to 18 and 20 to 23 stand in BackgroundTaskCoroutineUnbuiltCases.kt:
        // no site of the program runs them.
        else -> throw IllegalArgumentException("BackgroundTaskCoroutine: no case $case")
    }
}
