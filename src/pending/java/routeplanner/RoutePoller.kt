package routeplanner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.ui8.u7

class RoutePoller(
    private val caseIndex: Int,
    private val controller: u7,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // Only case 0 waits 200 ms before calling b.
                delay(200.toDuration(DurationUnit.MILLISECONDS))
                controller.b()
            }
            // Case 1 calls d when c is false, otherwise f.
            1 -> if (!controller.c) controller.d() else controller.f()
            2 -> controller.b()
            3 -> controller.g()
            4 -> controller.b()
            5 -> controller.f()
            6 -> controller.d()
            7 -> controller.f()
            8 -> controller.d()
            9 -> controller.g()
            10 -> controller.d()
            11 -> controller.b()
            12 -> controller.g()
            13 -> controller.b()
            else -> controller.f()
        }
    }
}
