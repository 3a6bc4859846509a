/*
 * Gathers small Android helpers with no common theme: slicing the text around a Compose text-field
 * selection, permission checks, colour compositing and tinting, packing two 32-bit values into one
 * long, a sunrise and sunset calculation, path root parsing and a custom-tab launcher. The
 * top-level functions keep no state. The AppHelpers object exposes more helpers as static members
 * for Java callers, and two of them forward to the top-level theme and dashboard functions.
 * Between calls, launchCustomTab caches the browser package it picked in customTabPackage. JSON
 * written to a point's GeoDataExtra under 315 and 316 is read back by the matching read functions,
 * and the int-array tag that bindTimeRow sets on a TextView is the first thing getHourMinuteTag
 * checks.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import androidx.browser.customtabs.CustomTabsIntent
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.createViewModelLazy

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

import weltatra.android.locus.R


import java.io.File
import java.util.Calendar

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan

import capture.Permission
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.dialog.DialogSize
import app.files2.FileUtils
import app.locus.util2.LocusUtils
import app.dialog.DialogBuilder
import app.dialog.DialogType
import app.prefs.AppPrefs
import app.text.equalsIgnoreCase
import app.themes.ThemeStorage
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import kotlinx.coroutines.launch
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import app.activity2.BaseActivity
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import app.services.startServiceCompat
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import locus.api.objects.geoData.Track
import java.io.DataInputStream
import android.os.Parcelable
import android.os.Build
import android.text.TextUtils
import android.widget.LinearLayout
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco.MoshiAdapterDate
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioReviews
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import app.maps.UrlCallback
import locus.api.objects.extra.GeoDataExtra
import parsing.ParseUtils as ParseTools
import app.context.FormatUtils as FormatTools
import app.context.IntentHelper as IntentTools
import app.context.CoordinateFormat
import app.dashboard.edit.ItemEditBase
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Uses selection.min and selection.max rather than start and end, so a backwards selection such as
 * 5..2 still yields the characters 2 to 5.
 */
fun TextFieldValue.selectedText(): AnnotatedString =
    annotatedString.subSequence(selection.min, selection.max)

fun TextFieldValue.textBeforeSelectionUpTo(trimNull: Int): AnnotatedString {
    // Up to trimNull characters before the selection: with the selection at 5 and trimNull 3,
    // start is 2 and the result covers 2..5.
    val start = selection.min - trimNull
    // on integer overflow of the subtraction, start from the beginning
    val safeStart = if (((selection.min xor start) and (trimNull xor selection.min)) < 0) 0 else start
    // max(0, …) clamps only the lower end, so trimNull 10 with the selection at 5 gives 0..5;
    // trimNull is expected to be non-negative, because a negative value moves start past
    // selection.min.
    return annotatedString.subSequence(max(0, safeStart), selection.min)
}

fun TextFieldValue.textAfterSelectionUpTo(trimNull: Int): AnnotatedString {
    // Up to trimNull characters after the selection: for a 10-character text, a selection ending
    // at 6 and trimNull 3 give end 9.
    val end = selection.max + trimNull
    // on integer overflow of the addition, take everything up to the end
    val safeEnd = if (((trimNull xor end) and (selection.max xor end)) < 0) annotatedString.text.length else end
    // min(…, length) clamps the end to the text, so trimNull 100 in the same case returns 6..10.
    return annotatedString.subSequence(selection.max, min(safeEnd, annotatedString.text.length))
}

/**
 * Base for work units whose execute takes and returns untyped values; callers choose between the
 * IO-thread runner and the direct call.
 */
abstract class SuspendTask {

    /**
     * Moves execute onto Dispatchers.IO and suspends until it finishes; the value execute returns
     * is dropped here, so callers that need it must use invoke.
     */
    suspend fun runSuspend(param: Any?) {
        withContext(Dispatchers.IO) {
            execute(param)
        }
    }

    /**
     * The work itself; subclasses decide what param must be and what comes back.
     */
    abstract suspend fun execute(param: Any?): Any?

    /** Runs the use case for [param] (the same as [execute]). */
    suspend operator fun invoke(param: Any?): Any? = execute(param)
}

/**
 * Copies every file in the dashboards_default asset folder into the dashboard directory under
 * LocusUtils.rootPath, then shows a success toast; an exception while copying logs an error and
 * shows the failure toast.
 */
fun installDefaultDashboards() {
    try {
        val assets = AppContextHolder.app.assets
        // A null asset listing skips the loop, and the success toast still appears.
        assets.list("dashboards_default")?.forEach { asset ->
            assets.open("dashboards_default/$asset").use { input ->
                val output = File(LocusUtils.rootPath + "data/dashboard/" + asset)
                // The existing file is deleted before writing, so each default dashboard replaces
                // any copy with the same name.
                FileUtils.deleteQuietly3(output, true)
                FileUtils.writeStream(input, output)
            }
        }
        Toaster.showShort(R.string.process_successful)
    } catch (e: Exception) {
        // Files copied before the exception stay on disk; only the toast reports the failure.
        val category = LogCategory.GENERAL
        if (category.settings.minLevel <= 6) {
            (Logger.instance ?: LoggerDefault).logE(Logger.tag(category, null), "installDefaultDashboards()", e)
        }
        Toaster.showUnsuccessful()
    }
}

