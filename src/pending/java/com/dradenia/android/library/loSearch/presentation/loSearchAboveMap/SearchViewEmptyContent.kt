/*
 * Wraps one SearchView as composable content: invoke forwards to content, which skips when nothing
 * changed and otherwise emits SearchView.MediaBrowserCompatCustomActionResultReceiver for that
 * view.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
internal class SearchViewEmptyContent(
    private val view: SearchView
) : Function2<Composer, Int, Unit> {

    override fun invoke(worker: Composer, changed: Int): Unit {
        content(worker, changed)
        return Unit
    }

    fun content(worker: Composer, changed: Int) {
        // Low bits equal to 2 mean the caller marked no input as changed, so when the composer
        // allows skipping the last output is kept.
        if ((changed and 3) == 2 && worker.skipping) {
            worker.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        SearchView.MediaBrowserCompatCustomActionResultReceiver(view, worker, 0)
        isTraceInProgress()
    }
}
