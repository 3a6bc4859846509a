package app.gallery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.context.AppContextHolder
import app.gallery.FeatureFlags
import app.gallery.TrackPreviewBuilder
import app.gallery.ViewVisibility
import app.overview.OverviewRenderer
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.error.ErrorInfo
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track

/**
 * The track preview generator ("track preview generator" screen, TrackOverviewViewModel's load,
 * jobs.ShowGpxFileEvent kind 7). It is set up field by field and run with [render], as the first
 * commit's other form of this load (FixSoundTimer.runTrackOverview) does:
 * - [mapWidth] the width of the map part, [panelWidth] the width of the side panel, [pageHeight] the page height (px);
 * - [track] the track, [targetFile] the file the rendered page is written to;
 * - [photoFile] the user's photo shown instead of the map (the screen's take/pick photo actions), or null
 *   for the track's map overview.
 * TrackPreviewBuilder lays the page out beside the window (it reads mapWidth, panelWidth and pageHeight as its map size);
 * the page is drawn once its Compose chart has composed, then removed again.
 */
class TrackPreviewGenerator {
    @JvmField var mapWidth: Int = 0
    @JvmField var panelWidth: Int = 0
    @JvmField var pageHeight: Int = 0
    @JvmField var track: Track? = null
    @JvmField var targetFile: File? = null
    @JvmField var photoFile: File? = null

    /** Renders the page into [targetFile]: BackupSuccess(targetFile) or BackupError. */
    suspend fun render(): BackupResult {
        val track = this.track ?: return failure("no track")
        val target = targetFile ?: return failure("no target file")
        if (mapWidth <= 0 || panelWidth < 0 || pageHeight <= 0) return failure("no page size")
        // The side panel's toggle of the screen: pinned beside the map, or left out.
        val visibility = if (FeatureFlags.getGalleryPref().get()) ViewVisibility.VISIBLE else ViewVisibility.HIDDEN
        val shownMapWidth = if (visibility == ViewVisibility.VISIBLE) mapWidth else mapWidth + panelWidth

        // background: the user's photo, else the track over the map
        var attribution: CharSequence? = null
        val photo = photoFile
        val background = if (photo != null) {
            loadPhoto(photo, shownMapWidth, pageHeight) ?: return failure("photo can't be read")
        } else {
            val preview = OverviewRenderer.buildTrackPreview(track, shownMapWidth, pageHeight)
                ?: return failure("map preview can't be rendered")
            attribution = preview.mapAttribution
            preview.bitmap
        }

        val viewRef = Ref.ObjectRef<View?>()
        val groupRef = Ref.ObjectRef<ViewGroup?>()
        try {
            val built = withContext(Dispatchers.Main) {
                val activity = AppContextHolder.currentActivity ?: return@withContext false
                TrackPreviewBuilder(activity, viewRef, visibility, this@TrackPreviewGenerator, background, track,
                    attribution, groupRef).build()
                true
            }
            if (!built) return failure("no activity")
            // the chart is a ComposeView: give it frames to compose before drawing the page
            delay(250.milliseconds)
            val bitmap = withContext(Dispatchers.Main) {
                val view = viewRef.element ?: return@withContext null
                val width = mapWidth + panelWidth
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY))
                view.layout(0, 0, width, pageHeight)
                Bitmap.createBitmap(width, pageHeight, Bitmap.Config.ARGB_8888).also {
                    val canvas = Canvas(it)
                    canvas.drawColor(Color.WHITE)
                    view.draw(canvas)
                }
            } ?: return failure("preview not built")
            target.parentFile?.mkdirs()
            FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return BackupSuccess(target)
        } catch (ex: Exception) {
            if (ex is kotlinx.coroutines.CancellationException) throw ex
            return failure(ex.message ?: ex.toString())
        } finally {
            withContext(kotlinx.coroutines.NonCancellable + Dispatchers.Main) {
                viewRef.element?.let { groupRef.element?.removeView(it) }
            }
        }
    }

    /** The photo, scaled and centre-cropped to the map part. */
    private fun loadPhoto(file: File, width: Int, height: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val src = BitmapFactory.decodeFile(file.absolutePath,
            BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        val scale = maxOf(width.toFloat() / src.width, height.toFloat() / src.height)
        val scaled = Bitmap.createScaledBitmap(src, maxOf(width, (src.width * scale).toInt()),
            maxOf(height, (src.height * scale).toInt()), true)
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2,
            width, height)
    }

    private fun failure(message: String): BackupResult =
        BackupError(ErrorInfo(-1).also { it.message = "T:Track preview: $message" }, -1)
}
