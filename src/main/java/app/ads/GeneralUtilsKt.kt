/*
 * Top-level helpers shared across the app, grouped by region: rounding and interpolation math, 2D
 * points packed as two floats in one Long, OpenGL texture-matrix transforms, a blocking coroutine
 * runner, screen and track setup, a Retrofit call wrapper that turns failures into ErrorInfo,
 * converters between JsonReader/JsonWriter and org.json trees, and SpannableStringBuilder
 * appenders. The helpers keep no state of their own. Each point function that returns a point
 * builds it through packPoint and reads its inputs through getX and getY. The JSON readers and
 * writers recurse into each other for nested values, and the span helpers all end in
 * appendStyledText or appendImage. The JvmName annotation fixes the class name Java code sees for
 * these functions.
 */
@file:JvmName("GeneralUtilsKt")

package app.ads

import app.dialog.BaseDrawerActivity
import actions.BackIconListener
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.opengl.Matrix
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import android.view.ViewGroup
import buttons.PanelButtonsSetup
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.utils.errors.DradeniaErrorResponse
import com.dradenia.android.library.core.utils.graphics.spans.TypefaceSpanEx
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils as OkHttpUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.sync.data.network.model.results.ResponseResult
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import android.content.Context
import app.db2.BaseItemsDatabase
import app.util7.AppUtils
import app.error.ErrorInfo
import app.errors.parse
import app.graphics.ColorUtils
import weltatra.android.locus.core.utils.DrawableUtils
import app.graphics.IconBuilder
import app.graphics.DefaultOptions
import android.text.style.ImageSpan
import app.review.ReviewTaskLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import svg.render.ContainerViews
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Circle
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import app.track4.TrackUtils
import weltatra.android.locus.R
import app.toast.Toaster as Toasts
import notifications.AppNotification
import notifications.NotificationAction
import notifications.NotificationPriority
import notifications.NotificationSource
import notifications.NotificationState
import notifications.NotificationType
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.locus.intents.IntentApiHelper
import track.TrackWrapper
import tasks.StartServiceTask
import texts.TextSupplier
import app.context.Texts
import weltatra.android.locus.core.utils.DisplayUtils
import o.Scheduler
import java.io.IOException
import java.io.InputStream
import okio.source
import java.util.Date

const val NO_VALUE = 0

/**
 * Rounds the scaled difference instead of truncating it, e.g. start 10, stop 20, fraction 0.25
 * gives 10 + round(2.5) = 13; fractions outside 0..1 extrapolate past the ends.
 */
fun lerpInt(start: Int, fraction: Float, stop: Int): Int =
    start + Math.round((stop - start).toDouble() * fraction).toInt()

// region { Kotlin Utils }

/**
 * Index of the given value in the options, or 0 if it is not there.
 */
fun indexOf(value: String?, vararg array: String): Int {
    // Returns at the first match, so duplicates resolve to the earliest index; a match at index 0
    // and a missing value both give 0.
    array.forEachIndexed { index, item ->
        if (item == value) return index
    }
    return 0
}

/**
 * A LinkedHashSet receiver is changed in place and returned, while any other collection is copied
 * first, so callers must not rely on the receiver staying unchanged. Order of first appearance is
 * kept and duplicates collapse. An empty other returns the receiver as is, even when it is null.
 */
fun <T> Collection<T>?.merge(other: Collection<T>): Collection<T>? {
    if (other.isEmpty()) {
        return this
    }
    if (this == null) {
        return other
    }
    if (this is LinkedHashSet<T>) {
        this.addAll(other)
        return this
    }
    val set = LinkedHashSet(this)
    set.addAll(other)
    return set
}

/**
 * Splits what is left after count - 1 gaps of spacing into count sizes, giving the remainder one
 * pixel at a time to the first items. For example, total 101, count 3, spacing 5 leaves 91, so
 * base 30 with remainder 1 gives [31, 30, 30]. Count must be positive, since 0 throws
 * ArithmeticException in the division.
 */
fun splitSizes(total: Int, count: Int, spacing: Int): ArrayList<Int> {
    val available = total - (count - 1) * spacing
    val base = available / count
    val remainder = available % count
    val list = ArrayList<Int>(count)
    for (i in 0 until count) {
        list.add((if (i < remainder) 1 else 0) + base)
    }
    return list
}

// endregion

// region { d6 Utils }

// endregion

