package map.tile

import android.graphics.Bitmap
import app.maptiles.TileBitmaps
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Class which is used to store information about how is content displayed.
 */
class TileContent(
    // id for which is this content for
    val id: Int
) {

    // resource bitmap, or bitmap instance
    @JvmField
    var image: Bitmap? = TileBitmaps.loadingBitmap

    // last successful content bitmap
    var backupImage: Bitmap? = null
    @JvmField
    var isValid: Boolean = false
    @JvmField
    var emptyChecked: Boolean = false

    // small shading of transparent tiles
    var isShaded: Boolean = false

    // tile transparency (0 - 255 ... 0% - 100%)
    var alpha: Int = 255
        set(alpha) {
            // Out-of-range values are clamped: -10 becomes 0 and 300 becomes 255.
            var alpha = alpha
            if (alpha < 0) {
                alpha = 0
            } else if (alpha > 255) {
                alpha = 255
            }
            field = alpha
        }
    @JvmField
    var wasUsed: Boolean = false

    // timestamp at which content was used last time
    var timestamp = 0L

    // count of all current, or requested usages
    var countUsed: Int = 0

    // if tile still needs to be downloaded
    @JvmField
    var downloadTile = true
    var needsReload: Boolean = false

    /**
     * Store this bitmap as a current image.
     * @param image new bitmap for this content
     * @param isMapBitmap flag if bitmap is a valid map bitmap
     */
    fun setImage(image: Bitmap?, isMapBitmap: Boolean) {
        // A null map bitmap is only logged. It is still stored below, and isValid becomes true.
        if (image == null && isMapBitmap) {
            // log error
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a)
                    .d(Logger.a(category, null), "setImage(null, true), id: $id, this should not happen", null)
            }
        }

        // save current bitmap
        this.image = image
        isValid = isMapBitmap
        // A new image needs a fresh empty check.
        emptyChecked = false

        // reset backup of current tile; a placeholder keeps it, so the last good content is
        // shown while the tile reloads
        if (isValid && !TileBitmaps.isPlaceholder(image)) {
            backupImage = null
        }
    }

    /**
     * Get appropriate bitmap used for displaying. In case [image] is a
     * placeholder bitmap, then replace it with [backupImage].
     * @param canAnimate if we can animate content
     * @return bitmap for displaying
     */
    fun getDisplayImage(canAnimate: Boolean): Bitmap? {
        // check if we have image
        val img = image ?: return backupImage

        // if we have bitmap for loading
        if (TileBitmaps.isPlaceholder(img)) {
            // The placeholder is returned only when no backup exists.
            return backupImage ?: image
        }

        // handle animation part
        if (canAnimate && alpha < 255) {
            // Fade-in: each call adds 100 to alpha, and results of 250 or more snap to 255. For
            // example 50 goes to 150, then 250, which becomes 255.
            alpha = alpha + 100
            if (alpha >= 250) {
                alpha = 255
            }
        }

        // handle backup
        if (alpha == 255) {
            // Once the image is fully opaque, the backup is no longer needed.
            backupImage = null
        }
        // Set only when a non-placeholder image is returned.
        wasUsed = true

        // return image presented in object
        return image
    }

    /**
     * True for valid content whose image is one of the four fixed no-tile, empty, blank or error
     * bitmaps.
     */
    fun isValidBlank(): Boolean {
        return isValid && (image == TileBitmaps.noTileBitmap || image == TileBitmaps.emptyTileBitmap || image == TileBitmaps.blankTileBitmap || image == TileBitmaps.errorTileBitmap)
    }

    fun isValidButEmpty(): Boolean {
        // Also true when the image is a placeholder, even if the empty check has not run.
        return isValid && (emptyChecked || TileBitmaps.isPlaceholder(image))
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("TileContent [")
        sb.append("id: ")
        sb.append(this.id)
        sb.append(", image: ")
        sb.append(this.image)
        sb.append(", imageBackup: ")
        sb.append(backupImage)
        sb.append(", isValid: ")
        sb.append(isValid)
        sb.append(", isValidBlank, ")
        sb.append(isValidBlank())
        sb.append(", isValidButEmpty: ")
        sb.append(isValidButEmpty())
        sb.append(", isShaded: ")
        sb.append(isShaded)
        sb.append(", countUsed: ")
        sb.append(this.countUsed)
        sb.append(", downloadTile: ")
        sb.append(this.downloadTile)
        sb.append(", needsReload: ")
        sb.append(this.needsReload)
        sb.append("]")
        return sb.toString()
    }
}
