package app.calibration.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Log
import app.context.ResourceUtils
import app.jobs.MapManager
import app.progress.TaskContext
import app.toast.ToastDuration
import app.toast.Toaster
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import geometry.model.TreeVisitor
import map.geo.MapViewport
import weltatra.android.locus.R
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Task of the on-board calibrator, run in a ProgressDialogFragment (which lets the user cancel
 * it): creates the new map [name] from the calibrated photo at [imagePath] of the calibrator's
 * session as a KMZ file of ground overlays placed by [viewport], in the personal maps directory. With [storeFullImage] the whole photo ([bitmap]) goes in
 * as one overlay, otherwise the photo is cut into tiles of [TILE_SIZE] pixels.
 */
class CalibrationParams(
    private val name: String,
    private val imagePath: String,
    private val storeFullImage: Boolean,
    calibrator: OnBoardMapCalibrator,
    private val viewport: MapViewport,
    private val bitmap: Bitmap?
) : TreeVisitor(0) {

    /** Parts of the photo, each written as one ground overlay. */
    private val tiles: List<Rect> = computeTiles()

    /** The created map file, null while not created (or when the creation failed). */
    @Volatile
    private var mapFile: File? = null

    override fun getLabel(): CharSequence = ResourceUtils.getStringRes(R.string.create_new_map)

    /** One step of the progress for every tile. */
    override fun getPriority(): Int = tiles.size

    override fun visit(taskContext: TaskContext) {
        val dir = MapManager.getMapDirectories().firstOrNull() ?: return
        if (!dir.exists() && !dir.mkdirs()) {
            return
        }
        val target = File(dir, name.trim().replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".kmz")
        try {
            ZipOutputStream(FileOutputStream(target)).use { zos ->
                val kml = StringBuilder()
                kml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                kml.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\">\n")
                kml.append("<Document>\n")
                kml.append(String.format("\t<name><![CDATA[%s]]></name>\n", name))
                for ((index, tile) in tiles.withIndex()) {
                    if (stopped || taskContext.isCancelled) {
                        break
                    }
                    OnBoardMapCalibrator.writeOverlayEntry(kml, viewport, tile, zos, storeFullImage, imagePath, bitmap)
                    taskContext.setProgress(index + 1)
                }
                kml.append("</Document>\n")
                kml.append("</kml>\n")

                // the KMZ's main document
                zos.putNextEntry(ZipEntry("doc.kml"))
                zos.write(kml.toString().toByteArray(Charsets.UTF_8))
                zos.closeEntry()
            }
            if (stopped || taskContext.isCancelled) {
                target.delete()
            } else {
                mapFile = target
            }
        } catch (e: Exception) {
            Log.e(TAG, "visit(), map: $target", e)
            target.delete()
        }
    }

    override fun finish() {
        val file = mapFile
        if (file == null) {
            Toaster.showUnsuccessful()
            return
        }
        Toaster.show(ResourceUtils.getStringRes(R.string.created) + ": " + file.absolutePath, ToastDuration.MEDIUM)
    }

    /** The whole photo as one part, or its tiles row by row (the last ones cut at the edges). */
    private fun computeTiles(): List<Rect> {
        var width = bitmap?.width ?: 0
        var height = bitmap?.height ?: 0
        if (width <= 0 || height <= 0) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(imagePath, options)
            width = options.outWidth
            height = options.outHeight
        }
        if (width <= 0 || height <= 0) {
            return emptyList()
        }
        if (storeFullImage) {
            return listOf(Rect(0, 0, width, height))
        }
        val result = ArrayList<Rect>()
        var top = 0
        while (top < height) {
            var left = 0
            while (left < width) {
                result.add(Rect(left, top, minOf(left + TILE_SIZE, width), minOf(top + TILE_SIZE, height)))
                left += TILE_SIZE
            }
            top += TILE_SIZE
        }
        return result
    }

    private companion object {
        const val TAG = "CalibrationParams"

        /** Edge of one tile, in pixels of the photo. */
        const val TILE_SIZE = 1024
    }
}
