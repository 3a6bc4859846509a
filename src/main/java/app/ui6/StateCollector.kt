/*
 * A suspending callable that ignores its argument and runs source.
 */
package app.ui6

import app.ui8.ChartAnimationState

class StateCollector(
    val source: ChartAnimationState
) {

    suspend operator fun invoke(scope: Any?) {
        this.source.run()
    }
}
