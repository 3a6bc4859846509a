/*
 * Builds background variants for a track stats image and publishes them as attachments. load first
 * empties the cache directory. It then gathers a map preview and a custom or default background,
 * dropping any that failed to load. Each remaining bitmap is drawn as a centered square crop
 * stretched to the Picture's size, covered by a dark translucent layer with the Picture on top.
 * The result is saved as PNG and wrapped in an attachment. Results go out on the event bus when
 * the view-model has a uuid, or else through the view-model, and notifyLoaded follows.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.createBitmap
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.context.ResourceUtils
import app.gallery.model.UpdateAttachments
import app.files2.FileUtils
import app.locus.util2.DateFormats
import app.images.ImageLoaders
import app.picker.DirType
import app.util.randomUuidString
import app.util7.AppUtils
import com.dradenia.locus.basic.features.trackOverview.TrackImageStatsAttachment
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import weltatra.android.locus.R

class ImageStatsLoader(
    private val viewModel: TrackImageStatsViewModel,
    private val picture: Picture,
) {

    suspend fun load() {
        val dirPath = AppUtils.getDirCache2(DirType.TRACK_IMAGE_STATS).absolutePath
        // Bottom-up order deletes each directory's children before the directory itself, so the
        // directories are empty when deleted.
        File(dirPath).walkBottomUp().forEach {
            // no need to check result
            it.delete()
        }
        // Each entry nests as (title to selection) to bitmap, which is why later code reads
        // it.first.first. loadPreview returns null when any map tile is missing.
        val list = listOf(
            ResourceUtils.getString(R.string.map_background) to SelectionNone to viewModel.loadPreview(),
            ResourceUtils.getString(R.string.load_custom_background) to
                    (viewModel.uri.value?.let { SelectionCustom(it) } ?: SelectionCustomEmpty) to
                    ImageLoaders.getInstance().loadBitmap(
                        // custom photo or default background based on the track's activity
                        viewModel.uri.value?.toString() ?: when (viewModel.track.activityType) {
                            1, 2, 3, 9, 36, 37 ->
                                "https://assets.cdn.example/track_preview/Snow.png"
                            4, 5, 6, 7, 26, 28, 35 ->
                                "https://assets.cdn.example/track_preview/Water.png"
                            12, 13, 14, 17, 31, 41 ->
                                "https://assets.cdn.example/track_preview/Tarmac.png"
                            15 ->
                                "https://assets.cdn.example/track_preview/Hike.png"
                            18 ->
                                "https://assets.cdn.example/track_preview/Run.png"
                            19, 25 ->
                                "https://assets.cdn.example/track_preview/Walk.png"
                            20, 33 ->
                                "https://assets.cdn.example/track_preview/RoadBike.png"
                            21, 23, 27 ->
                                "https://assets.cdn.example/track_preview/Air.png"
                            22 ->
                                "https://assets.cdn.example/track_preview/MTB.png"
                            29, 39, 40 ->
                                "https://assets.cdn.example/track_preview/Dirt.png"
                            else ->
                                "https://assets.cdn.example/track_preview/Misc.png"
                        }
                    )
        ).filter { it.second != null }

        val photos = list.map {
            val title = it.first.first
            val selection = it.first.second
            // The filter has already removed null bitmaps, so the !! here finds a value.
            val original = it.second!!
            val dst = createBitmap(picture.width, picture.height)
            Canvas(dst).apply {
                // image
                val srcRect = if (original.width < original.height) {
                    val offset = (original.height - original.width) / 2
                    Rect(0, offset, original.width, original.width + offset)
                } else {
                    val offset = (original.width - original.height) / 2
                    Rect(offset, 0, original.height + offset, original.height)
                }
                // The square source is stretched to the destination, so a non-square Picture size
                // distorts it.
                drawBitmap(original, srcRect, Rect(0, 0, dst.width, dst.height), null)

                // overlay
                drawRect(Rect(0, 0, dst.width, dst.height), Paint().apply {
                    // Alpha 0x54 of 0xFF gives a black layer about one third opaque, which darkens
                    // the photo under the content.
                    color = Color(0x54000000).toArgb()
                })

                // content (map)
                drawPicture(picture)
            }

            // save picture
            val path = FileUtils.createUniqueFilePath(
                aDir = AppUtils.getDirCache2(DirType.TRACK_IMAGE_STATS).absolutePath,
                aFileName = DateFormats.FILE_NAME.format(Date()) + "_" + title,
                aExtension = "png"
            )
            val bitmapFile = File(path).apply {
                FileOutputStream(this).use {
                    // PNG is lossless, so the quality value has no effect.
                    dst.compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                }
            }
            TrackImageStatsAttachment(bitmapFile.absolutePath, title, selection)
        }

        // publish generated images
        viewModel.uuid?.let {
            // The count passed is the number of images actually produced, which can be zero.
            EventDispatcher.getDefault().post(UpdateAttachments(it, photos, photos.size))
        } ?: viewModel.updateAttachments(ContentFactory(randomUuidString(), photos))
        // Called only after the images are published, on either path.
        viewModel.notifyLoaded()
    }
}