// region { Offset utils }

fun getX(value: Long): Float = Float.fromBits((value shr 32).toInt())

/**
 * The mask keeps only the low 32 bits, so the sign of the whole Long does not leak into y.
 */
fun getY(value: Long): Float = Float.fromBits((value and 0xffffffffL).toInt())

/**
 * Packs x and y the way [getX] and [getY] read them back: the float bits of x in the high 32 bits,
 * those of y in the low 32 bits.
 */
private fun packPoint(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

/**
 * Works per component, e.g. (5, 3) minus (2, 1) is (3, 2), packed back into a Long.
 */
fun subtractPoints(first: Long, second: Long): Long {
    return packPoint(getX(first) - getX(second), getY(first) - getY(second))
}

fun addPoints(first: Long, second: Long): Long {
    val x = getX(first)
    val sumX = getX(second) + x
    val y = getY(first)
    return packPoint(sumX, getY(second) + y)
}

fun scalePoint(zoomFactor: Float, point: Long): Long {
    return packPoint(getX(point) * zoomFactor, getY(point) * zoomFactor)
}

fun dividePoint(divisor: Float, point: Long): Long {
    return packPoint(getX(point) / divisor, getY(point) / divisor)
}

/**
 * Sums x1*x2 and y1*y2, e.g. (1, 2)·(3, 4) = 3 + 8 = 11.
 */
fun dotProduct(value1: Long, value2: Long): Float {
    val x = getX(value1)
    val productX = getX(value2) * x
    val y = getY(value1)
    return getY(value2) * y + productX
}

/**
 * Divides by the Euclidean length, so (3, 4) with length 5 becomes (0.6, 0.8). A zero vector
 * throws instead of dividing by zero.
 */
fun normalize(point: Long): Long {
    val x = getX(point)
    val squareX = getX(point) * x
    val y = getY(point)
    val length = Math.sqrt((getY(point) * y + squareX).toDouble()).toFloat()
    if (length > 0.0f) {
        return dividePoint(length, point)
    }
    throw IllegalArgumentException("Can't get the direction of a 0-length vector")
}

/**
 * Fraction 0 gives start and 1 gives stop; values outside that range extrapolate.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return fraction * stop + (1.0f - fraction) * start
}

/**
 * Fast approximation of the cube root.
 */
fun fastCbrt(value: Float): Float {
    // Starts from an estimate built directly from the float's bit pattern, then sharpens it with
    // two Newton steps for x³ = value (x - (x - value/x²)/3). Precision is limited to what those
    // two steps reach, and the steps divide by the estimate squared.
    val estimate = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3L).toInt() + 709952852)
    val refined = estimate - (estimate - value / (estimate * estimate)) * 0.33333334f
    return refined - (refined - value / (refined * refined)) * 0.33333334f
}

// endregion

// region { Matrix utils }

fun rotateTextureMatrix(
    rotationRadians: Float,
    stMatrix: FloatArray,
) {
    // Moves the origin to the texture centre, rotates about the z axis and moves back, so the
    // texture turns around (0.5, 0.5) rather than its corner. The radians are converted because
    // Matrix.rotateM takes degrees. The matrix is changed in place.
    Matrix.translateM(stMatrix, 0, 0.5f, 0.5f, 0.0f)
    Matrix.rotateM(stMatrix, 0, Math.toDegrees(rotationRadians.toDouble()).toFloat(), 0.0f, 0.0f, 1.0f)
    Matrix.translateM(stMatrix, 0, -0.5f, -0.5f, 0.0f)
}

/**
 * Mirrors only the vertical texture coordinate about 0.5, so v becomes 1 - v and u stays as it is;
 * the matrix is changed in place.
 */
fun flipTextureMatrix(stMatrix: FloatArray) {
    Matrix.translateM(stMatrix, 0, 0.0f, 0.5f, 0.0f)
    Matrix.scaleM(stMatrix, 0, 1f, -1f, 1f)
    Matrix.translateM(stMatrix, 0, -0.0f, -0.5f, 0.0f)
}

// endregion

// region { Coroutine utils }

fun <T> runBlockingInterruptible(block: suspend CoroutineScope.() -> T): T {
    // clears the interrupted flag of the current thread
    Thread.interrupted()
    // With the flag cleared, an interrupt delivered before this call does not abort the blocking
    // wait; an interrupt during the wait still can.
    return runBlocking { block() }
}

