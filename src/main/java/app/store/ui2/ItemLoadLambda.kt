/*
 * Finishes an item load on the view model: it clears the load job, then either emits the error as
 * a NegativeResult or stores the loaded data according to the launch intent and refreshes state.
 */
package app.store.ui2

import app.error.ErrorInfo
import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType
import kotlin.jvm.internal.Ref

internal suspend fun finishItemLoad(
    launchIntent: Int,
    target: StoreViewModel,
    errorInfo: Ref.ObjectRef<ErrorInfo?>,
    screenData: Ref.ObjectRef<StoreDetailState?>
) {
    target.loadJob = null
    if (errorInfo.element != null) {
        // error
        target.emitState(NegativeResult(errorInfo.element!!))
    } else {
        // plain result
        if (launchIntent == 0) {
            // store loaded data and update state
            target.pendingContent = screenData.element
            target.refreshState2()
        } else {
            // search, set mode
            screenData.element?.let {
                // A non-zero intent marks the data as a search screen. Null data leaves
                // previousContent unchanged, but state is still refreshed.
                it.screenType = StoreScreenType.SEARCH
                target.previousContent = it
            }
            target.refreshState2()
        }
    }
}
