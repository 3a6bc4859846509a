package jobs

import app.context.AppContextHolder
import app.form.UiStateHolder
import app.gallery.TrackOverviewViewModel
import app.resource.BackupError
import app.resource.BackupSuccess
import app.gallery.TrackPreviewGenerator
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import weltatra.android.locus.R

/**
 * Coroutine body built as (target, continuation, kind) and handed to launch; [kind] selects what
 * [target] is and what runs:
 * - 7: TrackOverviewViewModel.loadTrack (the track preview generator screen) - renders the
 *   track's preview page into a new file and shows it (the loader's ResourceSuccess carries the
 *   File, which the screen draws).
 */
class ShowGpxFileEvent(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> loadTrackOverview(target as TrackOverviewViewModel)
            else -> throw IllegalArgumentException("ShowGpxFileEvent: kind $kind is not written")
        }
    }

    /**
     * Kind 7, as the first commit's other form of this load (FixSoundTimer.runTrackOverview): the
     * previous page file is deleted first, so a failed render leaves no stale file; the page is
     * the left (map or photo) and right (side panel) widths by the page height of the
     * track_preview dimensions. The photo the user took or picked (exportFile) replaces the map.
     */
    private suspend fun loadTrackOverview(model: TrackOverviewViewModel) {
        val state: UiStateHolder = model.loader
        model.targetFile?.delete()
        model.targetFile = null

        // small delay, so data can be loaded correctly
        delay(250.milliseconds)

        val context = AppContextHolder.context
        val file = File.createTempFile("track_preview_", ".jpg", context.cacheDir)
        val generator = TrackPreviewGenerator()
        generator.track = model.track
        generator.targetFile = file
        generator.photoFile = model.exportFile
        generator.mapWidth = context.resources.getDimensionPixelSize(R.dimen.track_preview_left_width)
        generator.panelWidth = context.resources.getDimensionPixelSize(R.dimen.track_preview_right_width)
        generator.pageHeight = context.resources.getDimensionPixelSize(R.dimen.track_preview_page_height)
        when (val result = generator.render()) {
            is BackupSuccess -> {
                model.targetFile = file
                state.setSuccess(file)
            }
            is BackupError -> {
                file.delete()
                UiStateHolder.setError(state, result.error)
            }
        }
    }
}