// endregion

// region { Project utils }

fun setupTopAppBar(bindingContainer: ContainerViews, activity: BaseDrawerActivity, title: Any) {
    // The content view is set before any child is used, and each optional view is cast as
    // nullable, so a container without a top bar or button panel is simply skipped.
    activity.setContentView(bindingContainer.root as ViewGroup)
    val topAppBar = bindingContainer.topAppBar as TopAppBarView?
    if (topAppBar != null) {
        // An Int title goes to the resource-id overload; anything else is used as a CharSequence,
        // or as its toString() when it is not one.
        if (title is Int) topAppBar.setTitle(title) else topAppBar.setTitle(title as? CharSequence ?: title.toString())
    }
    if (topAppBar != null) {
        topAppBar.setIconBack(BackIconListener(activity, 0))
    }
    val panelButtons = bindingContainer.panelButtons as PanelButtons?
    if (panelButtons != null) {
        IntentApiHelper.addInsetsListener(panelButtons, PanelButtonsSetup())
    }
}

fun startGcOfflinizer(
    appContext: Context,
    intent: Intent,
    useLiveApi: Boolean,
    includeGallery: Boolean,
    skipDownloaded: Boolean,
    onlySpoilers: Boolean
) {
    // The four flags travel as intent extras under these fixed keys, so the service reading them
    // must use the same names.
    intent.putExtra("EXTRA_USE_LIVE_API", useLiveApi)
    intent.putExtra("EXTRA_INCLUDE_GALLERY", includeGallery)
    intent.putExtra("EXTRA_SKIP_DOWNLOADED", skipDownloaded)
    intent.putExtra("EXTRA_ONLY_SPOILERS", onlySpoilers)
    val source = kotlin.Pair("GcOfflinizerService", "start")
    // The start task runs after a 250 ms delay on the scheduler, not at once, so this returns
    // before the service starts.
    Scheduler.postDelayed(250L, StartServiceTask(appContext, intent, true, false, source, 1))
}

/**
 * Chooses one of three storage paths from the request. A visible track is inserted into the
 * invisible folder as a temporary track. Otherwise a non-negative lastUpdated is taken as the
 * target folder id, and failing that a non-negative lastChecked names an existing item to
 * overwrite in its current folder. If both are negative it throws. On success the review task is
 * posted to run later, and the id is returned.
 */
fun addTrack(request: TrackWrapper): Long {
    val track = request.track
    val db = AppUtils.getTracksDatabase()
    val trackId: Long
    if (request.visible) {
        trackId = BaseItemsDatabase.insertItem(db, track, Folder.folderInvisibleId, null, 28)

        // keep only the new track
        val ids = db.getAllTempTracks2(false)
        val count = ids.size
        for (i in 0 until count) {
            val id = ids.get(i)
            if (id != trackId) {
                BaseItemsDatabase.deleteItemDefault(db, id, false, 4)
                TrackUtils.stopGuideTrackDefault(id, null, 6)
            }
        }
    } else {
        val folderId = request.lastUpdated
        if (folderId >= 0L) {
            trackId = db.insertTrackItem(track, folderId)
        } else {
            val existingId = request.lastChecked
            if (existingId < 0L) {
                throw IllegalStateException("Unable to handle 'add' request")
            }
            BaseItemsDatabase.saveItemDefault(db, track, db.getItemFolderId(existingId), request.lastChecked)
            trackId = request.lastChecked
        }
    }
    // -1 is the failure value from the insert; the user gets an error toast and the same -1 is
    // returned, and no review task is posted.
    if (trackId == -1L) {
        Toasts.showError(R.string.problem_with_storing_data)
        return -1L
    }
    val mapItem = TrackUtils.getMapTrackItem(track, false, false, 14)
    Scheduler.postDelayed(0L) { ReviewTaskLambda(request, mapItem, trackId).invoke() }
    return trackId
}

