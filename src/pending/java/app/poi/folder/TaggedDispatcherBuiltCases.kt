package app.poi.folder

// The kinds of TaggedDispatcher that sites of the program build and whose branch compiles (4, 6,
// 8, 9, 19 and 27), each written for its own site; kinds 6, 8, 19 and 27 keep the lines of
// TaggedDispatcher.kt. That file keeps every kind in class TaggedDispatcherUnbuiltCases, which
// stays out of the build. Kinds 2, 3, 5 and 14 are built by sites too, but their branches need
// names declared nowhere (SettingsItemLambda(fragment, 25), LogAction and the selection members
// of LogsManagerFragment, DownloadEvent/FormBase, NodeCallback, ...); they throw until those are
// written. Kind 1's only site is persistent/ValueOrGroupCollection, a copy of the Kotlin
// library's regex group collection.

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.drawscope.DrawScope as DrawingScope
import androidx.compose.ui.graphics.nativeCanvas
import app.crashreport2.ReportSummary
import app.context.FormatUtils
import app.filemanager2.ActionClickListener
import app.listing.ListItemParams
import app.jobs.MapSourceFinder
import app.jobs.SearchMode
import app.map.style.ZoomChangeTracker
import app.map3.LocalMapLayer
import app.storeitems.ButtonsBarButton
import app.ui6.TextBuilder
import app.ui6.AnnotatedText as UiText
import weltatra.android.locus.R

/**
 * This is one Function1 that routes on kind. Each kind casts target and the argument to fixed
 * types, so a mismatch throws ClassCastException instead of being ignored.
 */
class TaggedDispatcher(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // NoGoPlaceManager: the toast's action button, handed the activity it shows in. The
            // click listener's branch reads only its own target, so the activity's window view
            // stands for the clicked view.
            4 -> {
                val listener = target as ActionClickListener
                val activity = p1 as Activity
                listener.onClick(activity.window.decorView)
                return Unit
            }

            6 -> {
                val origin = target as ReportSummary
                val builder = p1 as TextBuilder
                // For 3 files, the first argument is "3" and the second is the total size
                // formatted by formatFileSize.
                val args = arrayOf(
                    UiText(origin.fileCount.toString(), null, 0L, 0L, null, 254),
                    UiText(FormatUtils.formatBytesDefault(6, origin.totalSizeBytes), null, 0L, 0L, null, 254),
                )
                TextBuilder.appendSpan(
                    builder, R.string.crash_report_contents_summary_X,
                    args, 0L, null, null, 508
                )
                // The heap-dump note is appended after a bullet, and only when the flag is set.
                if (origin.hasHeapDump) {
                    TextBuilder.appendStyled(builder, " • ", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendSpan(
                        builder,
                        R.string.crash_report_contents_includes_heap_dump,
                        emptyArray<UiText>(), 0L, null, null, 508
                    )
                }
                return Unit
            }

            8 -> {
                val drawable = target as Drawable
                val scope = p1 as DrawingScope
                val output = scope.drawContext.canvas
                // size is packed as width and height float bits
                drawable.setBounds(
                    0,
                    0,
                    scope.size.width.toInt(),
                    scope.size.height.toInt(),
                )
                // Bounds are reset on every draw, so the drawable always fills the current scope
                // size. Each float is truncated toward zero, so 120.7 becomes 120.
                drawable.draw(output.nativeCanvas)
                return Unit
            }

            // InfoPanel: the search for the stored maps that cover the map layer's visible area,
            // nearest first, then the most recently used.
            9 -> {
                val layer = target as LocalMapLayer
                val finder = p1 as MapSourceFinder
                finder.setSearchArea(
                    layer.mapView
                        .positionProvider
                        .visibleBounds,
                    SearchMode.COVERAGE
                )
                finder.sortOrder =
                    listOf(
                        MapSourceFinder.comparatorDistance,
                        MapSourceFinder.comparatorUsage
                    )
                return Unit
            }

            19 -> {
                val tracker = target as ZoomChangeTracker
                p1 as Unit
                tracker.callback.invoke()
                return Unit
            }

            27 -> {
                val button = target as ButtonsBarButton
                p1 as ListItemParams
                val action = button.onClick
                // true is returned even when the button has no action.
                if (action != null) {
                    action.invoke(null)
                }
                return true
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }

}
