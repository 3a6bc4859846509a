/*
 * Supplies the per-entry callback used when reading a theme archive. Results are written into Ref
 * holders and a list passed in by the creator, so they outlive each call. For each entry, it may
 * first raise the largest size seen among the matching extensions. It then treats the entry as at
 * most one of three things: the theme XML, which is parsed to a version; the PNG named like the
 * XML, which becomes the preview icon; or one of themePaths, which gives a theme path. A later
 * matching entry overwrites what an earlier one stored.
 */
package app.locus.lambda

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.context.ResourceUtils
import app.files2.FileUtils
import app.locus.util.AppHelpers
import app.ui.common.CommonUtils
import app.streams.StreamUtils
import app.graphics.BitmapHelper
import app.graphics.ColorUtils
import app.graphics.ThemeColors
import java.io.InputStream
import java.util.ArrayList
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Ref
import app.locus.lambda.ItemLabel

/**
 * Visits the entries of a theme archive: tracks the largest entry with one of the given
 * extensions and collects the theme definition, its preview icon and a linked theme path.
 */
class ThemeZipExtractor(
    val checkSize: Boolean,
    val extensions: Array<String>,
    val maxSizeRef: Ref.LongRef,
    val archive: ItemLabel,
    val themeRef: Ref.ObjectRef<ThemeVersion?>,
    val iconRef: Ref.ObjectRef<Drawable?>,
    val themePaths: ArrayList<String>,
    val pathRef: Ref.ObjectRef<String>
) : Function2<ZipEntry, InputStream, Boolean> {

    override fun invoke(entry: ZipEntry, stream: InputStream): Boolean {
        // The lowercased value is matched against extensions. The raw value is compared with "lnk"
        // further down, so an entry ending in ".LNK" is taken by its name, not by its content.
        val baseName = FileUtils.getExtension(entry.name)
        if (this.checkSize) {
            if (baseName.lowercase() in extensions) {
                // ZipEntry reports -1 when an entry's size is unknown, so such entries never raise
                // the maximum above a known size.
                maxSizeRef.element = Math.max(maxSizeRef.element, entry.size)
            }
        }
        // The comparison ignores case but uses the full entry path, so the XML must sit at exactly
        // archive.xmlFileName.
        if (entry.name.equals(archive.xmlFileName, ignoreCase = true)) {
            themeRef.element = MapThemes.parseThemeVersion(stream)
        } else if (entry.name.equals(archive.xmlFileName.replace(".xml", ".png", false), ignoreCase = true)) {
            // The PNG name is built by replacing every ".xml" with ".png", e.g. "city.xml" becomes
            // "city.png". A failed decode stores null, which also clears any icon stored earlier.
            var icon: Drawable? = null
            val bitmapDecodeStream = BitmapFactory.decodeStream(stream)
            if (bitmapDecodeStream != null) {
                // The bitmap is cropped to a square of BitmapHelper.defaultSize before it is
                // wrapped as a drawable.
                val squareBitmap = BitmapHelper.cropToSquare(bitmapDecodeStream, BitmapHelper.defaultSize.toInt())
                var drawableToDrawable = AppHelpers.toDrawable(squareBitmap, null)
                val resourceThemeColor = ResourceUtils.getThemeColor(android.R.attr.colorBackground)
                val isLightBackground = ColorUtils.isLightColor(resourceThemeColor)
                // plain white or black icons get tinted so they stay visible on the current background
                if (drawableToDrawable is BitmapDrawable) {
                    val averageColor = ColorUtils.averageColor(drawableToDrawable.bitmap, false)
                    // These are ARGB ints: -1 is opaque white and -16777216 is opaque black. Only
                    // an exact average match is tinted.
                    if (averageColor == -1 && isLightBackground) {
                        drawableToDrawable = AppHelpers.tintDrawable(drawableToDrawable, ThemeColors.tintOnLight)
                    } else if (averageColor == -16777216 && !isLightBackground) {
                        drawableToDrawable = AppHelpers.tintDrawable(drawableToDrawable, ThemeColors.tintOnDark)
                    }
                }
                icon = drawableToDrawable
            }
            iconRef.element = icon
        } else {
            // A match ignores case. The first matching path sets pathRef and ends the loop.
            for (next in themePaths) {
                if (CommonUtils.isSameIgnoreCase(next, entry.name)) {
                    // a ".lnk" entry holds the theme path as its content
                    val name = if (baseName == "lnk") String(StreamUtils.readBytes(stream)) else entry.name
                    pathRef.element = name.trim()
                    // A leading "mapsVector/_themes/" (19 characters) is cut, so
                    // "mapsVector/_themes/city" becomes "city". This prefix check is
                    // case-sensitive.
                    pathRef.element = if (pathRef.element.startsWith("mapsVector/_themes/", false)) {
                        pathRef.element.substring(19)
                    } else {
                        pathRef.element
                    }
                    break
                }
            }
        }

        // Returns true for every entry, whatever it matched.
        return true
    }
}