fun createSaveTrackNotification(trackId: Long): AppNotification {
    // get track
    val track = AppUtils.getTracksDatabase().getItem(trackId) as Track

    // create notification texts
    val title = Texts.getString(R.string.track_record)
    // The track text falls back to an empty string when it is null, so the message is still
    // formatted.
    val text = Texts.formatString(arrayOf<Any>(track.b ?: ""), R.string.track_X_saved)
    val icon = IconBuilder().apply {
        iconResId = R.drawable.ic_notify_track_record_saved
        options = DefaultOptions.NOTIFICATION
    }
    // The icon is compressed to PNG bytes, which is the form AppNotification takes; it is stored
    // unread with no actions.
    val iconData = DrawableUtils.compressToPng(icon.build())

    // create notification
    return AppNotification(
        0, title, text, iconData, Date(), "channel_info",
        NotificationPriority.NORMAL, NotificationSource.SYSTEM, NotificationType.INFO,
        NotificationAction.NONE, null, null,
        NotificationAction.NONE, null, null,
        NotificationAction.NONE, null, NotificationState.UNREAD
    )
}

fun createCircle(location: Location, radius: Float, color: Int, drawOnTop: Boolean): Circle {
    val circle = Circle()
    circle.G0 = location
    // A negative radius is clamped to 0; any other value is kept.
    circle.H0 = if (radius < 0.0f) 0.0f else radius
    circle.J0 = drawOnTop
    val style = GeoDataStyle()
    style.f(DisplayUtils.getDpPixels(1.0f), color)
    // The second colour keeps the RGB and uses a quarter of the alpha with integer division, e.g.
    // alpha 255 gives 63 and alpha 3 gives 0.
    style.j(androidx.core.graphics.ColorUtils.setAlphaComponent(color, Color.alpha(color) / 4))
    circle.f = style
    return circle
}

// endregion

// region { Body/IO Utils }

fun InputStream.asSource(): okio.Source {
    return this.source()
}

/**
 * Runs the call synchronously on the current thread, so execute() failures such as IOException
 * reach the caller; only the error handling after it is guarded. A 2xx with a non-null body yields
 * an OK result. A 2xx with a null body, e.g. 204, falls through to the error path with an empty
 * error text.
 */