/**
 * True only when the permission is not granted, the stored flag for this permission says a
 * rationale was shown before, and the system no longer offers to show one. Together these tell a
 * denial after an earlier request apart from a permission that was never requested.
 */
fun Permission.shouldShowPermissionRationale(activity: Activity): Boolean {
    val permissionName = permission
    return !isPermissionGranted(activity) &&
        PrefBoolean("KEY_B_RATIONALE_SHOWN_FOR_$permissionName", false).value as Boolean &&
        !activity.shouldShowRequestPermissionRationale(permissionName)
}

/**
 * Kotlin's infix and binds tighter than ==, so this is true only when every bit of mask is set: a
 * mask with two bits needs both bits in source.
 */
fun MotionEvent.hasSource(mask: Int): Boolean {
    return source and mask == mask
}

fun Permission.isPermissionGranted(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Checks the permissions that the app's own package declares, not whether they are granted.
 */
fun Permission.isPermissionRequested(context: Context): Boolean {
    val packageName = context.packageName
    val requestedPermissions = try {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)?.requestedPermissions
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    // A missing package or an empty declared list gives false.
    return requestedPermissions != null && requestedPermissions.contains(permission)
}

/**
 * Starts the launcher with no activity options.
 */
fun ActivityResultLauncher<Unit>.launchPermissionRequest() =
    launch(Unit, null)

fun Intent.readPointEditMeta(): PointEditMeta? {
    // A missing or empty meta byte array gives null; otherwise a new PointEditMeta is filled from
    // the bytes.
    val ba = getByteArrayExtra("meta") ?: return null
    if (ba.isEmpty()) {
        return null
    }
    return PointEditMeta().apply {
        read(ba)
    }
}

fun Context.startGeotaggedMediaService() =
    startServiceCompat(
        this,
        Intent(this, GeotaggedMediaService::class.java),
        false,
        Pair("GeotaggedMediaService", "start"),
    )

/**
 * Scales the foreground's own alpha by alphaFactor and rounds it, then draws the result over
 * background: alpha 200 with factor 0.5 becomes 100. alphaFactor is expected within 0..1 so the
 * alpha stays in 0..255, the range ColorUtils.setAlphaComponent accepts.
 */
fun compositeWithAlpha(background: Int, alphaFactor: Float, foreground: Int): Int {
    val alpha = Math.round(Color.alpha(foreground) * alphaFactor)
    return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, alpha), background)
}

/**
 * A resourceId of 0 means the TypedValue holds a literal colour in data; otherwise the colour is
 * looked up by resource id, so theme attributes that point at colour resources work as well.
 */
fun Context.resolveColor(value: TypedValue): Int =
    when (value.resourceId) {
        0 -> value.data
        else -> getColor(value.resourceId)
    }

/**
 * Wraps the receiver in an immutable one-element set.
 */
fun <T> T.singletonSet(): Set<T> =
    java.util.Collections.singleton(this)

/**
 * Selects a dashboard from ThemeStorage, or asks the user to install the defaults when none is
 * stored.
 */
fun selectDefaultTheme(activity: BaseDrawerActivity) {
    val list = ThemeStorage.getThemes()
    when {
        // With no stored themes, the question dialog and the warning toast are shown together; the
        // defaults are installed only when the user confirms.
        list.isEmpty() -> {
            val dialog = DialogBuilder(activity, DialogType.QUESTION)
            dialog.setMessage(R.string.install_default_themes)
            dialog.setPositiveButton(R.string.yes) { _, _ ->
                ThemeStorage.installDefaultThemes(activity)
                true
            }
            dialog.show(DialogSize.DEFAULT)
            val message = ResourceUtils.getString(R.string.no_stored_themes)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = message
            toast.show(0L)
        }
        else -> {
            // The last selected dashboard name is matched case-insensitively, and the stored
            // spelling is what gets selected: with the list [Day, Night] and the stored name
            // night, Night is selected.
            val currentTheme = AppPrefs.dashboardSelection.lastDashboard
            // orEmpty turns "no match" into an empty string, which the isNotBlank check below
            // sends to the first theme in the list.
            val themeSelection = list.firstOrNull { theme ->
                equalsIgnoreCase(theme, currentTheme)
            }.orEmpty()
            when {
                themeSelection.isNotBlank() -> AppPrefs.dashboardSelection.selectDashboard(themeSelection)
                else -> AppPrefs.dashboardSelection.selectDashboard(list.first())
            }
        }
    }
}

/**
 * Converts two ints packed in a long into two floats packed the same way.
 */
