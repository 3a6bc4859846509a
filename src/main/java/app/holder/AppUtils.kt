package app.holder

import app.persistent3.asComposable
import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Trace
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import com.google.openlocationcode.OpenLocationCode
import com.google.openlocationcode.OpenLocationCode.CodeArea
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.locus.ui.CrsTransforms
import app.locus.ui.ProjTransformer
import app.geoid.GeoidHelper
import app.attachments.ui.AttachmentsPanel
import app.attachments.detail.ItemListBuilder
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentActions
import app.attachments.detail.AttachmentEditorLambda
import app.attachments.detail.AttachmentFileImporter
import app.attachments.detail.AttachmentHost
import availability.PathAvailability
import map.geo.CalibrationPoint
import callbacks.MultiCallback
import app.callbacks2.ContinuationLambda
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.settings.SettingsAltitude
import com.dradenia.locus.settings.AppSettings
import app.locus.background.PaidStorage
import app.ui6.ComponentsKt as Components
import app.ui6.ChipGroup
import app.ui6.ResourceImage
import app.ui6.AnnotatedText
import app.context.AppContextHolder as AppContext
import core.Device
import app.context.ResourceUtils
import app.camera8.split
import app.datepicker.DateFilter
import app.datepicker.PresetItemContent
import app.datepicker.FromDate
import app.datepicker.CustomRange
import app.datepicker.PresetSelectAction
import app.datepicker.ToDate
import app.datepicker.DatePreset
import app.draw2.DependencyFactory
import app.prefs.ActionCoroutine
import effects.AutoActionEffect
import fileio.FileHeaders
import app.file.StorageFile
import files.DocFileReader
import geocoding.AddressConverter
import weltatra.android.locus.core.utils.StreamUtils
import app.locus.util2.LocusUtils
import localmaps.LocalMaps
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import app.map.action.MapContent
import app.map.action.createLocal
import app.map.action.createOnline
import mapfile.MapFileFormatException
import app.map3.MapLayer
import weltatra.android.locus.R
import app.toast.ToastDuration
import app.toast.MessageType
import app.toast.Toaster
import app.toast.ToastBuilder
import uiutils.UiUtils
import app.dialog.BaseDrawerActivity
import layout.measure.ActionDispatcher
import app.ui.actions.CallbackDispatcher
import onlinemaps.OnlineMaps
import app.convert.parseDoubleOrZero
import app.convert.parseInt
import app.convert.parseIntOr
import media.MediaKind
import permissions.PermissionRequests
import app.picker.PickerContract
import app.coordinate.SwitchProvider
import app.crs.ProjStrings
import app.geocode.AndroidGeocoder
import nmea2.TrackerConstants
import servicemaps.ServiceMaps
import app.storage.StorageRoots
import app.connectivity.StringUtils
import org.locationtech.jts.util.AssertionFailedException
import app.xml.XmlReader
import xmlhandlers.ConfigTagHandler
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.StringTokenizer
import java.util.regex.Pattern

abstract class AppUtils {
    companion object {
        const val ZERO_VALUE = 0

        /**
         * The one holder of these helpers (the companion itself). From its caller:
         * BaseActivity reaches [saveBasicSettings] through it.
         */
        @JvmStatic
        fun getInstance(): Companion = this

        /**
         * Writes what the app keeps of its basic settings to disk before the app's content may be
         * destroyed. From its caller (BaseActivity's destroy step "save base settings"): the
         * values (PaidStorage prim/sec/test, the default preferences of AppSettings) commit each
         * set value at once, but clear/remove go through apply(); committing an empty edit
         * waits until those queued writes are on disk.
         */
        fun saveBasicSettings() {
            // The four storages are read as nullable, so a missing storage or one without
            // preferences is skipped by the safe calls rather than failing the whole save.
            for (storage in arrayOf(PaidStorage.prim, PaidStorage.sec, PaidStorage.test, PaidStorage.quaternaryInstance)) {
                storage?.mPrefs?.edit()?.commit()
            }
            // AppSettings.preferences is read only after PaidStorage.isInitialized() returns true;
            // before that, only the storage loop above runs.
            if (PaidStorage.isInitialized()) {
                AppSettings.preferences.edit().commit()
            }
        }

        /**
         * Returns an altitude correction chosen by the settings, or 0.0 when no source supplies
         * one. When the resource forbids the manager, the negated geoid model offset at the
         * location is used directly; for example, an offset of 45.3 at the point yields -45.3.
         */
        @JvmStatic
        fun getAltitude(loc: Location): Double {
            // check if the altitude manager is allowed
            if (ResourceUtils.getBooleanRes(R.bool.param_allow_altitude_manager, true)) {
                if (SettingsAltitude.altitudeManagerEnabled.value) {
                    // The stored source setting is converted to Int before matching. Source 0
                    // returns the configured offset unchanged, 1 returns the negated geoid offset,
                    // and 2 returns the negated altitude of TrackerConstants.geoidSeparation when
                    // it is enabled. Any other value falls through to 0.0.
                    when (SettingsAltitude.altitudeManagerSource.value.toInt()) {
                        0 -> return SettingsAltitude.altitudeManagerOffset.value.toDouble()
                        1 -> {
                            val alt: Double = GeoidHelper.getGeoid().getOffset(loc.longitude, loc.latitude)
                            // When StringUtils.isValid rejects the geoid value, no other source is
                            // tried; the method falls through to the final 0.0.
                            if (StringUtils.isValid(alt)) {
                                return alt * -1.0
                            }
                        }
                        2 -> {
                            val device = TrackerConstants.geoidSeparation
                            if (device.isEnabled) {
                                return device.getAltitude() * -1.0
                            }
                        }
                    }
                }
            } else {
                // When the resource disallows the manager, the geoid model offset is used
                // without checking the settings.
                val alt = GeoidHelper.getGeoid().getOffset(loc.longitude, loc.latitude)
                if (StringUtils.isValid(alt)) {
                    return -1.0 * alt
                }
            }
            return 0.0
        }


        /**
         * The application context for which isInstantApp was last computed. Together the two
         * fields form a one-entry cache that is read and written under the lock of
         * isInstantAppContext.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * The cached instant-app answer. Null means it has not been computed, and it is cleared
         * before every recomputation.
         */
        @JvmField
        var isInstantApp: Boolean? = null

        @JvmStatic
        @Synchronized
        fun isInstantAppContext(context: Context): Boolean {
            // Return cached values if already computed for the current application context
            val appContext = context.applicationContext
            // The identity comparison (===) means that an equal but distinct context object still
            // triggers a recomputation.
            if (
                AppUtils.appContext !== null &&
                AppUtils.isInstantApp !== null &&
                appContext === AppUtils.appContext
            ) {
                return isInstantApp!!
            }

            // The flag is cleared first. If the lookup below throws, the next call's cache check
            // fails and the answer is computed again rather than taken from an old result.
            AppUtils.isInstantApp = null

            // From API 26 the PackageManager flag is read. Below that, the class-loader probe
            // decides, and ClassNotFoundException means a regular install.
            val isInstant: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val packageManager = appContext.packageManager
                val isInstant = packageManager.isInstantApp
                AppUtils.isInstantApp = isInstant
                isInstant
            } else {
                try {
                    val classLoader = context.classLoader
                    // Try loading a known class that is only accessible to Instant
                    // Apps.
                    classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    AppUtils.isInstantApp = true
                    true
                } catch (e: ClassNotFoundException) {
                    // Class not found, non-Instant Apps classloader
                    AppUtils.isInstantApp = false
                    false
                }
            }

            // The context is stored only after an answer exists, so the cache check always pairs
            // this context with this answer.
            AppUtils.appContext = appContext
            return isInstant
        }


        @JvmStatic
        fun isTreeUri(uri: Uri): Boolean {
            val paths = uri.pathSegments
            return paths.size >= 2 && "tree" == paths[0]
        }

        /**
         * Document URIs are checked first, so a document URI built under a tree returns its
         * document id, not the tree id. A tree URI that is not a document URI returns the tree id,
         * and anything else returns null.
         */
        @JvmStatic
        fun getDocumentId(uri: Uri): String? {
            return if (DocumentsContract.isDocumentUri(AppContext.app, uri)) {
                DocumentsContract.getDocumentId(uri)
            } else if (isTreeUri(uri)) {
                DocumentsContract.getTreeDocumentId(uri)
            } else {
                null
            }
        }