fun <T> executeEx(call: retrofit2.Call<T>): ResponseResult<T> {
    val defaultLogger: ILogger = LoggerDefault
    val response = call.execute()
    val successful = if (response.raw().isSuccessful) response else null
    if (successful != null) {
        val body = successful.body()
        if (body != null) {
            return ResponseResult(ErrorInfo.ok(), body)
        }
    }
    try {
        val errorBody: ResponseBody? = response.errorBody()
        // A missing error body reads as an empty string, so the logging and parsing below always
        // get a non-null text.
        val bytes = if (errorBody != null) errorBody.bytes() else ByteArray(0)
        val text = String(bytes, Charsets.UTF_8)
        val category = LogCategory.GENERAL
        if (category.level.priority <= 2) {
            val raw: Response = response.raw()
            (Logger.instance ?: defaultLogger).verbose(
                Logger.getTag(category, null),
                "executeEx(), result: " + raw.code + ", '" + raw.message + "', msg: " + text
            )
        }
        // The text is parsed into a structured error only for a JSON response; any other content
        // type leaves it null, and the result is then built from the raw response.
        val errorResponse: DradeniaErrorResponse? =
            if (OkHttpUtils.isJsonResponse(response.raw())) {
                DradeniaErrorResponse.parse(text)
            } else {
                null
            }
        if (category.level.priority <= 2) {
            val raw: Response = response.raw()
            (Logger.instance ?: defaultLogger).verbose(
                Logger.getTag(category, null),
                "executeEx(), result: " + raw.code + ", '" + raw.message + "', status: " + errorResponse
            )
        }
        val errorCode = errorResponse?.errorCode
        val error: ErrorInfo
        if (errorCode != null) {
            // Three codes replace the server message with a local string; the SYNCHRONIZATION_*
            // codes and unknown codes keep the server's message. Each case maps to its own fixed
            // ErrorInfo code, and unknown codes share 14199.
            when (errorCode) {
                "CLIENT_UNSUPPORTED_VERSION" -> {
                    val message = Texts.getString(R.string.app_version_require_update)
                    error = ErrorInfo(
                        11121,
                        com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                        TextSupplier(message, 15)
                    )
                }
                "MAINTENANCE" -> {
                    val message = Texts.getString(R.string.server_maintenance)
                    error = ErrorInfo(
                        11120,
                        com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                        TextSupplier(message, 16)
                    )
                }
                "SYNCHRONIZATION_UNFINISHED" -> {
                    val message = errorResponse.message
                    error = ErrorInfo(14101, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.message = message
                    error.details = ""
                    error.action = null
                }
                "SYNCHRONIZATION_ALREADY_FINISHED" -> {
                    val message = errorResponse.message
                    error = ErrorInfo(14102, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.message = message
                    error.details = ""
                    error.action = null
                }
                "FIREBASE_ID_TOKEN_INVALID" -> {
                    val message = Texts.getString(R.string.unable_to_load_your_profile)
                    error = ErrorInfo(14112, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.message = message
                    error.details = ""
                    error.action = null
                }
                "SYNCHRONIZATION_USER_RESOURCES_LOCKED" -> {
                    val message = errorResponse.message
                    error = ErrorInfo(14103, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.message = message
                    error.details = ""
                    error.action = null
                }
                else -> {
                    val message = errorResponse.message
                    error = ErrorInfo(14199, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.message = message
                    error.details = ""
                    error.action = null
                }
            }
        } else {
            error = OkHttpUtils.buildErrorResult(null, response.raw())
        }
        // A non-blank incident id is appended after a blank line. With the empty details set
        // above, the details become just "\n\nIncident: <id>".
        if (errorResponse != null) {
            val incidentId = errorResponse.incidentId
            if (incidentId != null && !incidentId.isBlank()) {
                val details = error.details
                error.details = "$details\n\nIncident: ${errorResponse.incidentId}"
            }
        }
        return ResponseResult(error)
    } catch (e: Exception) {
        // Any failure while reading or parsing the error body is logged and replaced by the
        // generic error built from the raw response, so a malformed body never escapes as an
        // exception.
        val category = LogCategory.GENERAL
        if (category.level.priority <= 6) {
            (Logger.logger ?: defaultLogger).e(Logger.getTag(category, null), "executeEx()", e)
        }
        return ResponseResult(OkHttpUtils.buildErrorResult(null, response.raw()))
    }
}

// endregion

// region { JsonUtils }

fun JSONObject?.getNestedJsonObject(keys: Array<String>): JSONObject? {
    // Resolve keys up to the next-to-last level
    var temp: JSONObject? = this
    // Walks only the first size - 1 keys, and the last key is left for the caller, e.g. ["a", "b",
    // "c"] returns the object under "a" then "b". An empty or one-key array returns the receiver;
    // a missing or non-object step returns null.
    for (i in 0 until keys.size - 1) {
        temp = temp?.optJSONObject(keys[i]) ?: return null
    }
    return temp
}

/**
 * Appends into base when one is given, changing it, or else into a new list. A null array adds
 * nothing, so the result is base as it was or an empty list.
 */
fun JSONArray?.toStringList(base: ArrayList<String>? = null): ArrayList<String> =
    (base ?: ArrayList()).apply {
        if (this@toStringList != null) {
            for (i in 0 until this@toStringList.length()) {
                add(this@toStringList.getString(i))
            }
        }
    }

/**
 * The reader must be at the start of an array; the whole array is consumed, closing bracket
 * included.
 */
fun JsonReader.readStringList(): ArrayList<String> {
    val list = ArrayList<String>()
    beginArray()
    while (hasNext()) {
        list.add(nextString())
    }
    endArray()
    return list
}

/**
 * The reader must be at the start of an object. Nested arrays and objects recurse through
 * readJsonArray and this method. Every number is read as a double, so 5 is stored as 5.0. A JSON
 * null, or any other token, throws IllegalStateException.
 */
fun JsonReader.readJsonObject(): JSONObject {
    val json_value = JSONObject()
    beginObject()
    while (hasNext()) {
        // read name and get value
        val key = nextName()
        val token = peek()

        // resolve token type
        if (JsonToken.BEGIN_ARRAY == token) {
            json_value.put(key, readJsonArray())
        } else if (JsonToken.BEGIN_OBJECT == token) {
            json_value.put(key, readJsonObject())
        } else if (JsonToken.BOOLEAN == token) {
            json_value.put(key, nextBoolean())
        } else if (JsonToken.NUMBER == token) {
            json_value.put(key, nextDouble())
        } else if (JsonToken.STRING == token) {
            json_value.put(key, nextString())
        } else {
            throw IllegalStateException("unexpected json token: $token")
        }
    }
    endObject()
    return json_value
}

/**
 * Mirrors readJsonObject for arrays: element order is kept, numbers become doubles and null tokens
 * throw.
 */
fun JsonReader.readJsonArray(): JSONArray {
    val json_value = JSONArray()
    beginArray()
    while (hasNext()) {
        // get value of JSON item
        val token = peek()

        // resolve token type
        if (JsonToken.BEGIN_ARRAY == token) {
            json_value.put(readJsonArray())
        } else if (JsonToken.BEGIN_OBJECT == token) {
            json_value.put(readJsonObject())
        } else if (JsonToken.BOOLEAN == token) {
            json_value.put(nextBoolean())
        } else if (JsonToken.NUMBER == token) {
            json_value.put(nextDouble())
        } else if (JsonToken.STRING == token) {
            json_value.put(nextString())
        } else {
            throw IllegalStateException("unexpected json token: $token")
        }
    }
    endArray()
    return json_value
}

@Throws(IOException::class)
fun JsonWriter.writeJsonObject(json_The_Data: JSONObject) {
    try {
        beginObject()
        val keys: Iterator<String> = json_The_Data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            when (val value: Any = json_The_Data.get(key)) {
                is String -> {
                    name(key).value(value)
                }
                is Number -> {
                    name(key).value(value)
                }
                is Boolean -> {
                    name(key).value(value)
                }
                is JSONObject -> {
                    name(key).writeJsonObject(value)
                }
                is JSONArray -> {
                    name(key).writeJsonArray(value)
                }
                else -> {
                    throw JSONException("unable to write field: $value")
                }
            }
        }
        endObject()
    } catch (e: JSONException) {
        throw IOException(e)
    }
}

@Throws(IOException::class)
fun JsonWriter.writeJsonArray(json_The_Data: JSONArray) {
    try {
        beginArray()
        var i = 0
        while (i < json_The_Data.length()) {
            val value: Any = json_The_Data.get(i)
            when (value) {
                is String -> {
                    this.value(value)
                }
                is Number -> {
                    this.value(value)
                }
                is Boolean -> {
                    this.value(value)
                }
                is JSONObject -> {
                    writeJsonObject(value)
                }
                is JSONArray -> {
                    writeJsonArray(value)
                }
                else -> {
                    throw JSONException("unable to write field: $value")
                }
            }
            i++
        }
        endArray()
    } catch (e: JSONException) {
        throw IOException(e)
    }
}

/**
 * Get JSONObject from given parent object with requested name. If such
 * does not exists, generate it and add it to parent.
 */
@Throws(JSONException::class)
fun getOrCreateJsonObject(name: String, parent: JSONObject): JSONObject {

    // check if this item exists
    try {
        // getJSONObject throws when the key is missing and also when its value is not an object.
        // In that case the existing value, e.g. a string, is overwritten by the new empty object.
        return parent.getJSONObject(name)
    } catch (e: JSONException) {
        // ignore, expected behavior
    }

    // create new object
    val child = JSONObject()
    parent.put(name, child)
    return child
}

// endregion

// region { Resource/Rendering Utils }

fun SpannableStringBuilder.appendWithSeparator(text: String, separator: String) {
    // Empty text adds nothing, not even a separator. The separator goes only between pieces, e.g.
    // "a" then "b" with ", " gives "a, b" with no leading separator.
    if (text.isEmpty()) {
        return
    }
    if (length > 0) {
        append(separator)
    }
    append(text)
}

/**
 * Turns the argument into a drawable and attaches it as an image span over one appended space. A
 * drawable with options is resized to the option size, a bitmap is wrapped and resized the same
 * way, and a resource id is built through IconBuilder, with id 0 taking the var_empty drawable.
 * Any other type logs a warning and appends nothing.
 */
fun SpannableStringBuilder.appendImage(
    iconIdOrDrawable: Any,
    applyColor: DefaultOptions? = null,
    alphaAdjust: Int = 2
) {
    // resolve drawable on different params
    val bitmap: Drawable = when (iconIdOrDrawable) {
        is Drawable -> {
            // apply color to drawable, if it has been specified
            if (applyColor != null) {
                DrawableUtils.resizeDrawable(iconIdOrDrawable, applyColor.size)
            } else iconIdOrDrawable
        }
        is Bitmap -> {
            if (applyColor != null) DrawableUtils.bitmapToDrawable(iconIdOrDrawable, applyColor.size) else DrawableUtils.fromBitmap(iconIdOrDrawable)
        }
        is Int -> {
            IconBuilder().apply {
                iconResId = if (iconIdOrDrawable != 0) iconIdOrDrawable else R.drawable.var_empty
                options = applyColor
            }.buildDrawable()
        }
        else -> {
            val category = LogCategory.GENERAL
            if (category.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.getTag(category, null),
                    "appendImage($iconIdOrDrawable), incorrect parameters",
                    null
                )
            }
            return
        }
    }

    // create image flag and apply to string
    val index = length
    append(" ")
    // The second ImageSpan argument is the vertical alignment, and the default 2 is ImageSpan's
    // ALIGN_CENTER. The span covers exactly the one space appended above.
    setSpan(ImageSpan(bitmap, alphaAdjust), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableStringBuilder.appendBitmapWithText(bitmap: Bitmap, text: String?) {
    // The bitmap is sized to the menu-icon size; null or blank text leaves just the image, with no
    // trailing space.
    appendImage(DrawableUtils.bitmapToDrawable(bitmap, DefaultOptions.MENU_ICON.size), alphaAdjust = 2)

    if (text == null || text.isBlank()) return
    append(" ").append(text)
}

fun SpannableStringBuilder.appendStyledText(
    text: CharSequence,
    scaleFactor: Float = 1f,
    typeface: Typeface = Typeface.DEFAULT,
    style: Int = 0,
    color: Int = 0,
    isCrossed: Boolean = false,
    isSuperscript: Boolean = false,
    separator: String = ""
) {
    // Empty text is skipped entirely, separator included. Each span covers only the newly appended
    // text, so earlier text keeps its own styling. Zero for style and color means no span, so a
    // fully transparent colour (0) cannot be applied this way.
    if (text.isEmpty()) return

    // add separator between texts
    if (length > 0) append(separator)

    val start = length
    append(text)

    // apply style
    if (scaleFactor != 1f) {
        setSpan(RelativeSizeSpan(scaleFactor), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (color != 0) {
        setSpan(ForegroundColorSpan(color), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (typeface != Typeface.DEFAULT) {
        setSpan(TypefaceSpanEx(typeface), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (style != 0) {
        setSpan(StyleSpan(style), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (isCrossed) {
        setSpan(StrikethroughSpan(), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (isSuperscript) {
        setSpan(SuperscriptSpan(), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun createStyledText(text: CharSequence, style: Int = 0, color: Int = 0): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    // Every option except style and color is passed at its no-op value, so at most a colour span
    // and a style span are added to the fresh builder.
    builder.appendStyledText(text, 1.0f, Typeface.DEFAULT, style, color, false, false)
    return builder
}

/**
 * [appendStyledText] in the form its Java callers use: the defaults mask tells, as in a Kotlin
 * default-argument call, which arguments take their default (bit 2 scaleFactor = 1, bit 4 typeface
 * = default, bit 8 style = none, bit 16 color = none, bit 32 isCrossed = false, bit 64
 * isSuperscript = false, bit 128 separator = ""). A null typeface also means the default.
 */
fun SpannableStringBuilder.appendStyledText(
    text: CharSequence,
    scaleFactor: Float,
    typeface: Typeface?,
    style: Int,
    color: Int,
    isCrossed: Boolean,
    isSuperscript: Boolean,
    defaults: Int
) {
    // This form has no separator argument, so it always passes an empty separator.
    appendStyledText(
        text,
        if ((defaults and 2) != 0) 1f else scaleFactor,
        if ((defaults and 4) != 0 || typeface == null) Typeface.DEFAULT else typeface,
        if ((defaults and 8) != 0) 0 else style,
        if ((defaults and 16) != 0) 0 else color,
        if ((defaults and 32) != 0) false else isCrossed,
        if ((defaults and 64) != 0) false else isSuperscript,
        ""
    )
}

/**
 * [appendImage] in the form its Java callers use: the defaults mask tells which arguments take
 * their default (bit 2 applyColor = none, bit 4 alphaAdjust = 2, the centred alignment of the
 * image span).
 */
fun SpannableStringBuilder.appendImageWithDefaults(
    iconIdOrDrawable: Any,
    applyColor: DefaultOptions?,
    alphaAdjust: Int,
    defaults: Int
) {
    // Flag values other than 2 and 4 are ignored here.
    appendImage(
        iconIdOrDrawable,
        if ((defaults and 2) != 0) null else applyColor,
        if ((defaults and 4) != 0) 2 else alphaAdjust
    )
}

// endregion

// region { Camera utils }

// endregion

// region { Compose Utils }

// endregion