fun Long.intPairToFloatPair(): Long {
    // Each 32-bit half is read as a signed int and converted to a float by value (not by bits):
    // halves 3 and -1 become 3.0f and -1.0f.
    val first = (this shr 32).toInt().toFloat()
    val second = (this and 0xFFFF_FFFF).toInt().toFloat()
    // The mask stops the sign extension of the low float's bits (set for any negative value) from
    // overwriting the high half when the halves are ORed.
    return (java.lang.Float.floatToRawIntBits(second).toLong() and 0xFFFF_FFFF) or
        (java.lang.Float.floatToRawIntBits(first).toLong() shl 32)
}

/**
 * Puts int1 in the high 32 bits and int2 in the low ones: packIntPair(1, -1) is
 * 0x00000001_FFFFFFFF.
 */
fun packIntPair(int1 : Int, int2 : Int): Long {
    fun Int.internalExtend(): Long{
        // Without this mask, -1 would widen to a long with all bits set and the OR would wipe out
        // int1.
        return toLong() and 0xFFFF_FFFF
    }

    return (int1.internalExtend() shl 32) or int2.internalExtend()
}

/**
 * True when every permission is granted; an empty array gives true.
 */
fun Array<Permission>.hasAllPermissions(context: Context): Boolean {
    return this.all { permission ->
        ContextCompat.checkSelfPermission(context, permission.permission) ==
            PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Returns silently when the counts match; otherwise it passes a message naming both counts to
 * ThrowHelpers.illegalArgument.
 */
fun checkTypeParameterCount(parametersCountInClassifier: Int, size: Int) {
    if (parametersCountInClassifier == size) {
        return
    }
    util.ThrowHelpers.illegalArgument(
        "Class declares $parametersCountInClassifier type parameters, but $size were provided."
    )
}

/**
 * Multiplies the alpha by scale/255 with integer division: alpha 255 with scale 128 gives 128, and
 * scale 255 keeps the alpha. Values of scale above 255 can push the alpha out of the range
 * setAlphaComponent accepts.
 */
fun Int.withAlphaScale(scale: Int): Int =
    ColorUtils.setAlphaComponent(this, Color.alpha(this) * scale / 255)

/**
 * Computes the local time (in hours) of sunrise or sunset for the given place and day,
 * NaN if the sun does not rise or set on that day.
 */
fun computeSunTime(location: Location, calendar: Calendar, isSunRise: Boolean): Double {
    // The first guess of the event time is 6 h for sunrise and 18 h for sunset, in local solar
    // time.
    val hour = if (isSunRise) 6 else 18
    val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR).toDouble()
    // Longitude in hours at 15 degrees per hour: 15 degrees east is 1 hour.
    val lngHour = location.longitude / 15.0

    // approximate time
    val t = (hour - lngHour) / 24.0 + dayOfYear

    // sun's mean anomaly
    val M = 0.9856 * t - 3.289

    // sun's true longitude
    var L = sin(Math.toRadians(M) * 2.0) * 0.02 + 282.634 + (sin(Math.toRadians(M)) * 1.916 + M)
    // Only one subtraction is done, which keeps L within one turn for day-of-year inputs.
    if (L > 360.0) {
        L -= 360.0
    }

    // sun's declination
    val sinDec = sin(Math.toRadians(L)) * 0.39782
    // The declination's cosine is taken from its sine through asin and cos, so the declination
    // itself is never formed.
    val cosDec = cos(asin(sinDec))

    // sun's local hour angle
    val cosH = (cos(Math.toRadians(90.8333)) - sinDec * sin(Math.toRadians(location.latitude))) /
        (cosDec * cos(Math.toRadians(location.latitude)))
    // A cosine outside -1..1 has no angle: the sun stays on one side of the horizon all day, so
    // the time is undefined and NaN is returned.
    if (cosH < -1.0 || cosH > 1.0) {
        return Double.NaN
    }
    val hourAngle = Math.toDegrees(acos(cosH))
    // For sunrise the angle is mirrored into the morning, 360 minus the angle; both cases are then
    // turned into hours at 15 degrees per hour.
    val H = (if (isSunRise) 360.0 - hourAngle else hourAngle) / 15.0

    // sun's right ascension
    var RA = Math.toDegrees(atan(tan(Math.toRadians(L)) * 0.91764))
    if (RA < 0.0) {
        RA += 360.0
    } else if (RA > 360.0) {
        RA -= 360.0
    }

    // local mean time of rising or setting
    var T = (RA + floor(L / 90.0) * 90.0 - floor(RA / 90.0) * 90.0) / 15.0 + H - t * 0.06571 - 6.622
    if (T < 0.0) {
        T += 24.0
    } else if (T > 24.0) {
        T -= 24.0
    }

    // convert to UTC, then to the calendar's time zone
    val UT = T - lngHour
    // The zone offset comes in milliseconds, and 3.6E6 ms is one hour, so a +1 h zone adds 1.0;
    // getOffset at the calendar's instant includes daylight saving.
    val localT = calendar.timeZone.getOffset(calendar.timeInMillis) / 3.6E6 + UT
    // The local time is wrapped once into 0..24, so an event just before midnight UTC still lands
    // on the right clock hour.
    if (localT < 0.0) {
        return localT + 24.0
    }
    return if (localT > 24.0) localT - 24.0 else localT
}

/**
 * appWidgetKey(7) is "appWidget-7".
 */
fun appWidgetKey(id : Int) : String {
    return "appWidget-$id"
}

fun currentThreadId(): Long = Thread.currentThread().id

/**
 * Plain Euclidean distance in the plane: the points (0,0) and (3,4) are 5 apart.
 */
fun distance2D(x1: Double, y1: Double, x2: Double, y2: Double): Double {
    val a = Math.pow((x1 - x2), 2.0)
    val b = Math.pow((y1 - y2), 2.0)

    return Math.sqrt(b + a)
}

/**
 * Length of the root prefix of path, using the platform separator ('/' on Android). "/usr" gives
 * 1, "c:/x" gives 3, "c:" gives 2, and a relative path gives 0.
 */
fun rootLength(path: String): Int {
    val sep = File.separatorChar
    val prefixCount = path.indexOf(sep)
    if (prefixCount == 0) {
        // UNC network path, e.g. \\server\share
        if (path.length > 1 && path[1] == sep) {
            val index2 = path.indexOf(sep, 2)
            if (index2 >= 0) {
                // share name found
                val index3 = path.indexOf(sep, index2 + 1)
                // "//host/share/x" has separators at 6 and 12, so the root "//host/share/" is 13
                // characters long; without the separator after the share, the whole path is the
                // root.
                return if (index3 < 0) path.length else index3 + 1
            }
            return 1 // only the host name found
        }
        return 1 // The whole path is a root
    }
    // prefixCount is the index of the first separator, so path[prefixCount - 1] is the last
    // character before it.
    if (prefixCount > 0 && path[prefixCount - 1] == ':') {
        // the part before the first separator ends with a colon which means it matches c:\
        return prefixCount + 1
    }
    // A path with no separator that ends with a colon, such as "c:", is a drive root in full.
    if (prefixCount == -1 && path.endsWith(':')) {
        return path.length
    }
    return 0
}


object AppHelpers {

    /**
     * From its name and its one caller (the last argument of the LoMedia photo-page request,
     * loadImagesCoroutine): a new random UUID as a string, one for each request.
     */
    @JvmStatic
    fun uuid(): String = java.util.UUID.randomUUID().toString()

    /**
     * [modifier] padded by 16 dp at both sides, [top] dp above and [bottom] dp below; bits 4 and 8
     * of [defaults] stand for the defaults of [top] and [bottom] (0 dp), as in
     * zc.AppHelpers.applyVerticalPadding: the padding of the map overlay's text rows.
     */
    @JvmStatic
    fun applyVerticalPadding(
        modifier: androidx.compose.ui.Modifier,
        top: Float,
        bottom: Float,
        defaults: Int,
    ): androidx.compose.ui.Modifier {
        // Bits 4 and 8 of defaults override top and bottom independently; other bits are ignored
        // here.
        val topPadding = if ((defaults and 4) != 0) 0.0f else top
        val bottomPadding = if ((defaults and 8) != 0) 0.0f else bottom
        return modifier.padding(start = 16.dp, top = topPadding.dp, end = 16.dp, bottom = bottomPadding.dp)
    }

    @JvmField
    var enabled: Boolean = false

    /**
     * Attaches the web link [url] to [point] as a URL attachment with the optional [label]
     * (GeoDataExtra.a with AttachType.URL, the form WaypointActions copies links in); the point gets
     * its extra data first when it has none. False when the link could not be stored (for
     * example an empty url).
     */
    @JvmStatic
    fun addPoint(point: Point, url: String, label: String?): Boolean {
        // A point without extra data gets a new GeoDataExtra assigned before the link is added, so
        // the point is changed even when storing the link fails.
        val extra = point.e ?: GeoDataExtra().also { point.e = it }
        return extra.a(locus.api.objects.extra.AttachType.URL, label, url)
    }

    const val DEFAULT_VALUE = 0

    /**
     * Shows a stored dashboard on the activity, or offers to install the default ones when none is
     * stored (the top-level selectDefaultTheme, for the callers of AppHelpers).
     */
    @JvmStatic
    fun selectDefaultTheme(activity: BaseDrawerActivity) = app.helpers.selectDefaultTheme(activity)

    /**
     * Copies the app's default dashboards from the assets into the dashboard directory (the
     * top-level installDefaultDashboards, for the callers of AppHelpers).
     */
    @JvmStatic
    fun installDefaultDashboards() = app.helpers.installDefaultDashboards()

    /**
     * The fragment's view model, created on first access (fragment-ktx createViewModelLazy) from
     * the store, the creation extras and the factory that the producers return; a null factory
     * producer uses the fragment's default factory.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <VM : androidx.lifecycle.ViewModel> createViewModelLazy(
        owner: androidx.fragment.app.Fragment,
        viewModelClass: kotlin.reflect.KClass<VM>,
        storeProducer: Function0<*>,
        extrasProducer: Function0<*>,
        factoryProducer: Function0<*>?,
    ): Lazy<VM> = owner.createViewModelLazy(
        viewModelClass,
        storeProducer as () -> androidx.lifecycle.ViewModelStore,
        extrasProducer as () -> androidx.lifecycle.viewmodel.CreationExtras,
        factoryProducer as (() -> androidx.lifecycle.ViewModelProvider.Factory)?,
    )

    /**
     * The browser package that launchCustomTab chose for custom tabs; null until found.
     */
    @JvmStatic
    private var customTabPackage: String? = null

    /**
     * Reads the platform's emoji consistency set through reflection, so this compiles and runs on
     * any API level; nothing is cached, and each access repeats the lookup.
     */
    @get:JvmName("getEmojiConsistencySet")
    @JvmStatic
    val emojiConsistencySet: Set<IntArray>
        get() {
            // A missing class or method, a null result, a result that is not a Set, or any
            // Throwable gives an empty set.
            return try {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                val result = method.invoke(null) ?: return emptySet()
                val set = result as Set<*>
                // A single element that is not an IntArray turns the whole result into an empty
                // set, not a filtered one.
                for (element in set) {
                    if (element !is IntArray) return emptySet()
                }
                @Suppress("UNCHECKED_CAST")
                set as Set<IntArray>
            } catch (t: Throwable) {
                emptySet<IntArray>()
            }
        }

    /**
     * Reads back hours and minutes from a time row, as [hour, minute].
     */
    @JvmStatic
    fun getHourMinuteTag(textView: TextView): IntArray {
        val tag = textView.tag
        // A two-element int array tag, as bindTimeRow stores it, is returned as the same array
        // instance, not a copy, so writing into the result changes the tag.
        if (tag != null && tag is IntArray && tag.size == 2) return tag
        // Without such a tag, the first "<h>h:<m>m" in the text is parsed: "12h:5m" gives [12, 5],
        // and text with no match gives [0, 0].
        val matcher = Pattern.compile("(\\d{1,2})h:(\\d{1,2})m").matcher(textView.text.toString())
        return if (matcher.find()) {
            intArrayOf(ParseTools.parseInt(0, matcher.group(1)), ParseTools.parseInt(0, matcher.group(2)))
        } else {
            intArrayOf(0, 0)
        }
    }

    /**
     * Packs two floats into a single long, [x] in the high and [y] in the low 32 bits.
     */
    @JvmStatic
    fun pack(x: Float, y: Float): Long {
        val high = x.toRawBits().toLong()
        // As with packIntPair, the mask keeps the sign bit of y's raw bits out of the high half
        // that holds x.
        return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    /**
     * Halves both packed floats: pack(2f, 4f).halfOffset() equals pack(1f, 2f).
     */
    @JvmStatic
    fun Long.halfOffset(): Long {
        return pack(highFloat / 2, lowFloat / 2)
    }

    @JvmStatic
    val Long.highFloat: Float
        get() = Float.fromBits((this shr 32).toInt())

    @JvmStatic
    val Long.lowFloat: Float
        get() = Float.fromBits((this and 0xffffffffL).toInt())

    /**
     * Compares raw bits, so +0f and -0f count as different, while two NaNs with identical bits
     * count as equal.
     */
    @JvmStatic
    inline fun Long.isSameOffset(other: Long): Boolean =
        this == other

    /**
     * pack(1f, 2f) prints as "Point(x=1.0, y=2.0)".
     */
    @JvmStatic
    fun offsetToString(packed: Long): String {
        return "Point(x=" + packed.highFloat + ", y=" + packed.lowFloat + ")"
    }

    /**
     * True only for a static method of an enum class that is either values() with no parameters or
     * valueOf(String).
     */
    @JvmStatic
    fun isEnumSyntheticMethod(member: Member): Boolean {
        if (member is Method) {
            if (member.declaringClass.isEnum && Modifier.isStatic(member.modifiers)) {
                // A static values() with no parameters skips this block and returns true; any
                // other name must be valueOf with exactly one String parameter, or the result is
                // false.
                if (member.name != "values" || member.parameterTypes.size != 0) {
                    if (member.name != "valueOf") return false
                    val parameterTypes = member.parameterTypes
                    if (parameterTypes.singleOrNull() != String::class.java) return false
                }
                return true
            }
        }
        return false
    }

    /**
     * Replaces dir/lookups.dat with contents as UTF-8 text, the writeText default, after logging
     * its length and target directory.
     */
    @JvmStatic
    fun writeLookupsFile(dir: File, contents: String) {
        o.Logger.debug("Writing lookups file of length: " + contents.length + " to " + dir.absolutePath)
        File(dir, "lookups.dat").writeText(contents)
    }

    @JvmStatic
    fun launchCustomTab(customTab: CustomTabsIntent, context: Context, url: Uri, fallback: UrlCallback) {
        // The referrer extra names this app, in android-app form, as the source of the page.
        customTab.intent.putExtra("android.intent.extra.REFERRER", Uri.parse("android-app://" + context.packageName))

        // The chosen package is kept in customTabPackage across calls, and only a null value triggers the
        // lookup again. A call that finds no candidate therefore repeats the whole lookup next
        // time.
        var packageToUse = customTabPackage
        // Lookup path: find the default handler of a probe http URL, list every activity that
        // handles it, and keep those whose package also answers the custom-tabs service action.
        if (packageToUse == null) {
            val manager = context.packageManager
            val webIntent = Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"))
            val defaultResolve = manager.resolveActivity(webIntent, 0)
            val defaultBrowserName =
                if (defaultResolve == null) null else defaultResolve.activityInfo.packageName
            val resolveResults = manager.queryIntentActivities(webIntent, 0)
            val chromeBrowserFound: MutableList<String> = ArrayList<String>()
            for (info in resolveResults) {
                val serviceIntent = Intent()
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
                serviceIntent.setPackage(info.activityInfo.packageName)
                // A package counts as a candidate only if it resolves the custom-tabs service;
                // plain browsers without it are left out.
                if (manager.resolveService(serviceIntent, 0) != null) {
                    chromeBrowserFound.add(info.activityInfo.packageName)
                }
            }
            // No candidate leaves the cache null, so the next call repeats the lookup; a single
            // candidate is taken without checking the default.
            if (chromeBrowserFound.isEmpty()) {
                customTabPackage = null
            } else if (chromeBrowserFound.size == 1) {
                customTabPackage = chromeBrowserFound[0]
            } else {
                // With several candidates and a default handler present, defaultIsBrowser becomes
                // true as soon as any handler of the probe URL declares both data authorities and
                // data paths.
                if (!TextUtils.isEmpty(defaultBrowserName)) {
                    var defaultIsBrowser = false
                    try {
                        val pm: PackageManager = context.packageManager
                        val resolved: MutableList<ResolveInfo> =
                            pm.queryIntentActivities(webIntent, PackageManager.GET_RESOLVED_FILTER)
                        if (!resolved.isEmpty()) {
                            for (info in resolved) {
                                val filter = info.filter
                                if (filter == null) continue
                                if (filter.countDataAuthorities() == 0) continue
                                if (filter.countDataPaths() == 0) continue
                                if (info.activityInfo == null) continue
                                defaultIsBrowser = true
                                break
                            }
                        }
                    } catch (e: RuntimeException) {
                        logError(LogCategory.CORE, null) { "Runtime exception while getting specialized handlers" }
                    }
                    // The default handler is used only if no such handler was found and the
                    // default is itself a candidate; otherwise the fixed package names are tried
                    // in order, and none matching leaves the cache null.
                    if (!defaultIsBrowser && chromeBrowserFound.contains(defaultBrowserName)) {
                        customTabPackage = defaultBrowserName
                    } else {
                        // no usable default browser, prefer the Chrome channels in this order
                        if (chromeBrowserFound.contains("com.android.chrome")) {
                            customTabPackage = "com.android.chrome"
                        } else if (chromeBrowserFound.contains("com.chrome.beta")) {
                            customTabPackage = "com.chrome.beta"
                        } else if (chromeBrowserFound.contains("com.chrome.dev")) {
                            customTabPackage = "com.chrome.dev"
                        } else if (chromeBrowserFound.contains("com.google.android.apps.chrome")) {
                            customTabPackage = "com.google.android.apps.chrome"
                        }
                    }
                } else {
                    // With no default handler, the same fixed order of package names decides.
                    if (chromeBrowserFound.contains("com.android.chrome")) {
                        customTabPackage = "com.android.chrome"
                    } else if (chromeBrowserFound.contains("com.chrome.beta")) {
                        customTabPackage = "com.chrome.beta"
                    } else if (chromeBrowserFound.contains("com.chrome.dev")) {
                        customTabPackage = "com.chrome.dev"
                    } else if (chromeBrowserFound.contains("com.google.android.apps.chrome")) {
                        customTabPackage = "com.google.android.apps.chrome"
                    }
                }
            }
            packageToUse = customTabPackage
        }
        // A chosen package that is not installed, or no package at all, sends the fallback's URL
        // (not url) to IntentTools.viewUri.
        if (packageToUse != null && IntentTools.isPackageInstalled(packageToUse)) {
            // NEW_TASK lets launchUrl start the tab from a context that is not an Activity.
            customTab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            customTab.intent.setPackage(packageToUse)
            customTab.launchUrl(context, url)
        } else {
            IntentTools.viewUri(context, fallback.url, arrayOf("com.android.chrome"))
        }
    }

    /**
     * Tints the toggle drawable with the color for the merged layout and button drawable states.
     */
    @JvmStatic
    fun updatePasswordToggleView(
        textInputLayout: TextInputLayout,
        passwordToggleView: CheckableImageButton,
        tintList: ColorStateList?,
    ) {
        var drawable = passwordToggleView.drawable
        // Only a stateful tint list with a drawable present changes anything; a stateless or null
        // tint list leaves the toggle as it is.
        if (passwordToggleView.drawable != null && tintList != null && tintList.isStateful) {
            val layoutState = textInputLayout.drawableState
            val toggleViewState = passwordToggleView.drawableState
            // The layout's states come first and the toggle's states follow, so the colour
            // reflects, for example, a focused layout and a checked toggle at once.
            val mergedState = IntArray(layoutState.size + toggleViewState.size)
            System.arraycopy(layoutState, 0, mergedState, 0, layoutState.size)
            System.arraycopy(toggleViewState, 0, mergedState, layoutState.size, toggleViewState.size)
            val color = tintList.getColorForState(mergedState, tintList.defaultColor)
            // mutate gives this button its own drawable state, so the tint does not reach other
            // views that share the same drawable resource.
            drawable = drawable.mutate()
            drawable.setTintList(ColorStateList.valueOf(color))
            passwordToggleView.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    fun applyIconTint(
        textInputLayout: TextInputLayout,
        button: CheckableImageButton,
        tintList: ColorStateList?,
        mode: PorterDuff.Mode?,
    ) {
        // Unlike updatePasswordToggleView, a null or stateless tint list is still applied, and a
        // null list removes the tint.
        var drawable = button.drawable
        if (drawable != null) {
            drawable = drawable.mutate()
            if (tintList != null && tintList.isStateful) {
                val layoutState = textInputLayout.drawableState
                val buttonState = button.drawableState
                // copyOf lengthens the layout's states with zeros, and the arraycopy then fills
                // that tail with the button's states.
                val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, layoutState.size, buttonState.size)
                drawable.setTintList(
                    ColorStateList.valueOf(tintList.getColorForState(mergedState, tintList.defaultColor))
                )
            } else {
                // A stateless tint list is applied as it is and keeps following the drawable's own
                // state.
                drawable.setTintList(tintList)
            }
            if (mode != null) {
                drawable.setTintMode(mode)
            }
        }
        // setImageDrawable runs only when mutate returned a new instance, so the button is not
        // re-bound to the drawable it already shows.
        if (button.drawable !== drawable) {
            button.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    fun bindColorPicker(dialog: ItemEditBase?, root: View, viewId: Int, color: Int): ColorPickerPanelView {
        // The view with viewId must be a ColorPickerPanelView, or the cast throws.
        val panel = root.findViewById<View>(viewId) as ColorPickerPanelView
        // The colour is assigned before the listener is attached, so this initial value does not
        // reach updateItem through it; a null dialog makes the listener do nothing.
        panel.color = color
        // every change of the colour refreshes the edited item (its preview) of the dialog
        panel.onColorChangedListener = { dialog?.updateItem() }
        return panel
    }

    /**
     * Updates focus, click and accessibility state from the attached listeners.
     */
    @JvmStatic
    fun setImageResourceId(
        checkableImageButton: CheckableImageButton,
        listener: View.OnLongClickListener?,
    ) {
        // Click listeners are read from the button itself, while the long-click state comes only
        // from the listener argument.
        val hasOnClickListeners = checkableImageButton.hasOnClickListeners()
        val hasOnLongClickListeners = listener != null
        val focusable = hasOnClickListeners || hasOnLongClickListeners
        checkableImageButton.setFocusable(focusable)
        checkableImageButton.setClickable(hasOnClickListeners)
        checkableImageButton.setPressable(hasOnClickListeners)
        // Before Android O, a focusable button with only a click listener keeps its current
        // long-clickable setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || !focusable || hasOnLongClickListeners) {
            checkableImageButton.setLongClickable(hasOnLongClickListeners)
        }
        // 1 and 2 are the platform's importantForAccessibility YES and NO values.
        checkableImageButton.setImportantForAccessibility(if (focusable) 1 else 2)
    }

    @JvmStatic
    fun readPhotoAttachments(extra: GeoDataExtra): List<BravaLioPhotoAttachment> {
        // The photo attachments are stored as a JSON list under extra key 315, the same key
        // putPhotoAttachments writes.
        val json = extra.k(315).toString()
        // Dates inside the JSON are parsed with the yyyy-MM-dd pattern.
        val adapters = arrayOf<Any>(MoshiAdapterDate(arrayOf("yyyy-MM-dd"), null))
        var list: List<BravaLioPhotoAttachment>? = null
        try {
            @Suppress("UNCHECKED_CAST")
            list = app.json.JsonFactory.create(adapters, null, 6)
                .adapter<Any>(com.squareup.moshi.Types.newParameterizedType(List::class.java, BravaLioPhotoAttachment::class.java), com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null)
                .fromJson(json) as List<BravaLioPhotoAttachment>?
        } catch (e: Exception) {
            logWarn(LogCategory.CORE, e) { "fromJsonList(BravaLioPhotoAttachment, " + json.length + " chars)" }
        }
        // Malformed JSON is logged as a warning with its length, and like a null parse it gives an
        // empty list instead of failing.
        return list ?: emptyList()
    }

    @JvmStatic
    fun putPhotoAttachments(extra: GeoDataExtra, photoAttachments: List<BravaLioPhotoAttachment>) {
        // Serializes the list to JSON under key 315, with the same date pattern that
        // readPhotoAttachments uses, and overwrites whatever was stored there.
        extra.b(
            315,
            app.json.JsonFactory.create(arrayOf<Any>(MoshiAdapterDate(arrayOf("yyyy-MM-dd"), null)), null, 6)
                .adapter<Any>(List::class.java, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null)
                .toJson(photoAttachments)
        )
    }

    @JvmStatic
    fun readReviews(extra: GeoDataExtra): BravaLioReviews? {
        // Reviews are stored as a JSON object under extra key 316, the key putReviews writes.
        val json = extra.k(316).toString()
        var reviews: Any? = null
        val moshi = app.json.JsonFactory.create(arrayOf<Any>(), null, 6)
        try {
            reviews = moshi.adapter<Any>(BravaLioReviews::class.java, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null).fromJson(json)
        } catch (e: Exception) {
            logWarn(LogCategory.CORE, e) { "fromJson(BravaLioReviews, " + json.length + " chars)" }
        }
        // A parse failure, which is logged as a warning, or a JSON null gives null.
        return reviews as BravaLioReviews?
    }

    @JvmStatic
    fun putReviews(extra: GeoDataExtra, reviews: BravaLioReviews) {
        // Serializes the reviews to JSON under key 316 and replaces any earlier value.
        extra.b(316, app.json.JsonFactory.create(arrayOf<Any>(), null, 6).adapter<Any>(BravaLioReviews::class.java, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null).toJson(reviews))
    }

    /**
     * Shows the given hours and minutes in [textView] and keeps them as its tag.
     */
    @JvmStatic
    fun readTracksFromIntent(activity: BaseActivity, intent: Intent): List<*> {
        // Reads a serialized Track list from the content Uri stored in the
        // INTENT_EXTRA_TRACKS_FILE_URI extra; without that extra, the result is an empty list.
        if (!intent.hasExtra("INTENT_EXTRA_TRACKS_FILE_URI")) return emptyList<Track>()
        // The extra must hold a Uri; this cast runs before the try block.
        val uri =
            intent.getParcelableExtra<Parcelable>("INTENT_EXTRA_TRACKS_FILE_URI") as Uri
        var dis: DataInputStream? = null
        try {
            dis = DataInputStream(activity.contentResolver.openInputStream(uri))
            // The whole stream is read into memory and handed to Storable.parseList as one byte
            // array.
            return locus.api.objects.Storable.Companion.parseList(Track::class.java, dis.readBytes())
        } catch (e: Exception) {
            // A failed open, read or parse is logged, when CORE's priority allows, and ends with
            // an empty list.
            if (LogCategory.CORE.minPriority.value <= 6) {
                o.Logger.error(e, "SendToAppHelper", "readDataFromUri($uri)")
            }
        } finally {
            // The stream is closed on success and on failure alike, and also when it was never
            // opened.
            weltatra.android.locus.core.utils.StreamUtils.closeQuietly(dis)
        }
        return emptyList<Track>()
    }

    @JvmStatic
    fun bindTimeRow(
        activity: Context,
        hour: Int,
        minute: Int,
        layout: LinearLayout,
        textView: TextView,
    ) {
        // Hours and minutes become one duration in milliseconds: 1 h 30 min is 5,400,000 ms,
        // formatted as HH_MM.
        val hourMillis = TimeUnit.HOURS.toMillis(hour.toLong())
        val value: String = FormatTools.formatDuration(TimeUnit.MINUTES.toMillis(minute.toLong()) + hourMillis, CoordinateFormat.HH_MM).toString()
        textView.setText(value)
        // The tag keeps the raw values, which getHourMinuteTag returns before trying to parse the
        // text.
        textView.setTag(intArrayOf(hour, minute))
        // Clicking anywhere on the row opens a time picker bound to the same hour, minute and
        // views.
        layout.setOnClickListener(app.activity2.TimePickerClickListener(activity, hour, minute, layout, textView))
    }

    @JvmStatic
    fun scaleTypeOf(value: Int): ImageView.ScaleType {
        // Maps the stored integer to a scale type; 4, negatives and any unlisted value give
        // CENTER, and no value gives MATRIX.
        return when (value) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }
    }

    @JvmStatic
    fun collectMissing(values: Set<*>, existing: Set<*>, tag: String?) {
        val missing = LinkedHashSet<String>()
        for (value in values as Set<String>) {
            if (!existing.contains(value)) {
                missing.add(value)
            }
        }
    }

    private inline fun logDebug(category: LogCategory, message: () -> String) {
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message(), null)
        }
    }

    /**
     * inline with a lambda: the message is built only when CORE-style categories allow priority 5,
     * so callers may concatenate freely.
     */
    private inline fun logWarn(category: LogCategory, error: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message(), error)
        }
    }

    /**
     * Same gate as logWarn at priority value 6; launchCustomTab uses it with no Throwable
     * attached.
     */
    private inline fun logError(category: LogCategory, error: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message(), error)
        }
    }
}
