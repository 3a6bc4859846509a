/*
 * Renders two SearchView parts for view and behavior, then passes the events from view.read() and
 * a SearchViewResultCollector kept across recompositions to onDisplayAdded.write. The collector is
 * replaced only when view or screenModel changes.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import o.getLeadingContent
import kotlin.Unit
import o.onDisplayAdded
import kotlin.Function2
import kotlin.coroutines.Continuation as setOnDateChangedListener
import o.zzaak
import o.zzaou
import o.zzbpx

internal class SearchViewSheetContent(
    private val view: SearchView,
    private val behavior: SearchBottomSheetBehavior,
    private val screenModel: getLeadingContent
) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    fun content(worker: Composer, changed: Int) {
        // Skips the body when the caller flagged no change and the composer permits skipping.
        if ((changed and 3) == 2 && worker.skipping) {
            worker.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        SearchView.write(view, worker, 0)
        SearchView.IconCompatParcelizer(view, behavior, worker, 0)
        // Throws ClassCastException if view.read() does not return a zzaak.
        val events = view.read() as zzaak
        worker.RemoteActionCompatParcelizer(205678043)
        val viewChanged = worker.MediaBrowserCompatCustomActionResultReceiver(view)
        val contentChanged = worker.MediaBrowserCompatCustomActionResultReceiver(screenModel)
        var rememberedCollector = worker.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
        // The non-short-circuit or makes both changed() checks run on every pass, so each keeps
        // its own slot; with || a changed view would skip the screenModel check.
        if (viewChanged or contentChanged || rememberedCollector === Composer.Empty) {
            // Null completion: this instance only serves as a template that invoke copies for each
            // event.
            rememberedCollector = SearchViewResultCollector(view, screenModel, null)
            worker.write(rememberedCollector)
        }
        val collector = rememberedCollector as Function2<zzaou, setOnDateChangedListener<in Unit>, Any?>
        worker.MediaMetadataCompat()
        onDisplayAdded.write(events, collector, worker, zzbpx.write_5)
        isTraceInProgress()
    }

    override fun invoke(worker: Composer, changed: Int): Unit {
        content(worker, changed)
        return Unit
    }
}
