/*
 * Collects stateless top-level helpers that compile into one JVM class named AppUtils, so Java
 * callers reach them as static methods. They cover several areas: moving files and scanning tile
 * folders, reading theme and resource values, logging, filling views and dialogs, building
 * one-degree tile geometry, packing bytes and hex digits, and precondition checks. Some helpers
 * call each other: findElevationTile builds on getTileFolderIndexes, logError and logDebug both
 * build their tag with buildLogTag, and the chip and dialog builders both load icons through
 * loadTagIcon. Apart from the constants, no state is shared, so call order does not matter.
 */
@file:JvmName("AppUtils")

package app.ui.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import checks.StateFailure
import colors.ColorResources
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import app.values.Pair2
import geometry.GeometryConverter
import o.ActivityHolder
import app.context.ResourceUtils
import app.dialog.DialogBuilder
import kotlinx.coroutines.Dispatchers
import app.files2.FileUtils
import fragments.FragmentUtils
import futures.FutureValues
import hexformat.HexDigits
import hgt.HgtOfferParams
import hgtdialogs.HgtOfferDialog
import iconrender.IconRenderer
import app.graphics.IconBuilder as IconSpec
import app.graphics.DefaultOptions as IconStyle
import app.imagecache.BitmapLoader
import listeners.TagClickListener
import o.ListItem
import locus.api.objects.extra.Location
import com.dradenia.android.wsLibrary.data.network.model.ServiceTypeEntity as ServiceType
import search2.Tag
import app.map.codec.FolderMapSource
import weltatra.android.locus.R
import misc.MiscUtils
import motion.IndexedCallback
import notifications.AppNotification
import notifications.NotificationAction
import notifications.NotificationType as NotificationKind
import notifications.NotificationPriority
import notifications.NotificationSource as NotificationTarget
import notifications.NotificationState as ReadState
import nullchecks.NullFailure
import parsing.ParseUtils as NumberParser
import datastore.Preferences
import shapes.Coord
import shapes.Precision
import shapes.Shape
import strings.StringFormat
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.text.AnnotatedString as StyledText
import androidx.compose.ui.text.TextMeasurer as TextLayoutMeasurer
import androidx.compose.ui.text.TextLayoutResult as TextLayoutOutput
import androidx.compose.ui.text.TextStyle as TextLayoutStyle
import androidx.compose.ui.text.style.TextOverflow
import tiles.TileCenterList
import app.toast.ToastDuration as ToastLength
import app.toast.Toaster as Toasts
import androidx.appcompat.widget.TooltipCompat
import ui.ViewExtensions
import androidx.compose.ui.unit.Constraints as LayoutConstraints
import app.ui4.ViewUtils
import androidx.work.Logger as WorkLog
import workdb.WorkDatabasePaths
import androidx.work.WorkManager
import app.context.AppContextHolder
import java.io.File
import java.io.Serializable
import java.util.Arrays
import java.util.Date
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * The longest tag buildLogTag keeps before Android O, where log tags longer than 23 characters are
 * not accepted.
 */
private const val TAG_PREFIX_LIMIT = 23

// high bit of every byte in a slot metadata group
private const val BITMASK_MSB = -0x7f7f7f7f7f7f7f80L


/**
 * Move the work manager database files into the no-backup directory.
 */
fun Context.migrateWorkDatabase() {

    // The migration runs only when the database still sits in the regular database folder, so
    // running it again after a successful move does nothing.
    val originalPath = this.getDatabasePath("androidx.work.workdb")
    if (originalPath.exists()) {

        val databasePath = this.getDatabasePath("androidx.work.workdb")
        val destinationPath: File = File(this.noBackupFilesDir, "androidx.work.workdb")
        // The `+` appends the main database pair after the extra-file pairs in this
        // insertion-ordered map, so the extra files are renamed first and the main file last.
        val migrationPaths = WorkDatabasePaths.DATABASE_EXTRA_FILES.associate {
            File(databasePath.path + it) to File(destinationPath.path + it)
        } + (databasePath to destinationPath)
        for ((source, destination) in migrationPaths) {
            if (source.exists()) {
                // An existing file at the destination is not kept: the code logs a warning and
                // then renames over it.
                if (destination.exists()) {
                    WorkLog.get().warning(WorkDatabasePaths.TAG, "Over-writing contents of $destination")
                }
                source.renameTo(destination)
            }
        }
    }
}