        /**
         * Searches each storage root for a file at the relative path s1 that holds the same
         * content as document b. The modification times must be equal. Then either the lengths
         * match, or the local file reports 0 bytes while the document is longer than 1000 bytes
         * and the first 1000 bytes of both are equal. The first root that passes wins. A null
         * document is logged as a warning and gives null, as does finding no match.
         */
        @JvmStatic
        fun findFileInRoots(b: StorageFile?, s1: String): File? {
            if (b == null) {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 5) {
                    (Logger.instance ?: LoggerDefault.instance).warn(
                        Logger.createTag(category, null),
                        "searchForFileInRoot(null, $s1), invalid file object",
                        null
                    )
                }
                return null
            }
            // StorageRoots.getRoots(false) decides which roots are searched and in what order, so
            // an earlier root shadows a later one that holds an equal file.
            for (file in StorageRoots.getRoots(false)) {
                val f = File(file, s1)
                // check if file exists
                if (f.exists() && f.lastModified() == b.document.lastModified()) {
                    // check for length
                    if (f.length() == 0L && b.document.length() > 0L) {
                        // When the local file reports 0 bytes but the document does not, the
                        // lengths cannot confirm a match, so content decides. Documents of 1000
                        // bytes or fewer skip this root silently: a 600-byte document against a
                        // 0-byte local file never matches, even with identical times.
                        if (b.document.length() < 1001L) {
                            continue
                        }
                        if (Arrays.equals(
                                FileHeaders.read(1000, f),
                                DocFileReader.readHeader(b, 1000)
                            )
                        ) {
                            return f
                        }

                    } else if (f.length() == b.document.length()) {
                        return f
                    }
                    // Reached when the times matched but neither the length test nor the header
                    // test passed. The debug line records both sides before the next root is
                    // tried.
                    val category = LogCategory.DEFAULT
                    if (category.level.priority <= 3) {
                        (Logger.instance ?: LoggerDefault.instance).debug(
                            Logger.createTag(category, null),
                            "searchForFileInRoot(" + b + ", " + s1 + "), exists, but invalid values, dir: " + f.isDirectory() + ", length:" + f.length() + " vs " + b.document.length() + ", lastModified:" + f.lastModified() + " vs " + b.document.lastModified(),
                            null
                        )
                    }
                }
            }
            return null
        }

        /**
         * Reflection handles for android.os.Trace on releases before API 29. isTraceEnabled fills
         * them lazily and they are kept for the life of the process.
         */
        @JvmField
        var isTagEnabledMethod: Method? = null

        /**
         * The value of Trace.TRACE_TAG_APP, read by reflection and passed to isTagEnabled. It
         * stays 0 until the first reflective lookup.
         */
        @JvmField
        var traceTagApp: Long = 0

        @JvmField
        var traceBeginMethod: Method? = null

        @JvmField
        var traceEndMethod: Method? = null

        @JvmField
        var traceCounterMethod: Method? = null

        /**
         * Starts true and turns false after the first NoSuchMethodError in suppressLayout, so
         * later calls on old releases skip the attempt.
         */
        @JvmField
        var suppressLayoutAvailable = true

        @JvmField
        var cachedIndex = -1

        /**
         * Determine if tracing is currently enabled.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            // From API 29 the public Trace.isEnabled answers. Below that, TRACE_TAG_APP and
            // isTagEnabled(long) are looked up once, cached, and the method is invoked statically.
            // An exception thrown inside isTagEnabled is rethrown as is when it is a
            // RuntimeException and wrapped otherwise. Any other failure, such as a missing field
            // or method, yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Trace.isEnabled()
            } else {
                // On older devices, systrace APIs are accessed via reflection.
                try {
                    // The field is copied into a local once, so the null check and the invoke use
                    // the same reference even if another thread writes the field in between.
                    var isTagEnabledMethod = isTagEnabledMethod
                    if (isTagEnabledMethod == null) {
                        val traceTagAppField = Trace::class.java.getField("TRACE_TAG_APP")
                        traceTagApp = traceTagAppField.getLong(null)
                        isTagEnabledMethod =
                            Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                        AppUtils.isTagEnabledMethod = isTagEnabledMethod
                    }
                    return requireNotNull(isTagEnabledMethod).invoke(
                        null,
                        traceTagApp
                    ) as Boolean
                } catch (e: Exception) {
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                    return false
                }
            }
        }


        /**
         * Decodes an Open Location Code string to its area. A full code, with eight characters
         * before its '+', is decoded directly. Anything else, including text the OpenLocationCode
         * constructor rejects (such as a code followed by a space and a place name), is passed to
         * parseShortCode.
         */
        @JvmStatic
        fun parseCoordinates(str: String): CodeArea? {
            // full code, with the separator on the 8th position
            try {
                if (OpenLocationCode(str).code.indexOf('+') != 8) {
                    return parseShortCode(str)
                }
            } catch (ignored: Exception) {
                return parseShortCode(str)
            }
            // The string is parsed a second time here. This line is reached only after the first
            // parse succeeded with the separator at index 8.
            return OpenLocationCode(str).decode()
        }

        /**
         * Expects "<short code> <place>". The part before the first space must parse and have its
         * '+' before index 8, meaning leading characters were left out; the rest is geocoded to
         * get a reference point. It returns null when parsing fails, when there is no space or the
         * space is at index 0, when no geocoder is present, when there is no result, or when
         * AddressConverter gives no point.
         */
        private fun parseShortCode(str: String): CodeArea? {
            try {
                val space = str.indexOf(" ")
                if (space <= 0) {
                    return null
                } else {
                    val code = OpenLocationCode(str.substring(0, space)).code
                    if (code.indexOf('+') < 0) {
                        return null
                    }
                    if (code.indexOf('+') >= 8) {
                        return null
                    }
                }
            } catch (ignored: Exception) {
                return null
            }
            val space = str.indexOf(" ")
            if (space > 0) {
                val searchQuery = str.substring(space + 1)
                val sc = ArrayList<Address>()
                // When Geocoder.isPresent is false the list stays empty and the method ends with
                // null without calling AndroidGeocoder. Only the first entry of the list, with at
                // most one requested, is used.
                if (Geocoder.isPresent()) {
                    AndroidGeocoder().geocode(searchQuery, 1, null, sc)
                }
                val addr = sc.firstOrNull()
                if (addr != null) {
                    val point = AddressConverter.toPoint(addr)
                    if (point != null) {
                        var b = OpenLocationCode(str.substring(0, space))
                        val lat = point.location.latitude
                        val lon = point.location.longitude
                        val hTag = b.code
                        // short code, recover the missing prefix from the reference location
                        if (hTag.indexOf('+') != 8) {
                            // The reference latitude is clamped to [-90, 90] and the longitude
                            // wrapped into [-180, 180). For example, 190 becomes (190 % 360 + 360
                            // + 180) % 360 - 180 = -170.
                            val lat2 = Math.min(Math.max(lat, -90.0), 90.0)
                            val correctedLon = if (!(lon >= -180.0) || !(lon < 180.0)) (lon % 360.0 + 360.0 + 180.0) % 360.0 - 180.0 else lon
                            // diff counts the characters missing before the '+', and step is the
                            // size in degrees of the cell those characters select. With '+' at
                            // index 4, diff is 4 and step is 20^(2-2) = 1 degree; with '+' at
                            // index 6, diff is 2 and step is 20 degrees.
                            val diff = 8 - hTag.indexOf('+')
                            val step = Math.pow(20.0, (2 - diff / 2).toDouble())
                            // The missing prefix is borrowed from the reference point's own
                            // 10-digit code. The centre of the combined code is then compared with
                            // the reference point.
                            val helperCoords = OpenLocationCode(lat2, correctedLon, 10).code.substring(0, diff)
                            val fullCode = OpenLocationCode(helperCoords + hTag)
                            val area = fullCode.decode()
                            val plusLat = (area.southLatitude + area.northLatitude) / 2.0
                            var plusLon = (area.westLongitude + area.eastLongitude) / 2.0
                            val diffLat = plusLat - lat2
                            var resultLat = plusLat
                            // When the centre lies more than half a cell from the reference, it
                            // moves one cell toward it, so the nearest candidate wins. With step
                            // 1, a centre at 47.9 and a reference at 47.2 differ by 0.7 > 0.5, so
                            // the centre becomes 46.9. Latitude moves only if the result stays
                            // strictly inside the poles; longitude has no such bound.
                            if (diffLat > step / 2.0 && plusLat - step > -90.0) {
                                resultLat = plusLat - step
                            } else if (diffLat < -step / 2.0 && plusLat + step < 90.0) {
                                resultLat = plusLat + step
                            }
                            val diffLon = (area.westLongitude + area.eastLongitude) / 2.0 - correctedLon
                            if (diffLon > step / 2.0) {
                                plusLon -= step
                            } else if (diffLon < -step / 2.0) {
                                plusLon += step
                            }
                            // The area is re-encoded with the digit count of the combined code
                            // (its length minus the '+'), so the result keeps the precision of the
                            // code that was typed.
                            b = OpenLocationCode(resultLat, plusLon, fullCode.code.length - 1)
                        }
                        return b.decode()
                    }
                }
            }
            return null
        }

        /**
         * -1 means not computed yet. getMemoryThreshold fills it on first use and never refreshes
         * it.
         */
        @JvmField
        var cachedMemoryThreshold: Long = -1L

        /**
         * Get memory threshold to deduct the max memory for. This threshold
         * prevent app from getting killed.
         *
         * @return threshold in bytes
         */
        @JvmStatic
        fun getMemoryThreshold(): Long {
            // The system low-memory threshold from ActivityManager.MemoryInfo is used when it is
            // positive, capped at 256 MB (268435456 bytes). Only when the system reports 0 or less
            // does the device performance class pick a fixed size. Either result is cached.
            if (cachedMemoryThreshold == -1L) {
                val mi = (AppContext.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
                    ActivityManager.MemoryInfo().also {
                        getMemoryInfo(it)
                    }
                }

                val androidThreshold = mi.threshold
                if (androidThreshold > 0L) {
                    cachedMemoryThreshold = androidThreshold
                    // limit to 256 MB
                    if (androidThreshold > 268435456L) {
                        cachedMemoryThreshold = 268435456L
                        return 268435456L
                    }
                    return androidThreshold
                }

                // sizes in MB based on the device class
                val classMB = when (Device.getPerformanceClass().ordinal) {
                    // For example, ordinal 2 gives 32 MB, stored as 32 * 1048576 = 33554432 bytes.
                    // Ordinals 3 and 4 share 72 MB, and any ordinal above 4 throws.
                    0 -> 16L
                    1 -> 24L
                    2 -> 32L
                    3, 4 -> 72L
                    else -> throw NoWhenBranchMatchedException()
                }
                cachedMemoryThreshold = classMB * 1048576L
                return cachedMemoryThreshold
            } else {
                return cachedMemoryThreshold
            }
        }


        /**
         * Maps a URI to an absolute file path where possible. A plain content URI is asked for its
         * _data column and a file URI returns its path. Document and tree URIs are handled by
         * provider authority, and the external-storage, downloads and media providers are each
         * decoded differently. Unknown authorities, and plain URIs with other schemes, reach the
         * warning at the end and return null.
         */
        @JvmStatic
        fun getFilePathFromUri(uri: Uri): String? {
            if (!isTreeUri(uri) && !DocumentsContract.isDocumentUri(AppContext.app, uri)) {
                if ("content" == uri.scheme) {
                    return queryColumn(uri, "_data", null, null)
                }
                if ("file" == uri.scheme) {
                    // file
                    return uri.path
                }
            } else if ("com.android.externalstorage.documents" == uri.authority) {
                // external storage
                val documentId = getDocumentId(uri) ?: ""

                // Final target path
                val split = documentId.split(":").toTypedArray()
                val type = split[0]

                // The document id is split at ':' into a volume part and a path part; a missing id
                // becomes "". For example, "primary:Download/a.gpx" becomes <external storage
                // dir>/Download/a.gpx, and a prefix accepted by StorageRoots.isVolumeId becomes
                // /storage/<prefix>/<path>. An id with no ':' maps to the volume root through the
                // DIR_EMPTY marker, and any other prefix goes to handleNonPrimaryExternalVolume
                // with the path part.
                return when {
                    split.size == 1 ->
                        handleNonPrimaryExternalVolume(uri, "DIR_EMPTY")
                    type.equals("primary", ignoreCase = true) ->
                        "${Environment.getExternalStorageDirectory()}/${split[1]}"
                    StorageRoots.isVolumeId(type) ->
                        "/storage/$type/${split[1]}"
                    else ->
                        handleNonPrimaryExternalVolume(uri, split[1])
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // derive downloads URI
                val sdId = getDocumentId(uri) ?: ""
                // A blank id skips this branch and ends at the warning below. An id prefixed
                // "raw:" already holds the path and is returned with the prefix removed, so
                // "raw:/storage/emulated/0/Download/x.kml" becomes
                // "/storage/emulated/0/Download/x.kml".
                if (!sdId.isBlank()) {
                    if (sdId.startsWith("raw:")) {
                        return Pattern.compile("raw:").matcher(sdId).replaceFirst("")
                    }
                    // let's query whole provider
                    try {
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            sdId.toLong()
                        )
                        return queryColumn(contentUri, "_data", null, null)
                    } catch (e: Exception) {
                        val category = LogCategory.DEFAULT
                        if (category.level.priority <= 6) {
                            (Logger.instance ?: LoggerDefault.instance).error(
                                Logger.createTag(category, null),
                                "Downloads provider returned unexpected uri $uri",
                                e
                            )
                        }
                        return null
                    }
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                // media content provider
                val docId = getDocumentId(uri) ?: ""

                // Final target path
                val split = docId.split(":").toTypedArray()
                // The media id is split at ':'. The prefix picks the MediaStore table and the rest
                // is matched against _id, so "image:42" queries _data where _id=42 in the images
                // table. Any other prefix returns null at once, without the warning.
                val contentUri: Uri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> return null
                }

                // get real path
                return queryColumn(
                    contentUri,
                    "_data",
                    "_id=?",
                    arrayOf(split[1])
                )
            }

            // path was not found, print debug
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 5) {
                (Logger.instance ?: LoggerDefault.instance).warn(
                    Logger.createTag(category, null),
                    "getFullPath(Uri: , authority: ${uri.authority}, fragment: ${uri.fragment}, " +
                            "scheme: ${uri.scheme}, host: ${uri.host}, port: ${uri.port}, " +
                            "query: ${uri.query}, segments: ${uri.pathSegments}), unable to find valid absolute path",
                    null
                )
            }
            return null
        }

        /**
         * Finds the local path behind a document on a volume that cannot be named directly, by
         * matching the document against files under each storage root. A file document is matched
         * at relPath itself. For a directory, the first contained file that matches yields the
         * directory as its parent. When none matches, a temporary "<millis>.tmp" file is created,
         * matched and then deleted. A blank dirName, a document that is neither file nor
         * directory, or no match gives null.
         */
        @JvmStatic
        fun handleNonPrimaryExternalVolume(uri: Uri, dirName: String): String? {
            val relativePath = dirName
            if (relativePath.isBlank()) {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 5) {
                    (Logger.instance ?: LoggerDefault.instance).warn(
                        Logger.createTag(category, null),
                        "handleNonPrimaryExternalVolume($uri, $relativePath), invalid relative path",
                        null
                    )
                }
                return null
            }

            // Special handling for DIR_EMPTY
            val relPath = when {
                // DIR_EMPTY marks the volume root and becomes an empty relative path. A trailing
                // slash is dropped, so "Maps/" becomes "Maps".
                relativePath == "DIR_EMPTY" -> ""
                relativePath.endsWith("/") -> relativePath.substring(0, relativePath.length - 1)
                else -> relativePath
            }

            val b = StorageFile(Objects.requireNonNull(uri.toString()))

            if (b.document.isFile()) {
                findFileInRoots(b, relPath)?.let {
                    return it.absolutePath
                }
            } else if (b.document.isDirectory()) {
                // path is a directory, get any file inside it and get it's parent
                val filesIterator = b.listFiles(null).iterator()

                // if directory has some files in it, get parent of any file
                while (filesIterator.hasNext()) {
                    val file = filesIterator.next()
                    if (file.document.isFile()) {
                        val name = file.name
                        // With an empty relPath the child path is "/name"; java.io.File(parent,
                        // child) still resolves it under each root, just like "name".
                        findFileInRoots(file, "$relPath/$name")?.let {
                            return it.parent
                        }
                    }
                }
                // at this point directory has no files inside
                // try to create a file in directory so there will be at least one file inside
                // directory and attempt to get parent again
                var docFile: StorageFile? = null
                try {
                    val time = System.currentTimeMillis().toString()
                    // The temporary file gives an empty directory something to match. A new empty
                    // file has length 0 on both sides, so it passes findFileInRoots through the
                    // equal-length test once the times agree. If createFile2 returns null,
                    // findFileInRoots logs a warning and returns null.
                    docFile = b.createFile2("application/octet-stream", "$time.tmp")
                    findFileInRoots(docFile, "$relPath/$time.tmp")?.let {
                        return it.parent
                    }
                } finally {
                    // The delete runs whether the match returns early, fails, or creation throws.
                    // A null result from createFile2 leaves nothing to delete.
                    docFile?.document?.delete()
                }
            }
            // if this block is reached it means everything above is failed, return null
            return null
        }

        /**
         * Reads one column of the first row of a ContentResolver query as a string. A null cursor
         * or an empty result gives null. A column missing from the cursor makes
         * getColumnIndexOrThrow throw IllegalArgumentException to the caller. The cursor is closed
         * quietly in every case.
         */
        @JvmStatic
        fun queryColumn(uri: Uri, columnName: String, selection: String?, selectionArgs: Array<String>?): String? {
            val projection = arrayOf(columnName)
            var cursor: Cursor? = null
            try {
                cursor = AppContext.app.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    val column = cursor.getColumnIndexOrThrow(columnName)
                    return cursor.getString(column)
                }
                return null
            } finally {
                cursor?.let { StreamUtils.closeQuietly(it) }
            }
        }

        /**
         * From API 27, Activity.setShowWhenLocked is used. When showing, the keyguard is asked to
         * dismiss itself only if it is up while the device is not locked (no PIN, pattern or
         * password needed) and the activity is neither finishing nor destroyed; no callback is
         * passed. Before API 27, FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD are added or
         * cleared together.
         */
        @JvmStatic
        fun setShowOverLockScreen(activity: Activity, show: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setShowWhenLocked(show)
                if (show && !activity.isFinishing && !activity.isDestroyed) {
                    val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (keyguardManager.isKeyguardLocked && !keyguardManager.isDeviceLocked) {
                        keyguardManager.requestDismissKeyguard(activity, null)
                    }
                }
            } else {
                val window = activity.window
                if (show) {
                    window.addFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    )
                } else {
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    )
                }
            }
        }

        /**
         * Lets the activity turn the screen on when it comes to the front (the counterpart of
         * setShowOverLockScreen). Called by app.store.DispatchTask before it holds the screen on.
         */
        @JvmStatic
        fun setTurnScreenOn(activity: Activity, turnOn: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                activity.setTurnScreenOn(turnOn)
            } else if (turnOn) {
                // Before API 27 the same is requested through the window flag.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
        }

        /**
         * Compares two doubles by the binary exponent of their difference relative to the larger
         * magnitude; the result is true when |delta| / larger is below 2^-49. Example: 1.0 and 1.0
         * + 2^-52 give an exponent of -52, so true; 1.0 and 1.001 give about 2^-10, so false. An
         * exact zero difference returns true early, which also covers 0.0 against 0.0, where
         * larger would be zero.
         */
        @JvmStatic
        fun isApproximatelyEqual(value1: Double, value2: Double): Boolean {
            val delta = value2 - value1
            if (delta == 0.0) {
                return true
            }
            // values are equal when the binary exponent of the relative difference is -50 or less
            val larger = Math.max(Math.abs(value1), Math.abs(value2))
            // Shifting by 52 and masking with 0x7ff take the 11 exponent bits of the IEEE 754
            // double and drop the sign bit, so negative differences work the same way; subtracting
            // 1023 removes the exponent bias.
            val ieeeExp = (java.lang.Double.doubleToLongBits(delta / larger) shr 52 and 0x7ffL).toInt() - 1023
            return ieeeExp <= -50
        }


        /**
         * Replaces every pixel exactly equal to oldColor in all four ARGB channels. The new pixel
         * takes newColor's red, green and blue but keeps the replaced pixel's alpha, which is
         * oldColor's alpha. Example: old 0xFF00FF00 and new 0x80FF0000 turn matching pixels into
         * 0xFFFF0000. A mutable source is changed in place and returned; an immutable source is
         * left untouched and a new ARGB_8888 bitmap with the result is returned.
         */
        @JvmStatic
        fun replaceColor(src: Bitmap, oldColor: Int, newColor: Int): Bitmap {
            val picture: Bitmap
            val pixels = IntArray(src.width * src.height)

            // get pixels
            src.getPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
            picture = if (!src.isMutable) {
                Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            } else {
                src
            }

            // paint pixels
            for (k in pixels.indices) {
                if (pixels[k] == oldColor) {
                    // newColor and 0xFF is the blue byte, the same value Color.blue would return.
                    pixels[k] = Color.argb(pixels[k] ushr 24, Color.red(newColor), Color.green(newColor), newColor and 0xFF)
                }
            }
            picture.setPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
            return picture
        }


        /**
         * Reprojects calibration points in place. Each point's lon and lat are packed into one
         * interleaved array [x0, y0, x1, y1, ...], sent once through the transform from
         * "+proj=longlat " plus srcProj to destProj, and written back with x into lon and y into
         * lat. Afterwards the points hold coordinates in destProj's units rather than degrees.
         */
        @JvmStatic
        fun transformCoordinates(srcProj: String, destProj: String, points: ArrayList<CalibrationPoint>) {
            val aData = DoubleArray(points.size * 2)

            // fill temporary array
            for (i in points.indices) {
                val x = points[i].lon
                val y = points[i].lat
                aData[i * 2] = x
                aData[i * 2 + 1] = y
            }

            // do the transformation
            val trans: ProjTransformer = CrsTransforms.getTransformByCodes("+proj=longlat $srcProj", destProj)
            val aDataOut = trans.forward(aData)

            // fill points from data
            for (i in points.indices) {
                points[i].lon = aDataOut[i * 2]
                points[i].lat = aDataOut[i * 2 + 1]
            }
        }

        /**
         * Create tile info object from mapConfig data.
         * @param dataType data type
         * @param dataString data string
         * @return tile info object or null
         */
        @JvmStatic
        fun createMapConfigFromData(dataType: Int, dataString: String): MapConfig? {
            // Type 10 is parsed as XML and type 11 as line-based calibration text; an empty string
            // or any other type returns null. For type 11, the lines supply the map name and
            // datum, the projection name, and calibration points from "Point" lines or from the
            // MMPNUM/MMPXY/MMPLL group. The "Projection Setup" line turns the projection name into
            // a PROJ string. Any exception in the text parse is logged with the input length and
            // gives null.
            if (dataString.isNotEmpty()) {
                when (dataType) {
                    10 -> return createMapConfigFromXml(dataString)
                    11 -> {
                        try {
                            // create the map tile object
                            val tile = MapConfig()

                            val points: ArrayList<CalibrationPoint> = ArrayList()
                            val lines: ArrayList<String> = ArrayList()

                            // split the file to lines
                            val st = StringTokenizer(dataString, "\n")
                            // StringTokenizer merges consecutive newlines, so blank lines are
                            // dropped and do not count toward the line indices 1 and 4 tested
                            // below. A '\r' from CRLF text stays at the end of each line.
                            while (st.hasMoreTokens()) {
                                // add read line
                                lines.add(st.nextToken())
                            }

                            // Six or more non-empty lines are required. Fewer throw
                            // MapFileFormatException, which the outer catch logs before returning
                            // null.
                            if (lines.size <= 5) {
                                throw MapFileFormatException("Invalid data " + dataString + ", number of lines: " + lines.size)
                            }

                            // horSize stays -1 unless a Point line has field 13. projData holds
                            // the datum parameters from line index 4 and stays null when that line
                            // gives none.
                            var pixelSize: ArrayList<CalibrationPoint>? = null
                            var projection: String? = null
                            var projData: String? = null
                            var horSize = -1
                            for (i in lines.indices) {
                                // Each line is cut at ',' by split, and field 0 names the kind of
                                // line.
                                val data = split(lines[i], ',')

                                // read map name
                                if (i == 1 && data[0].startsWith("Map Projection").not() && data[0].startsWith("Point").not()) {
                                    // Index 1 is the second non-empty line. It is taken whole as
                                    // the map name unless it already starts a projection or point
                                    // line.
                                    tile.name = lines[i]
                                } else if (i == 4 && data[0].startsWith("Point").not()) {
                                    // line may contain map datum information
                                    val dataOffset = lines[i].indexOf(",")
                                    // Line index 4 supplies the datum: the text before its first
                                    // comma goes to ProjStrings.datumParams, and a line starting
                                    // with a comma leaves projData null.
                                    if (dataOffset > 0) {
                                        projData = ProjStrings.datumParams(lines[i].substring(0, dataOffset))
                                    }
                                    // map projection line
                                } else if (data[0].startsWith("Map Projection")) {
                                    // The projection name is field 1, trimmed of spaces and
                                    // control characters and lower-cased; "Map
                                    // Projection,Transverse Mercator,..." gives "transverse
                                    // mercator".
                                    projection = data[1].trim { it <= ' ' }.lowercase(Locale.ROOT)

                                    // points
                                } else if (data[0].startsWith("Point")) {
                                    // check for minimal array size
                                    if (data.size >= 11) {
                                        // Field 2 must be non-blank for the point to count. Fields
                                        // 2 and 3 become pixel x and y, each defaulting to 0 when
                                        // it does not parse.
                                        val desc = data[2].toString().trim { it <= ' ' }
                                        if (desc.isNotEmpty()) {
                                            val p = CalibrationPoint()
                                            p.x = parseIntOr(0, data[2]).toDouble()
                                            p.y = parseIntOr(0, data[3]).toDouble()
                                            // Latitude is the degrees in field 6 plus the minutes
                                            // in field 7 divided by 60, negated when field 8 is S;
                                            // 48 and 30.0 with S give -48.5. Longitude does the
                                            // same with fields 9 and 10 and W in field 11.
                                            var aLat = data[7].parseDoubleOrZero() / 60.0 + data[6].parseDoubleOrZero()
                                            if (aLat != 0.0 && data[8].trim { it <= ' ' }.equals("S", ignoreCase = true)) {
                                                aLat *= -1.0
                                            }
                                            var aLon = data[10].parseDoubleOrZero() / 60.0 + data[9].parseDoubleOrZero()
                                            if (aLon != 0.0 && data[11].trim { it <= ' ' }.equals("W", ignoreCase = true)) {
                                                aLon *= -1.0
                                            }
                                            if (data[13].length > 0) {
                                                horSize = parseIntOr(0, data[13])
                                            }
                                            val e = data[14].parseDoubleOrZero()
                                            val n = data[15].parseDoubleOrZero()
                                            // When both geographic values are zero, the point
                                            // falls back to fields 14 and 15 as easting and
                                            // northing, and the config is marked as not using the
                                            // datum. A point that is zero in all four fields is
                                            // skipped. useDatum therefore reflects the last
                                            // accepted point.
                                            if (aLat == 0.0 && aLon == 0.0) {
                                                if (n == 0.0 && e == 0.0) {
                                                    continue
                                                }
                                                p.lon = e
                                                p.lat = n
                                                tile.useDatum = false
                                                aLat = n
                                                aLon = e
                                            } else {
                                                p.lon = aLon
                                                p.lat = aLat
                                                tile.useDatum = true
                                            }

                                            // check if point has values
                                            if (aLon != 0.0 || aLat != 0.0) {
                                                // everything ok
                                                points.add(p)
                                            }
                                        }
                                    }
                                } else if (data[0].startsWith("Projection Setup")) {
                                    // check validity
                                    if (points.size < 2) {
                                        // By the Projection Setup line, at least two calibration
                                        // points must have been collected; otherwise a warning
                                        // toast is shown and null is returned without logging.
                                        // Point lines after this line do not count toward the
                                        // check.
                                        val ml = ToastBuilder(
                                            MessageType.WARNING,
                                            ToastDuration.MEDIUM
                                        )
                                        ml.text = "ERROR MESSAGE: not enough calibration points"
                                        ml.show(0L)
                                        return null
                                    }
                                    // The setup is applied only when a projection name was seen
                                    // and no projection is set yet, so a later Projection Setup
                                    // line does not replace an earlier result.
                                    if (projection != null && !StringUtils.hasText(tile.projection)) {
                                        // Origin, Parallel, Cent.Meridian, Scale/Scale Factor, False east/x, False north/y
                                        if (projection.lowercase(Locale.getDefault()).trim().equals("transverse mercator", ignoreCase = true)) {
                                            // Transverse Mercator reads field 1 as the parallel, 2
                                            // as the origin, 3 as the central meridian, 4 as the
                                            // scale and 5 as the false northing, and passes them
                                            // with projData to ProjStrings.transverseMercatorProj.
                                            // An empty field 2 leaves the projection unset.
                                            if (data.size > 4 && data[2].length > 0) {
                                                val origin = data[2].parseDoubleOrZero()
                                                val parallel = data[1].parseDoubleOrZero()
                                                val centMeridian = data[3].parseDoubleOrZero()
                                                val scale = data[4].parseDoubleOrZero()
                                                val falseNorth = data[5].parseDoubleOrZero()
                                                tile.setProjection(
                                                    ProjStrings.transverseMercatorProj(
                                                        origin,
                                                        parallel,
                                                        centMeridian,
                                                        scale,
                                                        falseNorth,
                                                        projData
                                                    )
                                                )
                                            }
                                        } else if (projection.lowercase(Locale.getDefault()).trim().contains("utm")) {
                                            // For UTM with field 2 present, the projection comes
                                            // from that longitude. For easting/northing points
                                            // (useDatum false) and a positive field 4, each
                                            // easting is shifted by x minus field 4, where x is
                                            // the projected easting of (lon0, 0). A field 4 of
                                            // 400000 against x = 500000 adds 100000 to every
                                            // point.
                                            if (data.size > 4 && data[2].length > 0) {
                                                val lon0 = data[2].parseDoubleOrZero()
                                                val scale = data[4].parseDoubleOrZero()
                                                tile.setProjection(ProjStrings.utmProjForLongitude(projData, lon0))
                                                if (!tile.useDatum && scale > 0.0) {
                                                    // shift points by the difference between the given
                                                    // false easting and the projected central meridian
                                                    val x = CrsTransforms.getTransformByCodes(
                                                        ProjStrings.longlatProj(),
                                                        tile.projection
                                                    ).forward2d(lon0, 0.0)[0]
                                                    for (point in points) {
                                                        point.lon -= scale - x
                                                    }
                                                }
                                                continue
                                            }
                                            // Without field 2, the UTM projection comes from the
                                            // horSize read from Point lines, or, for geographic
                                            // points, from the mean point longitude; points at
                                            // 14.2 and 14.6 give 14.4. With neither, no projection
                                            // is set and the config is rejected after the loop.
                                            if (horSize != -1) {
                                                tile.setProjection(ProjStrings.utmProj(projData, horSize, false))
                                            } else if (tile.useDatum) {
                                                var x = 0.0
                                                for (point in points) {
                                                    x += point.lon
                                                }
                                                tile.setProjection(ProjStrings.utmProjForLongitude(projData, x / points.size))
                                            }
                                        } else if (projection == "mercator") {
                                            // Only the exact lower-cased name "mercator" matches
                                            // here. It gets a fixed WGS84 Mercator string with a
                                            // zero central meridian and zero false offsets, and it
                                            // ignores projData.
                                            tile.setProjection("+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs")
                                        } else if (projection.equals("stereographic", ignoreCase = true)) {
                                            // Stereographic needs at least seven fields with field
                                            // 2 present. Fields 2 and 1 are the origin longitude
                                            // and latitude, then come the scale (3), false x (4),
                                            // false y (5) and latitude of true scale (6).
                                            // Locale.ENGLISH keeps '.' as the decimal mark in %f,
                                            // which prints six decimals such as 15.000000, and a
                                            // null projData becomes +datum=WGS84.
                                            if (data.size >= 7 && data[2].length > 0) {
                                                val lonOrigin = data[2].parseDoubleOrZero()
                                                val latOrigin = data[1].parseDoubleOrZero()
                                                val k = data[3].parseDoubleOrZero()
                                                val xOrigin = data[4].parseDoubleOrZero()
                                                val yOrigin = data[5].parseDoubleOrZero()
                                                val latTs = data[6].parseDoubleOrZero()
                                                val proj = String.format(
                                                    Locale.ENGLISH, "+proj=stere +lon_0=%f +lat_0=%f +k=%f +x_0=%f +y_0=%f +lat_ts=%f +ellps=WGS84 %s +units=m +no_defs",
                                                    lonOrigin,
                                                    latOrigin,
                                                    k,
                                                    xOrigin,
                                                    yOrigin,
                                                    latTs,
                                                    projData ?: "+datum=WGS84"
                                                )
                                                tile.setProjection(proj)
                                                continue
                                            }
                                            // Missing stereographic fields only log a warning. The
                                            // projection stays unset, so the config is rejected
                                            // after the loop.
                                            val category = LogCategory.DEFAULT
                                            if (category.level.priority <= 5) {
                                                (Logger.instance ?: LoggerDefault.instance).warn(
                                                    Logger.createTag(category, null),
                                                    "createFromDotMap(), invalid 'Stereographics' parameters: $data",
                                                    null
                                                )
                                            }
                                        } else {
                                            val projection2Check: String = projection.lowercase(Locale.getDefault()).trim()

                                            // Names containing "(sui)" or "swiss grid" get the
                                            // Swiss projection with the ch-1903 datum parameters;
                                            // every other name falls back to plain
                                            // longitude/latitude.
                                            if (projection2Check.contains("(sui)") || projection2Check.contains("swiss grid")) {
                                                tile.setProjection(ProjStrings.swissProj(ProjStrings.datumParams("ch-1903")))
                                            } else {
                                                tile.setProjection(ProjStrings.longlatProj())
                                            }
                                        }
                                    }
                                } else if (data[0].startsWith("MMPNUM")) {
                                    // calibration reference points
                                    val num = data[1].parseInt()
                                    // MMPNUM gives the count of reference points. Only a count of
                                    // 4 or more allocates the list, which is filled with empty
                                    // points that later lines update by index.
                                    if (num >= 4) {
                                        pixelSize = ArrayList(num)
                                        for (j in 0 until num) {
                                            pixelSize.add(CalibrationPoint())
                                        }
                                    }
                                } else if (data[0].startsWith("MMPXY")) {
                                    // calibration pixel index
                                    if (pixelSize!!.size > 3) {
                                        // MMPXY and MMPLL address the list by the 1-based index in
                                        // field 1, so MMPXY,2,... updates element 1. Both need an
                                        // earlier MMPNUM with at least 4 points; otherwise the
                                        // null list throws and the outer catch returns null.
                                        val p: CalibrationPoint = pixelSize[data[1].parseInt() - 1]
                                        p.x = data[2].parseInt().toDouble()
                                        p.y = data[3].parseInt().toDouble()
                                    }
                                } else if (data[0].startsWith("MMPLL")) {
                                    // calibration pixel value
                                    if (pixelSize!!.size > 3) {
                                        // MMPLL stores field 2 as longitude and field 3 as
                                        // latitude, the reverse of the latitude-first order in
                                        // Point lines.
                                        val p: CalibrationPoint = pixelSize[data[1].parseInt() - 1]
                                        p.lon = data[2].parseDoubleOrZero()
                                        p.lat = data[3].parseDoubleOrZero()
                                    }
                                } else if (data[0].startsWith("IWH")) {
                                    // set map width & height
                                    tile.xMax = data[2].parseInt().toLong()
                                    // IWH gives the image width and height in fields 2 and 3,
                                    // stored as xMax and yMax.
                                    tile.yMax = data[3].parseInt().toLong()
                                }
                            }

                            // A config whose projection was never set is logged here and rejected.
                            if (!StringUtils.hasText(tile.projection)) {
                                val category = LogCategory.DEFAULT
                                if (category.level.priority <= 5) {
                                    (Logger.instance ?: LoggerDefault.instance).warn(
                                        Logger.createTag(category, null),
                                        "projection not set:" + projection!!,
                                        null
                                    )
                                }
                                return null
                            }

                            val valid = ArrayList<CalibrationPoint>()
                            // Reference points still zero in both lon and lat were never filled by
                            // an MMPLL line and are dropped; a list left empty becomes null.
                            if (pixelSize != null) {
                                for (p in pixelSize) {
                                    if (p.lon != 0.0 || p.lat != 0.0) {
                                        valid.add(p)
                                    }
                                }
                                pixelSize = if (valid.size == 0) {
                                    null
                                } else {
                                    ArrayList(valid)
                                }
                            }

                            // too few points, use the calibration reference points
                            if (points.size < 2 && pixelSize != null && pixelSize.size > 3) {
                                // The reference points replace the Point-line points only when
                                // fewer than two of those were kept and more than three references
                                // remain. References are geographic, so useDatum is set.
                                points.clear()
                                points.addAll(pixelSize)
                                tile.useDatum = true
                            }

                            // if we use transformation from pixels to world coordinates
                            // than transform coordinates
                            if (tile.useDatum && projData != null) {
                                // Geographic points with a known datum are converted into the map
                                // projection here, after which they no longer count as geographic.
                                // Without projData they stay as read and useDatum remains true.
                                tile.useDatum = false
                                transformCoordinates(projData, tile.projection, points)
                            }
                            for (i in points.indices) {
                                tile.calibrationPoints.add(points[i])
                            }

                            // The result is returned only if the finished config confirms (viewport, transformer and
                            // zoom level built, which isValid needs); otherwise null.
                            if (tile.confirmLoad2()) {
                                return tile
                            }
                            return null
                        } catch (e: Exception) {
                            // Only the length of the input is logged, not its content.
                            val category = LogCategory.DEFAULT
                            if (category.level.priority <= 6) {
                                (Logger.instance ?: LoggerDefault.instance).error(
                                    Logger.createTag(category, null),
                                    "createFromDotMap(), chars: " + dataString.length,
                                    e
                                )
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Builds a config from explicit values and returns it without calling confirmLoad2, unlike
         * the other builders. version is stored in resolutionX, timeStamp in resolutionY and
         * checkSum in zoomLevel. When both ul and lr are given, four calibration points are
         * created: (ul.x, ul.y), (ul.x, lr.y), (lr.x, ul.y) and (lr.x, lr.y), each paired with the
         * matching lon and lat. If either is null, the point list stays empty.
         */
        @JvmStatic
        fun createMapConfigFromFields(name: String?,
                                      projType: String,
                                      ul: CalibrationPoint?,
                                      lr: CalibrationPoint?,
                                      mapWidth: Long,
                                      mapHeight: Long,
                                      version: Float,
                                      timeStamp: Float,
                                      checkSum: Int): MapConfig {
            val tile = MapConfig()
            tile.name = name ?: ""
            tile.setProjection(projType)
            tile.resolutionX = version
            tile.resolutionY = timeStamp
            tile.xMax = mapWidth
            tile.yMax = mapHeight
            tile.zoomLevel = checkSum
            tile.useDatum = false

            if (ul != null && lr != null) {
                // add four corner calibration points
                tile.calibrationPoints.add(CalibrationPoint(ul.x, ul.y, ul.lon, ul.lat))
                tile.calibrationPoints.add(CalibrationPoint(ul.x, lr.y, ul.lon, lr.lat))
                tile.calibrationPoints.add(CalibrationPoint(lr.x, ul.y, lr.lon, ul.lat))
                tile.calibrationPoints.add(CalibrationPoint(lr.x, lr.y, lr.lon, lr.lat))
            }
            return tile
        }

        /**
         * Parses the text as UTF-8 XML into a new MapConfig through ConfigTagHandler, then sets
         * useDatum so the calibration points count as geographic before confirmLoad2 decides. A
         * failed confirmation returns null without logging; a parse exception logs the whole input
         * and returns null.
         */
        @JvmStatic
        fun createMapConfigFromXml(dataString: String): MapConfig? {
            try {
                // create the tile info object
                val tile = MapConfig()

                // read info from data
                XmlReader(
                    Objects.requireNonNull(
                        dataString.toByteArray(
                            Charsets.UTF_8
                        )
                    )
                ).parseElements(
                    ConfigTagHandler(tile, 27)
                )
                tile.useDatum = true

                // check validity: confirm the config (WGS corners converted into the projection)
                if (tile.confirmLoad2()) {
                    return tile
                }
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 6) {
                    (Logger.instance ?: LoggerDefault.instance).error(
                        Logger.createTag(category, null),
                        "createFromXml(), data: $dataString",
                        e
                    )
                }
            }
            return null
        }

        /**
         * Builds a Location from the midpoints of the area's latitude and longitude bounds. South
         * 47.3650, north 47.3651, west 8.5250 and east 8.5251 give 47.36505 and 8.52505.
         */
        @JvmStatic
        fun getCenterLocation(a: CodeArea): Location {
            return Location(
                (a.southLatitude + a.northLatitude) / 2.0,
                (a.westLongitude + a.eastLongitude) / 2.0)

        }

        /**
         * Builds a VIEW intent for the store details page with id and referrer query parameters,
         * restricted to the Play Store package so no chooser is involved. If that app is not
         * installed, starting the intent throws ActivityNotFoundException at the caller.
         */
        @JvmStatic
        fun buildPlayStoreIntent(
            appPackageName: String,
            referrer: String,
            extraParams: Map<String, String>?,
        ): Intent {
            val uri =
                Uri.Builder()
                    .scheme("https")
                    .authority("play.google.com")
                    .path("store/apps/details")
                    .appendQueryParameter("id", appPackageName)
                    .appendQueryParameter("referrer", referrer)
                    .apply {
                        // Extra parameters named id or referrer are skipped so they cannot repeat
                        // the two set above; {id=x, utm_source=y} adds only utm_source=y.
                        // Uri.Builder encodes each key and value.
                        extraParams?.let {
                            it.forEach { (key, value) ->
                                if (key != "id" && key != "referrer") {
                                    appendQueryParameter(key, value)
                                }
                            }
                        }
                    }
                    .build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            return intent
        }

        /**
         * Returns the gap plus one extent for each space between items: gap 8, extent 20 and 4
         * items give 8 + 20 * 3 = 68. A count of zero or less gives the gap alone.
         */
        @JvmStatic
        fun computeTotalLength(gap: Float, extent: Float, items: Int): Float {
            return gap + extent * Math.max(0, items - 1)
        }

        /**
         * Returns the gap plus half an extent once there is at least one item: gap 8 and extent 20
         * give 18, while a count of zero gives 8.
         */
        @JvmStatic
        fun computeOffset(gap: Float, extent: Float, itemCount: Int): Float {
            var offset = gap
            if (itemCount > 0) {
                offset += extent / 2
            }
            return offset
        }

        /**
         * Like computeOffset, except that a count of zero returns the separate fallback instead of
         * the gap.
         */
        @JvmStatic
        fun computeOffsetGap(fallback: Float, gap: Float, extent: Float, itemCount: Int): Float {
            if (itemCount > 0) {
                return extent / 2.0f + gap
            }
            return fallback
        }

        /**
         * Always throws AssertionFailedException. The message is "Should never reach here",
         * followed by ": " and s when s is not null.
         */
        @JvmStatic
        fun throwUnreachable(s: String?) {
            val message = "Should never reach here" + when {
                s == null -> ""
                else -> ": $s"
            }
            throw AssertionFailedException(message)
        }

        /**
         * Compares with other.equals(one), so a null one never matches a non-null other. The
         * message names one as expected and other as encountered.
         */
        @JvmStatic
        fun assertEquals(one: Any?, other: Any) {
            if (other != one) {
                throw AssertionFailedException("Expected $one but encountered $other")
            }
        }

        /**
         * Creates a DocumentFile for a tree by loading a class by name, making its (DocumentFile,
         * Context, Uri) constructor accessible, and calling it with a null parent, the application
         * context and the document URI built from uri and its document id. The result is cast to
         * DocumentFile. Any exception along the way is logged and gives null.
         */
        @JvmStatic
        fun createTreeDocumentFile(uri: Uri): DocumentFile? {
            return try {
                val constructor =
                    Class.forName("androidx.documentfile.provider.d").getDeclaredConstructor(
                        DocumentFile::class.java, Context::class.java, Uri::class.java
                    )

                constructor.isAccessible = true
                val treeUri = DocumentsContract.buildDocumentUriUsingTree(
                    uri, getDocumentId(uri)
                )
                constructor.newInstance(
                    null,
                    AppContext.app,
                    treeUri
                ) as DocumentFile
            } catch (ex: Exception) {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 6) {
                    (Logger.instance ?: LoggerDefault.instance).error(
                        Logger.createTag(category, null),
                        "createDocumentFromTreeUri($uri)",
                        ex
                    )
                }
                null
            }
        }

        /**
         * Creates a map layer from whichever extra the intent carries, checked in the order
         * mapOnline, mapLocal, mapService; once mapOnline is present the others are ignored. An
         * unknown online id returns null quietly, while an unknown local path first shows the
         * unexpected-error toast. The service extra must read back as ProviderSimple, because a
         * null read throws.
         */
        @JvmStatic
        fun getMapFromIntent(intent: Intent, creator: MapContent): MapLayer? {
            if (intent.hasExtra("mapOnline")) {
                // The default id is used only when the extra exists but holds no int under that
                // key.
                val onlineMap = OnlineMaps.find(intent.getIntExtra("mapOnline", OnlineMaps.getDefaultId()))
                if (onlineMap != null) {
                    return creator.createOnline(onlineMap, false)
                }
            } else {
                if (intent.hasExtra("mapLocal")) {
                    val path = intent.getStringExtra("mapLocal")!!
                    val localMap = LocalMaps.findByPath(path)
                    if (localMap != null) {
                        return creator.createLocal(localMap)
                    }
                    Toaster.showUnexpectedError()
                    return null
                }
                if (intent.hasExtra("mapService")) {
                    val simple = LocusUtils.readFromIntent(intent, "mapService", ProviderSimple::class.java)!! as ProviderSimple
                    return ServiceMaps.createMap(simple.type, simple.url, creator)
                }
            }
            return null
        }

        /**
         * Element at the given distance from the end of the list, 1 being the last one (STRTree
         * reads its current parent node this way). An offset outside 1..size throws
         * IndexOutOfBoundsException.
         */
        @JvmStatic
        fun getFromEnd(offset: Int, list: List<*>): Any? = list[list.size - offset]

        /**
         * Throws only when condition is false, with the message when one is given and without one
         * otherwise.
         */
        @JvmStatic
        fun assertTrue(message: String?, condition: Boolean) {
            if (!condition) {
                if (message == null) {
                    throw AssertionFailedException()
                }
                throw AssertionFailedException(message)
            }
        }

        /**
         * From API 29 the public ViewGroup.suppressLayout is called. On older releases the same
         * call is tried, and if the method is missing at runtime, the NoSuchMethodError clears
         * suppressLayoutAvailable so every later call does nothing.
         */
        @JvmStatic
        fun suppressLayout(group: ViewGroup, suppress: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                group.suppressLayout(suppress)
                return
            }
            if (suppressLayoutAvailable) {
                try {
                    group.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutAvailable = false
                }
            }
        }

        /**
         * Always throws android.database.SQLException with a message such as "Error code: 5,
         * message: busy".
         */
        @JvmStatic
        fun throwSqlException(code: Int, message: String) {
            throw SQLException("Error code: $code" + ", message: $message")
        }

        /**
         * Attachment section: a header with the title and an add button, then either an
         * empty-state label or the attachments panel. The list and callbacks are read through
         * rememberUpdatedState holders, so callbacks registered once still see current values. The
         * pending file and type, an auto-action flag and a result key are held with
         * rememberSaveable and survive recreation. Six activity-result launchers, one per
         * PickerContract source, plus the photo and video permission states are bundled into
         * AttachmentActions, which the add button and the auto-action effect both use.
         */
        @Composable
        @JvmStatic
        fun showAttachments(
            attachments: List<BaseAttachment>,
            handler: AttachmentHost?,
            onAttachmentAdded: (BaseAttachment) -> Unit,
            onResult: (BaseAttachment, Boolean) -> Unit,
            onUpdate: (BaseAttachment) -> Unit,
            sourceTypes: List<Any?>,
            extraTypes: List<Any?>,
            maxCount: Int,
            allowPickMultiple: Boolean,
            autoAction: AttachmentAction?,
            editable: Boolean,
            onItemClick: ((String) -> Unit)?,
            onItemLongClick: ((String) -> Unit)?,
            itemSpacing: Dp,
            itemSize: Dp,
            modifier: Modifier? = Modifier,
        ) {
            // The enclosing activity is looked up as a BaseDrawerActivity and may be null. It is
            // passed to the result registration and to the editor content.
            val navController = UiUtils.findActivity(LocalContext.current, false) as? BaseDrawerActivity
            val attachmentsState = rememberUpdatedState(attachments)
            val onResultState = rememberUpdatedState(onResult)
            val onUpdateState = rememberUpdatedState(onUpdate)
            val pickerContext = LocalContext.current
            val currentAttachments = rememberUpdatedState(attachments) as MutableState<Any?>
            val onAddedState = rememberUpdatedState(onAttachmentAdded) as MutableState<Any?>
            val pendingFile = rememberSaveable(init = SwitchProvider(17) as () -> Any) as MutableState<Any?>
            val pendingType = rememberSaveable(init = SwitchProvider(18) as () -> Any) as MutableState<Any?>

            // activity result launchers for the supported sources
            val captureLauncher = rememberLauncherForActivityResult(
                PickerContract(3),
                remember(allowPickMultiple, pendingFile, pendingType, handler, currentAttachments, onAddedState) {
                    // Each launcher callback is wrapped in remember with its inputs as keys, so
                    // rememberLauncherForActivityResult receives the same callback object until
                    // one of those inputs changes.
                    ContinuationLambda(1, pendingFile, pendingType, handler, currentAttachments, onAddedState, allowPickMultiple) as (Any?) -> Unit
                }
            )
            val launcher1 = rememberLauncherForActivityResult(
                PickerContract(1),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentFileImporter(handler, currentAttachments, onAddedState, 0) as (Any?) -> Unit
                }
            )
            val launcher0 = rememberLauncherForActivityResult(
                PickerContract(0),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentFileImporter(handler, currentAttachments, onAddedState, 1) as (Any?) -> Unit
                }
            )
            val launcher4 = rememberLauncherForActivityResult(
                PickerContract(4),
                remember(pendingFile, pendingType, handler, currentAttachments, onAddedState) {
                    MultiCallback(pendingFile, pendingType, handler, currentAttachments, onAddedState, 7) as (Any?) -> Unit
                }
            )
            val launcher2 = rememberLauncherForActivityResult(
                PickerContract(2),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentFileImporter(handler, currentAttachments, onAddedState, 2) as (Any?) -> Unit
                }
            )
            val launcher7 = rememberLauncherForActivityResult(
                PickerContract(7),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentFileImporter(handler, currentAttachments, onAddedState, 3) as (Any?) -> Unit
                }
            )
            val photoPermission = PermissionRequests.rememberMediaPermission(MediaKind.PHOTO, null)
            val videoPermission = PermissionRequests.rememberMediaPermission(MediaKind.VIDEO, null)
            // actions is rebuilt only when handler or allowPickMultiple changes; its other inputs
            // are captured from the composition in which it is first built.
            val actions = remember(handler, allowPickMultiple) {
                AttachmentActions(
                    handler, currentAttachments, onAddedState, photoPermission, launcher1, launcher0,
                    videoPermission, launcher2, launcher7, captureLauncher, pendingType, pendingFile,
                    pickerContext, launcher4
                )
            }
            val autoActionDone = rememberSaveable(init = SwitchProvider(19) as () -> Any) as MutableState<Any?>
            // The effect restarts whenever autoAction changes. autoActionDone is saveable, so its
            // value survives recreation of the activity.
            LaunchedEffect(
                autoAction,
                remember(autoAction, autoActionDone, actions) {
                    AutoActionEffect(autoAction, actions, autoActionDone, null, 18)
                }
            )

            // copies of the attachments
            val attachmentsList = attachments.toList()
            // Each item is copied into a new BaseAttachment with the same six fields. The copies
            // are rebuilt only when the snapshot list (compared by equals) or the handler changes,
            // and the panel and editor work on these copies rather than on the caller's objects.
            val attachmentsCopy = remember(attachmentsList, handler) {
                attachmentsList.map {
                    BaseAttachment(it.description, it.url, it.urlPreview, it.created, it.type, it.title)
                }
            }

            // paths of attachments that are remote or exist on the device
            val availablePaths = remember(attachmentsCopy) {
                // A URL containing "://" counts as available without any check. Any other URL is
                // treated as a local path and tested with File.exists whenever the copies change.
                attachmentsCopy
                    .filter { it.url.contains("://") || File(it.url).exists() }
                    .mapTo(HashSet()) { it.url }
            }
            val resultKey = rememberSaveable(init = SwitchProvider(20) as () -> Any) as String
            // The activity-side registration is disposed and registered again whenever the
            // activity or resultKey changes.
            DisposableEffect(
                navController,
                resultKey,
                remember(navController, resultKey, onUpdateState, attachmentsState, onResultState) {
                    MultiCallback(navController, resultKey, onUpdateState, attachmentsState, onResultState, 8) as DisposableEffectScope.() -> DisposableEffectResult
                }
            )

            // A null modifier falls back to the plain Modifier.
            Column(modifier ?: Modifier, Arrangement.Top, Alignment.Start) {
                Row(
                    Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    Components.showTopSection(AnnotatedText(R.string.attachments, *arrayOf()), null, Modifier.weight(1.0f), currentComposer, 0, 2)
                    Components.iconButton(
                        ResourceImage(R.drawable.ic_add_circle),
                        null,
                        ResourceUtils.getStringRes(R.string.add_attachment),
                        onClick = remember(actions, attachments, sourceTypes, extraTypes, maxCount) {
                            ItemListBuilder(attachments, actions, sourceTypes, extraTypes, maxCount)
                        },
                        enabled = false, colors = null,
                        modifier = null, composer = currentComposer, changed = 0, defaults = 58
                    )
                }
                // With no attachments, a label centred under the header replaces the panel.
                if (attachments.isEmpty()) {
                    Components.StyledLabel(
                        AnnotatedText(R.string.no_attachments, *arrayOf()), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false,
                        Modifier.align(Alignment.CenterHorizontally).padding(16.dp), currentComposer, 0, 0, 0x3FEFE
                    )
                } else {
                    // The panel receives the copies, the editor content, the availability set and
                    // click adapters. A null onItemClick or onItemLongClick stays null, so the
                    // panel gets no handler; otherwise the item is cast to BaseAttachment and its
                    // url is passed to the caller.
                    AttachmentsPanel.INSTANCE.AttachmentsPanelLayout(
                        attachmentsCopy,
                        remember(onItemClick) { onItemClick?.let { click -> { item: Any? -> click((item as BaseAttachment).url) } } },
                        remember(onItemLongClick) { onItemLongClick?.let { click -> { item: Any? -> click((item as BaseAttachment).url) } } },
                        rememberComposableLambda(
                            -53270332,
                            true,
                            AttachmentEditorLambda(navController, attachmentsCopy, attachments, handler, resultKey, editable)
                        ),
                        remember(availablePaths) { PathAvailability(availablePaths, 21) },
                        itemSpacing.value,
                        itemSize.value, Modifier, currentComposer, 0, 0
                    )
                }
            }
        }

        /**
         * Row of date preset chips with an animated extra area for the three presets that need
         * dates (FROM, TO, CUSTOM). The selected preset comes from the filter, or ANYTIME when the
         * filter is null. Four saveable Long states and three saveable result keys keep picked
         * dates and registrations across recreation, and the LaunchedEffect keyed on filter runs
         * ActionCoroutine with those states whenever the filter changes. onFilterChanged is read
         * through rememberUpdatedState, so a new lambda from the caller takes effect without
         * re-registering.
         */
        @Composable
        @JvmStatic
        fun showDateRangePicker(filter: DateFilter?, onFilterChanged: (DateFilter?) -> Unit) {
            val navController = UiUtils.findActivity(LocalContext.current, false) as? BaseDrawerActivity
            val selectedType = filter?.getPreset() ?: DatePreset.ANYTIME
            val onChanged = rememberUpdatedState(onFilterChanged)
            val fromState = rememberSaveable(init = DependencyFactory(22) as () -> Any) as MutableState<Long?>
            val toState = rememberSaveable(init = DependencyFactory(23) as () -> Any) as MutableState<Long?>
            val rangeFromState = rememberSaveable(init = DependencyFactory(24) as () -> Any) as MutableState<Long?>
            val rangeToState = rememberSaveable(init = DependencyFactory(18) as () -> Any) as MutableState<Long?>
            LaunchedEffect(
                filter,
                remember(filter, fromState, toState, rangeFromState, rangeToState) {
                    ActionCoroutine(filter, fromState, toState, rangeFromState, rangeToState, null, 5) as suspend CoroutineScope.() -> Unit
                }
            )
            val fromKey = rememberSaveable(init = DependencyFactory(19) as () -> Any) as String
            val toKey = rememberSaveable(init = DependencyFactory(20) as () -> Any) as String
            val rangeKey = rememberSaveable(init = DependencyFactory(21) as () -> Any) as String

            // values from the current filter or from the saved states
            val fromTime = if (filter is FromDate) filter.date else fromState.value
            // Each shown date comes from the filter when it is of the matching type, and from the
            // saved state otherwise. A CustomRange filter supplies both range ends, while the FROM
            // and TO dates show their last saved values.
            val toTime = if (filter is ToDate) filter.date else toState.value
            val rangeFrom = if (filter is CustomRange) filter.fromDate else rangeFromState.value
            val rangeTo = if (filter is CustomRange) filter.toDate else rangeToState.value

            val customTypes = listOf(DatePreset.FROM, DatePreset.TO, DatePreset.CUSTOM)
            // The chip group's end padding animates to 0 dp while one of the three date presets is
            // selected, next to the extra area, and back to 16 dp otherwise.
            val endPadding = animateDpAsState(if (customTypes.contains(selectedType)) 0.dp else 16.dp)
            // The registration is redone whenever the activity or one of the three keys changes.
            DisposableEffect(
                navController, fromKey, toKey, rangeKey,
                effect = remember(navController, fromKey, onChanged, toKey, rangeKey) {
                    MultiCallback(navController, fromKey, toKey, rangeKey, onChanged, 13) as DisposableEffectScope.() -> DisposableEffectResult
                }
            )
            Row(Modifier, Arrangement.Start, Alignment.Top) {
                val types = listOf(
                    DatePreset.ANYTIME,
                    DatePreset.TODAY,
                    DatePreset.YESTERDAY,
                    DatePreset.THIS_MONTH,
                    DatePreset.LAST_MONTH,
                    DatePreset.FROM,
                    DatePreset.TO,
                    DatePreset.CUSTOM
                )
                // onSelect is rebuilt whenever the selection, a key or any shown date changes, so
                // it always acts on the values currently displayed.
                val onSelect = remember(
                    selectedType, onChanged, navController, fromKey, fromTime, toKey, toTime, rangeKey, rangeFrom, rangeTo
                ) {
                    PresetSelectAction(
                        selectedType, navController, fromKey, fromTime, toKey, toTime, rangeKey, rangeFrom, rangeTo, onChanged as MutableState<*>
                    )
                }
                val labelProvider = remember { ActionDispatcher(19) }
                val onChipClick = remember(filter) { CallbackDispatcher(filter, 8) }
                Components.ChipGroup(
                    types, selectedType, onSelect, labelProvider, false, null, null, onChipClick, null, false, false,
                    Modifier.padding(start = 16.dp, end = endPadding.value).weight(1.0f)
                )
                AnimatedVisibility(
                    customTypes.contains(selectedType),
                    content = rememberComposableLambda(
                        408814543,
                        true,
                        PresetItemContent(
                            selectedType, navController, fromKey, fromTime, toKey, toTime, rangeKey, rangeFrom, rangeTo
                        )
                    ).asComposable<@Composable AnimatedVisibilityScope.() -> Unit>()
                )
            }
        }

        /**
         * Targets the same store app and package as buildPlayStoreIntent, but takes its URI from
         * buildPlayStoreOverlayUri and adds three extras: overlay set to true, the caller id, and
         * a fixed caller-source string.
         */
        @JvmStatic
        fun buildPlayStoreOverlayIntent(
            appPackageName: String,
            referrer: String,
            callerId: String,
            extraParams: HashMap<String, String>,
        ): Intent {
            val intent = Intent(Intent.ACTION_VIEW, buildPlayStoreOverlayUri(appPackageName, referrer, extraParams))
            intent.setPackage("com.android.vending")
            intent.putExtra("overlay", true)
            intent.putExtra("callerId", callerId)
            intent.putExtra("hsdp_caller_source", "hpoa")
            return intent
        }

        /**
         * Builds an https play.google.com URI with path d, then id, referrer and every extra
         * parameter except id and referrer. Extras follow the map's iteration order, which a
         * HashMap does not define.
         */
        @JvmStatic
        fun buildPlayStoreOverlayUri(
            appPackageName: String,
            referrer: String,
            extraParams: HashMap<String, String>,
        ): Uri {
            val builder = Uri.Builder()
                .scheme("https")
                .authority("play.google.com")
                .path("d")
                .appendQueryParameter("id", appPackageName)
                .appendQueryParameter("referrer", referrer)
            for ((key, value) in extraParams) {
                if (key != "id" && key != "referrer") {
                    builder.appendQueryParameter(key, value)
                }
            }
            return builder.build()
        }

        /**
         * Turns a URI into a DocumentFile that exists. For a document URI, the mime_type column
         * selects a tree file for directories and a single-URI file otherwise. If that fails or
         * the file does not exist, a tree file and then a single file are tried, and the first one
         * that exists wins, else null. A tree URI that is not a document URI returns
         * createTreeDocumentFile's result without an existence check; any other URI returns null.
         */
        @JvmStatic
        fun createDocument(uri: Uri?): DocumentFile? {
            if (uri == null) {
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 6) {
                    (Logger.instance ?: LoggerDefault.instance).error(
                        Logger.createTag(category, null),
                        "createDocument(null), invalid `uri` parameter",
                        null
                    )
                }
                return null
            }
            if (DocumentsContract.isDocumentUri(AppContext.app, uri)) {
                // create document based on the mime type
                val document: DocumentFile? = try {
                    // A query failure, including a missing mime_type column, is logged and treated
                    // as no document, so the fallbacks below still run.
                    val mimeType = queryColumn(uri, "mime_type", null, null)
                    if (mimeType != null) {
                        if (mimeType == "vnd.android.document/directory") {
                            createTreeDocumentFile(uri)
                        } else {
                            DocumentFile.fromSingleUri(AppContext.app, uri)
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.level.priority <= 6) {
                        (Logger.instance ?: LoggerDefault.instance).error(
                            Logger.createTag(category, null),
                            "createDocumentMimeType($uri)",
                            e
                        )
                    }
                    null
                }
                if (document != null && document.exists()) {
                    return document
                }
                val treeDocument = createTreeDocumentFile(uri)
                if (treeDocument != null && treeDocument.exists()) {
                    return treeDocument
                }
                val singleDocument = DocumentFile.fromSingleUri(AppContext.app, uri)
                return if (singleDocument != null && singleDocument.exists()) singleDocument else null
            }
            if (isTreeUri(uri)) {
                return createTreeDocumentFile(uri)
            }
            return null
        }

        /** Same as [createDocument]. */
        @JvmStatic
        fun createDocumentFile(uri: Uri?): DocumentFile? = createDocument(uri)

        /**
         * Returns Room.databaseBuilder for a real file name. A null or blank name and the reserved
         * ":memory:" name are passed to util.ThrowHelpers.illegalArgument with a message pointing
         * to Room.inMemoryDatabaseBuilder; null is returned only if that call returns.
         */
        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T>? {
            if (name != null && !name.isBlank()) {
                if (name != ":memory:") {
                    return Room.databaseBuilder(context, klass, name)
                }
                util.ThrowHelpers.illegalArgument("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
                return null
            }
            util.ThrowHelpers.illegalArgument("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            return null
        }

        /**
         * Prepares the statement and steps it once, which suits statements that return no rows;
         * for a query, only the first row is reached. use closes the statement even when step
         * throws.
         */
        @JvmStatic
        fun execSql(connection: SQLiteConnection, sql: String) {
            connection.prepare(sql).use { statement ->
                statement.step()
            }
        }

    }

}
