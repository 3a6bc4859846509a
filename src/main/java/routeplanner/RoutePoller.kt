@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package routeplanner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import androidx.compose.material3.SheetState
import kotlin.coroutines.Continuation

class RoutePoller(
    private val caseIndex: Int,
    private val controller: SheetState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Form of the Java callers (`new RoutePoller(sheetState, null, kind)`): the continuation slot
     * of the compiled suspend lambda is unused here.
     */
    constructor(controller: SheetState, continuation: Continuation<*>?, caseIndex: Int) : this(caseIndex, controller)

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // Only case 0 waits 200 ms before expanding the sheet.
                delay(200.toDuration(DurationUnit.MILLISECONDS))
                controller.expand()
            }
            // Case 1 collapses the sheet to partly expanded when it has that state, else hides it.
            1 -> if (!controller.hasPartiallyExpandedState) controller.hide() else controller.partialExpand()
            2 -> controller.expand()
            3 -> controller.show()
            4 -> controller.expand()
            5 -> controller.partialExpand()
            6 -> controller.hide()
            7 -> controller.partialExpand()
            8 -> controller.hide()
            9 -> controller.show()
            10 -> controller.hide()
            11 -> controller.expand()
            12 -> controller.show()
            13 -> controller.expand()
            else -> controller.partialExpand()
        }
    }
}