/**
 * Resolve the pixel dimension value for the given `resId`, which is
 * either a simple dimension (like "10dp") or a theme attribute
 * (like "?android:attr/actionBarSize").
 */
fun resolveDimensionPixelSize(
    context: Context, array: TypedArray, resId: Int, defaultValue: Int
): Int {

    val value = TypedValue()
    // The theme is consulted only when the entry is a theme attribute reference; the attribute id
    // in value.data is then resolved against the context theme.
    return if (array.getValue(resId, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
        val typedArray = context.theme.obtainStyledAttributes(
            intArrayOf(value.data)
        )
        val dimensionPixelSize =
            typedArray.getDimensionPixelSize(0, defaultValue)
        // The temporary array from obtainStyledAttributes is recycled before the value is
        // returned, because it is not used after this point.
        typedArray.recycle()
        dimensionPixelSize
    } else {
        array.getDimensionPixelSize(resId, defaultValue)
    }
}


/**
 * Get value of given future object, which is expected to be already finished.
 * @return value extracted from future object
 */
fun Future<*>.getFutureResult(): Any? {

    // Only a finished future is read, so the read never waits; an unfinished one is reported
    // through illegalState with the future's text.
    if (isDone) {
        return FutureValues.getDoneValue(this)
    }
    util.ThrowHelpers.illegalState(StringFormat.formatLenient("Future was expected to be done: %s", this))
    return null
}

/**
 * Finds the first tile file under the longitude folders below the parent of files[0], and returns
 * the matched suffix with the bitmap's pixel width, or null when nothing matches.
 */
fun findElevationTile(files: List<File>): Pair2<String, Int>? {

    if (files.isNotEmpty()) {
        val iLonList = getTileFolderIndexes(files)
        if (iLonList.isNotEmpty()) {
            val folder = files[0].parentFile
            for (iLon in iLonList) {
                val folderLon = File(folder, "$iLon/")
                val files2 = FileUtils.listFilesFiltered(folderLon, null)
                for (file in files2) {
                    // Only subfolders whose names parse to a non-zero number are searched; a parse
                    // result of 0 is treated as having no index.
                    if (file.isDirectory && NumberParser.parseInt(0, file.name) != 0) {
                        for (file2 in FileUtils.listFilesFiltered(file, null)) {
                            if (file2.isFile) {
                                // Only the first five entries of FolderMapSource.tileSuffixes are
                                // tested, in order, so the earliest matching suffix wins.
                                for (i in 0 until 5) {
                                    val rest = FolderMapSource.tileSuffixes[i]
                                    if (file2.name.endsWith(rest)) {
                                        val path = file2.canonicalPath
                                        val bmp = BitmapLoader.getBitmap2(-1, path)
                                        // When the bitmap cannot be loaded, a width of 256 is
                                        // assumed instead.
                                        val size = bmp?.width ?: 256
                                        return Pair2(rest, size)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    return null
}


/**
 * A protocol is offered only when both of its boolean resources allow it, with true passed as the
 * fallback for each. The result keeps the order WMS, WMTS, WFS and can be empty.
 */
fun getEnabledServiceTypes(): Array<ServiceType> {

    val serviceTypesList = ArrayList<ServiceType>()

    // WMS service protocol
    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true) &&
        ResourceUtils.getBooleanRes(R.bool.wsl_support_wms, true)
    ) {
        serviceTypesList.add(ServiceType.WMS)
    }
    // WMTS service protocol
    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true) &&
        ResourceUtils.getBooleanRes(R.bool.wsl_support_wmts, true)
    ) {
        serviceTypesList.add(ServiceType.WMTS)
    }
    // WFS service protocol
    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true) &&
        ResourceUtils.getBooleanRes(R.bool.wsl_support_wfs, true)
    ) {
        serviceTypesList.add(ServiceType.WFS)
    }

    return serviceTypesList.toTypedArray()

}

fun buildLogTag(tagSuffix: String): String {

    // Only on versions before O is the tag cut. The fixed "TRuntime." prefix is 9 characters, so
    // any suffix longer than 14 gets truncated; "NetworkScheduler" gives a 25-character tag, which
    // is cut to 23.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        val tag = "TRuntime.$tagSuffix"
        if (tag.length > TAG_PREFIX_LIMIT) {
            tag.substring(0, TAG_PREFIX_LIMIT)
        } else tag
    } else "TRuntime.$tagSuffix"
}


/**
 * Log an error if the error level is loggable for the built tag.
 * @param tagSuffix suffix which is concatenated with basic log TAG
 * @param message the message to log.
 */
fun logError(t: Exception, tagSuffix: String, message: String) {

    val tag = buildLogTag(tagSuffix)
    // Log.isLoggable checks the same tag that is passed to Log.e, so a truncated tag is used in
    // both places.
    if (Log.isLoggable(tag, Log.ERROR)) {
        Log.e(tag, message, t)
    }
}


fun logDebug(tagSuffix: String, message: String, arg: Any?) {
    val tag = buildLogTag(tagSuffix)
    if (Log.isLoggable(tag, Log.DEBUG)) {
        // The message is a format pattern that takes exactly one argument and is formatted with
        // the default locale, and only when debug logging is enabled for the tag.
        Log.d(tag, String.format(message, arg))
    }
}

fun View.setTooltip(tooltipText: CharSequence?) {
    TooltipCompat.setTooltipText(this, tooltipText)
}

/**
 * The text counts as large from a font scale of 1.3 up; 1.3 itself counts.
 */
val Context.isLargeFontScale: Boolean
    get() = this.resources.configuration.fontScale >= 1.3f

/**
 * Update given Chip Group and insert Tag chips into this control
 * @param selectedTags currently selected items
 * @param editMode state if control if in edit mode
 */
fun ChipGroup.updateChips(selectedTags: Array<Tag>, editMode: Boolean) {

    // Handles three cases: no tags in edit mode hides the group, no tags otherwise shows a padded
    // placeholder, and a non-empty array adds one chip per tag.
    ViewUtils.setScrollBarEnabled(this, false)

    // no tag attached to entry
    if (selectedTags.isEmpty()) {
        if (editMode) {
            ViewExtensions.setGone(this, null)
            return
        }
        val emptyView = ViewUtils.createEmptyView(
            context, ResourceUtils.getStringRes(R.string.nothing_here_yet)
        )
        ViewExtensions.setPadding(emptyView, ResourceUtils.getDimenPixels(R.dimen.component_padding))
        addView(emptyView)
        ViewExtensions.setVisible(this, null)
        return
    }

    for (tag in selectedTags) {
        // attachToRoot is false so the inflated chip takes the group's layout params without being
        // added yet; addView then adds it after it is set up.
        val chip = LayoutInflater.from(context).inflate(
            R.layout.view_chip_entry, this, false
        ) as Chip

        // setup name
        chip.text = tag.name

        // setup delete action
        chip.setOnCloseIconClickListener(TagClickListener(tag, 23))

        // load tag icon
        chip.chipIcon = runBlocking(Dispatchers.IO) { loadTagIcon(tag) }

        // add control to view
        addView(chip)
    }
    ViewExtensions.setVisible(this, null)
}




/**
 * Read big-endian long value from eight bytes starting at [index].
 */
fun readLong(index: Int, bytes: ByteArray): Long {
    // Bytes are masked with 0xff before shifting so that sign extension of negative bytes cannot
    // spill into higher bits. For example, bytes 00 00 00 00 00 00 01 FF give 0x1FF = 511.
    val value = ((bytes[index].toLong() and 0xffL) shl 56) or
            ((bytes[index + 1].toLong() and 0xffL) shl 48) or
            ((bytes[index + 2].toLong() and 0xffL) shl 40) or
            ((bytes[index + 3].toLong() and 0xffL) shl 32) or
            ((bytes[index + 4].toLong() and 0xffL) shl 24) or
            ((bytes[index + 5].toLong() and 0xffL) shl 16) or
            ((bytes[index + 6].toLong() and 0xffL) shl 8)
    // The last byte goes into the lowest eight bits without a shift; bytes[index] through
    // bytes[index + 7] must all exist.
    return (bytes[index + 7].toLong() and 0xffL) or value
}

fun measureText(
    measurer: TextLayoutMeasurer,
    text: CharSequence,
    style: TextLayoutStyle,
    overflow: TextOverflow,
    maxLines: Int,
    maxWidth: Int,
    maxHeight: Int
): TextLayoutOutput {
    val constraints = LayoutConstraints(maxWidth = maxWidth, maxHeight = maxHeight)
    // An AnnotatedString is measured as it is so its span styles are kept; any other CharSequence
    // goes through toString, which drops its spans.
    if (text is StyledText) {
        return measurer.measure(
            text = text, style = style, overflow = overflow, maxLines = maxLines, constraints = constraints
        )
    }
    return measurer.measure(
        text = text.toString(), style = style, overflow = overflow, maxLines = maxLines, constraints = constraints
    )
}

fun getUsbClassName(classCode: Int): String {
    // Codes map to USB device class names; 254, 255 and unknown codes add the code in two-digit
    // hex, so 4 gives "0x04" and 255 gives "Vendor Specific 0xff".
    return when (classCode) {
        0 -> "(Defined Per Interface)"
        1 -> "Audio"
        2 -> "Communications and CDC Control"
        3 -> "HID \u2013 Human Interface Device"
        13 -> "Content Security"
        14 -> "Video"
        224 -> "Wireless Controller"
        239 -> "Miscellaneous"
        254 -> String.format("Application Specific 0x%02x", classCode)
        255 -> String.format("Vendor Specific 0x%02x", classCode)
        5 -> "Physical"
        6 -> "Still Imaging"
        7 -> "Printer"
        8 -> "Mass Storage"
        9 -> "Hub"
        10 -> "CDC-Data"
        11 -> "Smart Card"
        else -> String.format("0x%02x", classCode)
    }
}


fun showTagsDialog(context: Context, tags: Array<Tag>, selectedTags: Array<Tag>?) {
    val items = ArrayList<Any>()
    var lastCategory = ""
    for (tag in tags) {
        val category = tag.category
        // A header is added each time the category changes from the previous tag, so tags must be
        // grouped by category to get one header per category.
        if (category != lastCategory) {
            val categoryTitle = ResourceUtils.getStringByName("wsl_tag_cat_$category", category)
            items.add(ListItem.header(categoryTitle))
            lastCategory = category
        }
        // Each item id comes from the tag's hashCode, and its title is looked up by resource name
        // with the raw tag name passed as the second argument.
        val item = ListItem(tag.hashCode())
        val name = tag.name
        item.title = ResourceUtils.getStringByName("wsl_tag_$name", name)
        item.icon = runBlocking(Dispatchers.IO) { loadTagIcon(tag) }
        item.data = tag
        // Tags that are already selected are shown marked and disabled.
        if (selectedTags != null && tag in selectedTags) {
            item.markSelected()
            item.enabled = false
        }
        items.add(item)
    }
    val dialog = DialogBuilder(context, true)
    dialog.setTitle(R.string.tags, null)
    MiscUtils.showListDialog(dialog, items, IndexedCallback(10))
}



/**
 * Collect centers of all one-degree cells that intersect with given shape.
 */
fun createTileCenters(shape: Shape): TileCenterList? {
    // Five reusable corners form a closed ring: the fifth repeats the first. The same Coord
    // objects are overwritten for every cell.
    val corners = ArrayList<Coord>()
    for (i in 0 until 5) {
        corners.add(Coord())
    }
    val ring = corners.toTypedArray()
    val centers = ArrayList<Location>()
    val bounds = shape.getBounds()
    var lon = Math.floor(bounds.minX).toInt()
    // The end is exclusive and one past ceil(max). For minX 14.2 and maxX 15.7, lon runs through
    // 14, 15 and 16; cell 16 covers 16 to 17 and is then dropped by the intersects test.
    val lonEnd = Math.ceil(bounds.maxX + 1.0).toInt()
    while (lon < lonEnd) {
        var lat = Math.floor(bounds.minY).toInt()
        val latEnd = Math.ceil(bounds.maxY + 1.0).toInt()
        while (lat < latEnd) {
            val x = lon.toDouble()
            val y = lat.toDouble()
            val yTop = y + 1.0
            ring[0].x = x
            ring[0].y = yTop
            val xRight = x + 1.0
            ring[1].x = xRight
            ring[1].y = yTop
            ring[2].x = xRight
            ring[2].y = y
            ring[3].x = x
            ring[3].y = y
            ring[4].x = x
            ring[4].y = yTop
            // A cell is kept only when its square polygon intersects the shape; its center is
            // stored as latitude y + 0.5, longitude x + 0.5.
            if (GeometryConverter.FACTORY.createPolygon(ring).intersects(shape)) {
                centers.add(Location(y + 0.5, x + 0.5))
            }
            lat++
        }
        lon++
    }
    // null rather than an empty list means no cell touched the shape.
    if (centers.isNotEmpty()) {
        return TileCenterList(centers)
    }
    return null
}










/**
 * Decode reference code (two-letter prefix followed by hexadecimal or base-31 body) into its numeric id.
 */
fun parseReferenceCode(code: String): Long {
    val upperCode = code.uppercase(Locale.US)
    // Codes must be at least three characters; the first two are skipped as the prefix and the
    // rest is the body.
    if (upperCode.length >= 3) {
        val body = upperCode.substring(2)
        // A body of at most four characters starting below 'G' is read as hex: "AB12" gives body
        // "12", which is 0x12 = 18. A hex body that holds a non-hex character, such as "1G", fails
        // and is reported as an illegal argument.
        if (body.length <= 4 && body[0] < 'G') {
            try {
                return body.toLong(16)
            } catch (e: NumberFormatException) {
                util.ThrowHelpers.illegalArgument("Only chars 0123456789ABCDEFGHJKMNPQRTVWXYZ are supported.")
                return 0L
            }
        }
        var value = 0L
        // Any other body is read as base 31 using the given alphabet, which has no I, L, O, S or
        // U. "GCG000" gives body "G000" = 16 × 31³ = 476656, and subtracting 411120 gives 65536.
        for (c in body.toCharArray()) {
            val base = value * 31L
            val digit = "0123456789ABCDEFGHJKMNPQRTVWXYZ".indexOf(c, 0, true)
            if (digit == -1) {
                util.ThrowHelpers.illegalArgument("Only chars 0123456789ABCDEFGHJKMNPQRTVWXYZ are supported.")
                return 0L
            }
            value = base + digit
        }
        return value - 411120L
    }
    util.ThrowHelpers.illegalArgument("Reference code is too short.")
    return 0L
}



fun checkArgument(message: String, condition: Boolean) {
    if (condition) {
        return
    }
    util.ThrowHelpers.illegalArgument(message)
}

fun requireState(condition: Boolean) {
    if (condition) {
        return
    }
    StateFailure.raise()
}

/**
 * Both bounds are inclusive: with low 0 and high 10, a value of 10 passes and 11 fails with "(too
 * high)".
 */
fun checkInRange(value: Int, name: String, low: Int, high: Int) {
    if (value < low) {
        throw IllegalArgumentException("$name is out of range of [$low, $high] (too low)")
    }
    if (value > high) {
        throw IllegalArgumentException("$name is out of range of [$low, $high] (too high)")
    }
}

fun checkNotNull(value: Any?, message: String) {
    if (value != null) {
        return
    }
    NullFailure.raise(message)
}

fun checkState(message: String, condition: Boolean) {
    if (condition) {
        return
    }
    util.ThrowHelpers.illegalState(message)
}

/**
 * Compare two values by their signs, the first one having priority.
 */
fun compareSigns(first: Int, second: Int): Int {
    // The second value decides only when the first is zero: (0, -5) gives -1, while (3, -5) gives
    // 1.
    if (first < 0) {
        return -1
    }
    if (first > 0) {
        return 1
    }
    if (second < 0) {
        return -1
    }
    if (second > 0) {
        return 1
    }
    return 0
}

fun computeTolerance(shape: Shape): Double {
    val bounds = shape.getBounds()
    // The base tolerance is one billionth of the smaller side of the bounding box; for a 10 by 20
    // box that is 1e-8.
    val tolerance = Math.min(bounds.width(), bounds.height()) * 1e-09
    val precision = shape.factory.precision as Precision
    // With fixed precision, the tolerance grows to at least 2 / (scale × 1.415). A scale of 1000
    // gives about 0.00141, which replaces the 1e-8 from the box.
    if (precision.type === Precision.FIXED) {
        val fixedTolerance = 1.0 / precision.scale * 2.0 / 1.415
        if (fixedTolerance > tolerance) {
            return fixedTolerance
        }
    }
    return tolerance
}


fun containsValue(values: IntArray, value: Int): Boolean {
    // Linear scan, true on the first match, false for an empty array.
    for (i in values.indices) {
        if (values[i] == value) {
            return true
        }
    }
    return false
}

fun hashCodes(list: ArrayList<String>): IntArray {
    // Entry i holds the String.hashCode of list[i], in the same order; an empty list gives an
    // empty array.
    val result = IntArray(list.size)
    val size = list.size
    for (i in 0 until size) {
        result[i] = list[i].hashCode()
    }
    return result
}

fun createAutoUpdateNotification(): AppNotification {
    val title = ResourceUtils.getString(R.string.brh_auto_update_notify_title)
    val description = ResourceUtils.getString(R.string.brh_auto_update_notify_desc)
    // The icon spec is rendered to bytes once, so the notification carries image data instead of a
    // resource id.
    val icon = IconSpec()
    icon.resId = -1
    val iconRes: Int? = R.drawable.ic_directions
    icon.resId = iconRes ?: R.drawable.var_empty
    icon.style = IconStyle.STANDARD
    val iconBytes = IconRenderer.toBytes(icon.build())
    val date = Date()
    val noAction = NotificationAction.NONE
    // Builds an unread info notification with id 0 and the current time, at normal priority and
    // aimed at the map. Its three action slots are all NONE with null extras.
    return AppNotification(
        0, title, description, iconBytes, date, "", NotificationPriority.NORMAL, NotificationTarget.MAP,
        NotificationKind.INFO, noAction, null, null, noAction, null, null, noAction, null, ReadState.UNREAD
    )
}


/**
 * Remove items equal to their predecessor.
 */
fun removeConsecutiveDuplicates(list: LinkedList<Comparable<Any?>?>) {
    if (!list.isEmpty()) {
        val iterator = list.iterator()
        var previous = iterator.next()
        while (iterator.hasNext()) {
            val current = iterator.next()
            // An item is kept when it is not the same object as the last kept item and compares
            // unequal to it. Equal runs shrink to their first element, and consecutive nulls
            // shrink to a single null.
            if (previous !== current && (previous == null || previous.compareTo(current) != 0)) {
                previous = current
                continue
            }
            iterator.remove()
        }
    }
}

fun offerHgtFiles(source: String, area: Shape, includeAll: Boolean, checkArea: Boolean) {
    // A shape with zero area never opens the dialog; it shows the same too-big-area toast as an
    // oversized area.
    if (area.getArea() != 0.0) {
        if (checkArea) {
            val size = area.getArea()
            val category = LogCategory.DEFAULT
            // The debug line is built only when the default category's level priority is 3 or
            // lower; the current logger is used, or the default one when none is set.
            if (category.level.priority <= 3) {
                (Logger.current ?: LoggerDefault.logger)
                    .debug(Logger.tagFor(category, null), "canOfferHgtFiles($area), area: $size", null)
            }
            // Written as !(size < 250), so sizes of 250 or more, and NaN, are rejected.
            if (!(size < 250.0)) {
                Toasts.show(R.string.download_elevation_too_big_area, ToastLength.MEDIUM)
                return
            }
        }
        val params = HgtOfferParams(area, includeAll, source)
        // Without a current activity, the function returns quietly with no dialog and no toast.
        val activity = ActivityHolder.getCurrentActivity() ?: return
        val dialog = HgtOfferDialog()
        dialog.setParams(params)
        FragmentUtils.showDialog(activity, dialog, "DIALOG_TAG_OFFER_HGT_FILES")
        return
    }
    Toasts.show(R.string.download_elevation_too_big_area, ToastLength.MEDIUM)
}

/**
 * Write hexadecimal digits of the bytes of [value] between [startIndex] and [endIndex] into [destination].
 */
fun writeHexDigits(value: Long, destination: ByteArray, offset: Int, startIndex: Int, endIndex: Int) {
    // Byte positions count from the most significant byte and endIndex is exclusive. With
    // startIndex 0 and endIndex 8, bytes are written from bits 56–63 down to bits 0–7: 16 digits,
    // most significant first.
    var byteIndex = 7 - startIndex
    val lastByteIndex = 8 - endIndex
    var position = offset
    // When endIndex is not greater than startIndex, nothing is written; otherwise destination
    // needs 2 × (endIndex − startIndex) bytes from offset.
    if (lastByteIndex <= byteIndex) {
        while (true) {
            val byteValue = ((value shr (byteIndex shl 3)) and 0xffL).toInt()
            val digits = HexDigits.BYTE_DIGITS[byteValue]
            // Each BYTE_DIGITS entry packs two characters: the one stored above bit 8 is written
            // first and the low byte second.
            destination[position] = (digits shr 8).toByte()
            destination[position + 1] = digits.toByte()
            position += 2
            if (byteIndex == lastByteIndex) {
                return
            }
            byteIndex--
        }
    }
}

fun getTileFolderIndexes(files: List<File>): IntArray {
    val indexes = ArrayList<Int>()
    for (file in files) {
        if (file.isDirectory) {
            val index = NumberParser.parseInt(0, file.name)
            // Only directories whose names parse to a non-zero number are taken, each index once;
            // ordinary files are ignored.
            if (index != 0 && !indexes.contains(index)) {
                indexes.add(index)
            }
        }
    }
    val result = IntArray(indexes.size)
    val size = indexes.size
    for (i in 0 until size) {
        result[i] = indexes[i]
    }
    // The indexes are sorted ascending, so findElevationTile searches longitude folders in numeric
    // order, not in file-listing order.
    Arrays.sort(result)
    return result
}


fun resolveColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
    // A resource reference is tried first through ColorResources; when the entry is missing, its
    // id is 0, or that lookup returns null, the array's own getColorStateList is used.
    if (array.hasValue(index)) {
        val resourceId = array.getResourceId(index, 0)
        if (resourceId != 0) {
            val list = ColorResources.getColorStateList(context, resourceId)
            if (list != null) {
                return list
            }
        }
    }
    return array.getColorStateList(index)
}

