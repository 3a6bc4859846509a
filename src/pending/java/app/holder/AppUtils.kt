package app.holder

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import altitude.AltitudeManager
import attachmentgrid.AttachmentGrid
import attachments.AddAttachmentClick
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentActions
import attachments.AttachmentItemContent
import attachments.AttachmentResultCallback
import attachments.AttachmentsHandler
import availability.PathAvailability
import map.geo.CalibrationPoint
import callbacks.MultiCallback
import capture.CaptureResultCallback
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.settings.SettingsAltitude
import app.ui6.ComponentsKt as Components
import components.IconRes
import components.TextRes
import app.context.AppContextHolder as AppContext
import core.Device
import app.context.ResourceUtils
import csv.CsvSplitter
import app.datepicker.DateFilter
import datefilter.DateFilterCustomContent
import datefilter.DateFilterFrom
import datefilter.DateFilterRange
import datefilter.DateFilterSelection
import datefilter.DateFilterTo
import datefilter.DateFilterType
import datestate.DateStates
import datesync.DateFilterSync
import dn0.c1_2
import dn0.d0_2
import dn0.i0_2
import dn0.o0_2
import dn0.r0_2
import dn0.z_2
import effects.AutoActionEffect
import errors.Throw
import faults.Fault
import fileio.FileHeaders
import app.file.StorageFile as DocFile
import files.DocFileReader
import filters.PoiFilterType
import geocoding.AddressConverter
import weltatra.android.locus.core.utils.StreamUtils as Closeables
import intents.IntentData
import app.descriptors2.n0_2
import layers.LayerGroup
import layers.LayerItem
import layers.LayerType
import layers.LayerWrapper
import layers.PointsLayer
import localmaps.LocalMaps
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import mapcreation.MapCreator
import mapimport.InvalidMapDataException
import app.overlay.MapItem
import weltatra.android.locus.R
import app.toast.ToastDuration as MessageLength
import app.toast.MessageType
import messages.Messages
import app.toast.ToastBuilder as UserMessage
import navigation.NavHelper
import nl0.y_2
import onlinemaps.OnlineMaps
import parsing.Parse
import permissions.MediaType
import permissions.PermissionRequests
import app.picker.PickerContract
import pickerstate.PickerStates
import poi.PoiUtils
import problems.Problem
import proj.Projections
import search.GeocoderSearch
import sensors.Sensors
import servicemaps.ServiceMaps
import app.storage.StorageRoots as StorageUtils
import tags.TaggedItem
import utils.Utils
import validation.ValidationException
import xml.XmlParser
import xmlhandlers.ConfigTagHandler
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.StringTokenizer
import java.util.regex.Pattern

abstract class AppUtils {
    companion object {
        const val ZERO_VALUE = 0

        @JvmStatic
        fun getArgumentTypes(z: z_2): List<z_2> {
            isUnsignedType(z)
            // The count comes from the annotation that createFunctionType adds for context
            // receivers. The first that many type arguments are those receivers.
            val k2 = getVarargIndex(z)

            // if we have no arguments, just return blank list
            if (k2 == 0) {
                return emptyList()
            }

            // get just type of arguments, ignore receivers or return type
            return z.k().subList(0, k2).map { (it as r0_2).b() }
        }

        @JvmStatic
        fun getAltitude(loc: Location): Double {
            // check if the altitude manager is allowed
            if (ResourceUtils.getBooleanRes(R.bool.param_allow_altitude_manager, true)) {
                // When the manager is allowed but switched off, or the chosen source has no valid
                // value, the result is 0.0.
                if (SettingsAltitude.altitudeManagerEnabled.value) {
                    when (SettingsAltitude.altitudeManagerSource.value.toInt()) {
                        0 -> return SettingsAltitude.altitudeManagerOffset.value.toDouble()
                        1 -> {
                            val alt: Double = AltitudeManager.getInstance().getAltitude(loc.longitude, loc.latitude)
                            if (Utils.isValid(alt)) {
                                return alt * -1.0
                            }
                        }
                        2 -> {
                            val device = Sensors.barometer
                            if (device.isEnabled) {
                                return device.getAltitude() * -1.0
                            }
                        }
                    }
                }
            } else {
                // When the resource disallows the manager, the AltitudeManager value is used
                // without checking the settings.
                val alt = AltitudeManager.getInstance().getAltitude(loc.longitude, loc.latitude)
                if (Utils.isValid(alt)) {
                    return -1.0 * alt
                }
            }
            return 0.0
        }


        @JvmField
        var appContext: Context? = null

        @JvmField
        var isInstantApp: Boolean? = null

        @JvmStatic
        @Synchronized
        fun isInstantAppContext(context: Context): Boolean {
            // Return cached values if already computed for the current application context
            val appContext = context.applicationContext
            // The cache is valid only for the same application context instance it was computed
            // for.
            if (
                AppUtils.appContext !== null &&
                AppUtils.isInstantApp !== null &&
                appContext === AppUtils.appContext
            ) {
                return isInstantApp!!
            }

            // Clearing the cached flag first keeps an old result from pairing with a new context
            // if the probe below throws.
            AppUtils.isInstantApp = null

            val isInstant: Boolean = if (dc0.b_2.h()) {
                val packageManager = appContext.packageManager
                val isInstant = eg.a_2.x(packageManager)
                AppUtils.isInstantApp = isInstant
                isInstant
            } else {
                // Only ClassNotFoundException means "not instant". Other loader errors propagate
                // and leave nothing cached.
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

            // The context is recorded only after a result was computed, so a failed probe never
            // marks the cache as valid.
            AppUtils.appContext = appContext
            return isInstant
        }

        @JvmStatic
        fun isUnsignedType(z: z_2): Boolean {
            val descriptor = z.n().k()
            if (descriptor != null) {
                val kind = if (descriptor !is y_2 || !hl0.i_2.J(descriptor)) {
                    null
                } else {
                    findClassDescriptor(qm0.e_2.f(descriptor))
                }
                if (kind == il0.f_2.d || kind == il0.i_2.d) {
                    return true
                }
            }
            return false
        }


        @JvmStatic
        fun isArrayClass(z: z_2): Boolean {
            val descriptor = z.n().k()
            var kind: il0.j_2? = null
            if (descriptor != null && descriptor is y_2 && hl0.i_2.J(descriptor)) {
                kind = findClassDescriptor(qm0.e_2.f(descriptor))
            }
            return kind == il0.i_2.d
        }

        @JvmStatic
        fun findClassDescriptor(d: nm0.d_2): il0.j_2? {
            // do not allow on null package or local class classId
            return if (d.d() && !d.c()) {
                // get required values
                val pkgName = d.i().b()
                val clsName = d.g().b()

                val descriptor = il0.l_2.c.a(clsName, pkgName)

                descriptor?.a
            } else {
                null
            }
        }

        @JvmStatic
        fun getFirstArgumentType(z: z_2): z_2? {
            isUnsignedType(z)
            // The receiver sits right after the context receivers, at the index given by their
            // count. It is read only when its marker annotation is present.
            return z.annotations.e(hl0.o_2.p)?.let { _ ->
                (z.k()[getVarargIndex(z)] as r0_2).b()
            }
        }

        @JvmStatic
        fun getInternalName(y: y_2, g: gm0.g_2): String? {
            val parent = y.r_4()
            val name = y.getName()
            val shortNameStr = (if (name == null || name.b) nm0.g_2.c else name).c()
            // Builds a slash-separated JVM internal name, with '$' before nested classes. For
            // example, class D nested in C in package a.b becomes "a/b/C$D". A class in the root
            // package keeps only its short name.
            return when (parent) {
                is kl0.d0_2 -> {
                    val fqName = (parent as nl0.b0_2).e
                    if (fqName.a.c()) shortNameStr
                    else fqName.a.a.replace('.', '/') + "/" + shortNameStr
                }
                is y_2 -> getInternalName(parent, g) + "$" + shortNameStr
                else -> {
                    // Any other container is reported as illegal, and null is returned.
                    Problem.illegalArgument("Unexpected container: ", parent, " for ", y)
                    null
                }
            }
        }

        @JvmStatic
        fun getVarargIndex(z: z_2): Int {
            // When the annotation is absent, the count falls back to ZERO_VALUE.
            val annotation = z.annotations.e(hl0.o_2.q)
            if (annotation !== null) {
                val value = annotation.a().getValue(hl0.p_2.e) as sm0.g_2
                return ((value as sm0.k_2).a as Number).toInt()
            } else {
                return ZERO_VALUE
            }
        }

        @JvmStatic
        fun getParameterTypes(z: z_2): List<r0_2> {
            isUnsignedType(z)
            val k2 = getVarargIndex(z)
            // Layout written by createFunctionType: context receivers, then the optional receiver,
            // then parameters, then the return type last. Example: 2 context receivers, a receiver
            // and 3 parameters give 7 arguments and a count of 2. This sublist is then (3, 6), the
            // three parameters.
            return z.k().subList(k2 + if (isUnsignedType(z) && z.annotations.e(hl0.o_2.p) != null) 1 else 0, z.k().size - 1)
        }

        @JvmStatic
        fun isTreeUri(uri: Uri): Boolean {
            val paths = uri.pathSegments
            // A tree URI needs at least the "tree" segment and the tree id.
            return paths.size >= 2 && "tree" == paths[0]
        }

        @JvmStatic
        fun getDocumentId(uri: Uri): String? {
            // isDocumentUri is checked first, so a document URI built under a tree returns its own
            // document id rather than the tree's.
            return if (DocumentsContract.isDocumentUri(AppContext.app, uri)) {
                DocumentsContract.getDocumentId(uri)
            } else if (isTreeUri(uri)) {
                DocumentsContract.getTreeDocumentId(uri)
            } else {
                null
            }
        }


        @JvmStatic
        fun findFileInRoots(b: DocFile?, s1: String): File? {
            // With no document to compare against, no root can match.
            if (b == null) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "searchForFileInRoot(null, $s1), invalid file object",
                        null
                    )
                }
                return null
            }
            for (file in StorageUtils.getRoots(false)) {
                // Returns the first root where a file at the same relative path has the same
                // last-modified time as the document and passes the length check below.
                val f = File(file, s1)
                // check if file exists
                if (f.exists() && f.lastModified() == b.document.lastModified()) {
                    // check for length
                    if (f.length() == 0L && b.document.length() > 0L) {
                        // The local length is 0 but the document is not empty, so the sizes cannot
                        // confirm a match. Documents up to 1000 bytes are rejected outright.
                        // Larger ones match only if the 1000-byte headers read from both sides are
                        // identical.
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
                        // If the lengths differ, the candidate is logged and the search continues
                        // with the next root.
                        return f
                    }
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.buildTag(category, null),
                            "searchForFileInRoot(" + b + ", " + s1 + "), exists, but invalid values, dir: " + f.isDirectory() + ", length:" + f.length() + " vs " + b.document.length() + ", lastModified:" + f.lastModified() + " vs " + b.document.lastModified(),
                            null
                        )
                    }
                }
            }
            return null
        }

        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var traceTagApp: Long = 0

        @JvmField
        var traceBeginMethod: Method? = null

        @JvmField
        var traceEndMethod: Method? = null

        @JvmField
        var traceCounterMethod: Method? = null

        @JvmField
        var suppressLayoutAvailable = true

        @JvmField
        var cachedIndex = -1

        /**
         * Determine if tracing is currently enabled.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= 29) {
                return b7.j_2.g()
            } else {
                // On older devices, systrace APIs are accessed via reflection.
                try {
                    var isTagEnabledMethod = isTagEnabledMethod
                    // The reflective lookup runs once. The method and the TRACE_TAG_APP value are
                    // kept in static fields for later calls.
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
                    // An unchecked exception thrown by isTagEnabled itself is rethrown unchanged.
                    // Other failures, such as a missing field or method, end up as "not enabled".
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        Throw.wrapCause(cause)
                    }
                    return false
                }
            }
        }


        @JvmStatic
        fun parseCoordinates(str: String): a60.a_2? {
            // full code, with the separator on the 8th position
            try {
                // A code whose '+' is not at index 8, or one that fails to parse here, is handled
                // as a short code followed by a place name.
                if (a60.b_2(str).a.indexOf('+') != 8) {
                    return parseShortCode(str)
                }
            } catch (ignored: Exception) {
                return parseShortCode(str)
            }
            return a60.b_2(str).a()
        }

        private fun parseShortCode(str: String): a60.a_2? {
            try {
                // Accepted input is "<short code> <place text>". There must be a space at index 1
                // or later, and the code before it must contain a '+' before index 8. Anything
                // else, including a parse exception, yields null.
                val space = str.indexOf(" ")
                if (space <= 0) {
                    return null
                } else {
                    val code = a60.b_2(str.substring(0, space)).a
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
                if (Geocoder.isPresent()) {
                    // Only the first geocoder hit is requested and used. Without a Geocoder the
                    // list stays empty and the method returns null.
                    GeocoderSearch().findAddresses(searchQuery, 1, null, sc)
                }
                val addr = sc.firstOrNull()
                if (addr != null) {
                    val point = AddressConverter.toPoint(addr)
                    if (point != null) {
                        var b = a60.b_2(str.substring(0, space))
                        val lat = point.location.latitude
                        val lon = point.location.longitude
                        val hTag = b.a
                        // short code, recover the missing prefix from the reference location
                        if (hTag.indexOf('+') != 8) {
                            val lat2 = Math.min(Math.max(lat, -90.0), 90.0)
                            // Normalises the longitude into [-180, 180) before encoding. For
                            // example, 190 becomes (190 + 540) % 360 - 180 = -170. The negated
                            // comparisons also send NaN through the formula.
                            val correctedLon = if (!(lon >= -180.0) || !(lon < 180.0)) (lon % 360.0 + 360.0 + 180.0) % 360.0 - 180.0 else lon
                            // diff is how many leading characters the short code lacks; a full
                            // code has the '+' at index 8. The cell size doubles as the correction
                            // step. With '+' at 4, diff = 4 and step = 20^(2 - 2) = 1 degree. With
                            // '+' at 6, diff = 2 and step = 20 degrees. With '+' at 2, diff = 6
                            // and step = 20^-1 = 0.05 degrees. diff / 2 is integer division.
                            val diff = 8 - hTag.indexOf('+')
                            val step = Math.pow(20.0, (2 - diff / 2).toDouble())
                            // The missing leading characters are taken from the reference
                            // location's own 10-character encoding and prefixed to the short code.
                            val helperCoords = a60.b_2(lat2, correctedLon, 10).a.substring(0, diff)
                            val fullCode = a60.b_2(helperCoords + hTag)
                            val area = fullCode.a()
                            val plusLat = (area.a + area.c) / 2.0
                            var plusLon = (area.b + area.d) / 2.0
                            val diffLat = plusLat - lat2
                            var resultLat = plusLat
                            // If the decoded centre is more than half a step from the reference,
                            // it moves one step toward it. That picks the matching cell nearest
                            // the geocoded place. Latitude moves only if the result stays strictly
                            // inside (-90, 90).
                            if (diffLat > step / 2.0 && plusLat - step > -90.0) {
                                resultLat = plusLat - step
                            } else if (diffLat < -step / 2.0 && plusLat + step < 90.0) {
                                resultLat = plusLat + step
                            }
                            // Longitude gets the same half-step correction, but without a pole
                            // limit. The sum may end up outside [-180, 180).
                            val diffLon = (area.b + area.d) / 2.0 - correctedLon
                            if (diffLon > step / 2.0) {
                                plusLon -= step
                            } else if (diffLon < -step / 2.0) {
                                plusLon += step
                            }
                            b = a60.b_2(resultLat, plusLon, fullCode.a.length - 1)
                        }
                        return b.a()
                    }
                }
            }
            return null
        }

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
            // -1 means not computed yet. The first result is kept for the life of the process.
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
                        // The system threshold is capped at 256 MB (268435456 bytes). The capped
                        // value is what gets cached.
                        cachedMemoryThreshold = 268435456L
                        return 268435456L
                    }
                    return androidThreshold
                }

                // sizes in MB based on the device class
                val classMB = when (Device.getPerformanceClass().ordinal) {
                    // Used only when the system reports no threshold; for example, class 3 or 4
                    // gives 72 MB = 75497472 bytes. Ordinals above 4 throw.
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


        @JvmStatic
        fun getFilePathFromUri(uri: Uri): String? {
            // Plain content and file URIs are handled here. Document and tree URIs are dispatched
            // by provider authority below.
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
                // split on an empty id still gives one empty element, so index 0 always exists. An
                // id without ':' takes the DIR_EMPTY branch.
                val type = split[0]

                return when {
                    split.size == 1 ->
                        handleNonPrimaryExternalVolume(uri, "DIR_EMPTY")
                    // For example, "primary:Download/a.gpx" becomes "<external storage
                    // dir>/Download/a.gpx".
                    type.equals("primary", ignoreCase = true) ->
                        "${Environment.getExternalStorageDirectory()}/${split[1]}"
                    // A recognised volume id maps directly under /storage/<id>/.
                    StorageUtils.isVolumeId(type) ->
                        "/storage/$type/${split[1]}"
                    else ->
                        handleNonPrimaryExternalVolume(uri, split[1])
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // derive downloads URI
                val sdId = getDocumentId(uri) ?: ""
                if (!sdId.isBlank()) {
                    // A "raw:" id already holds a file path; only the first "raw:" prefix is
                    // removed.
                    if (sdId.startsWith("raw:")) {
                        return Pattern.compile("raw:").matcher(sdId).replaceFirst("")
                    }
                    // let's query whole provider
                    try {
                        // Non-numeric ids make toLong throw. That exception and any query failure
                        // are logged and return null.
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            sdId.toLong()
                        )
                        return queryColumn(contentUri, "_data", null, null)
                    } catch (e: Exception) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            (Logger.instance ?: LoggerDefault).error(
                                Logger.buildTag(category, null),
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
                // For example, "image:42" is looked up as _id = 42 in the images collection. Any
                // other media type returns null.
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
            val category = LogCategory.CORE
            // Reached when no branch produced a path, such as a blank downloads id, a different
            // scheme or an unknown authority.
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "getFullPath(Uri: , authority: ${uri.authority}, fragment: ${uri.fragment}, " +
                            "scheme: ${uri.scheme}, host: ${uri.host}, port: ${uri.port}, " +
                            "query: ${uri.query}, segments: ${uri.pathSegments}), unable to find valid absolute path",
                    null
                )
            }
            return null
        }

        @JvmStatic
        fun handleNonPrimaryExternalVolume(uri: Uri, dirName: String): String? {
            val relativePath = dirName
            // A blank relative path cannot be resolved against any root.
            if (relativePath.isBlank()) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "handleNonPrimaryExternalVolume($uri, $relativePath), invalid relative path",
                        null
                    )
                }
                return null
            }

            // Special handling for DIR_EMPTY
            val relPath = when {
                // The caller passes "DIR_EMPTY" when the document id has no part after ':'. It
                // maps to an empty relative path, meaning the volume root.
                relativePath == "DIR_EMPTY" -> ""
                // A trailing slash is trimmed so the "$relPath/$name" joins below do not produce
                // "//".
                relativePath.endsWith("/") -> relativePath.substring(0, relativePath.length - 1)
                else -> relativePath
            }

            val b = DocFile(Objects.requireNonNull(uri.toString()))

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
                        findFileInRoots(file, "$relPath/$name")?.let {
                            // The parent of any file that matches in a root is the directory being
                            // resolved.
                            return it.parent
                        }
                    }
                }
                // at this point directory has no files inside
                // try to create a file in directory so there will be at least one file inside
                // directory and attempt to get parent again
                var docFile: DocFile? = null
                try {
                    // The temporary file is named after the current time in milliseconds. This
                    // keeps it from colliding with an existing name.
                    val time = System.currentTimeMillis().toString()
                    docFile = b.createFile2("application/octet-stream", "$time.tmp")
                    findFileInRoots(docFile, "$relPath/$time.tmp")?.let {
                        return it.parent
                    }
                } finally {
                    // The probe file is deleted in every case, including when a path was found or
                    // the lookup threw. If createFile failed, docFile is null and nothing is
                    // deleted.
                    docFile?.refresh()
                }
            }
            // if this block is reached it means everything above is failed, return null
            return null
        }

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
                // A null cursor or an empty result yields null. Only the first row is read.
                if (cursor != null && cursor.moveToFirst()) {
                    // A missing column throws here. The cursor is still closed in finally.
                    val column = cursor.getColumnIndexOrThrow(columnName)
                    return cursor.getString(column)
                }
                return null
            } finally {
                cursor?.let { Closeables.closeQuietly(it) }
            }
        }

        @JvmStatic
        fun setShowOverLockScreen(activity: Activity, show: Boolean) {
            if (Build.VERSION.SDK_INT >= 27) {
                activity.setShowWhenLocked(show)
                // Dismissal is requested only for a live activity when the keyguard is showing but
                // the device is not locked.
                if (show && !activity.isFinishing && !activity.isDestroyed) {
                    val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (keyguardManager.isKeyguardLocked && !keyguardManager.isDeviceLocked) {
                        keyguardManager.requestDismissKeyguard(activity, null)
                    }
                }
            } else {
                // The window flags give the older equivalent of show-when-locked, and hiding
                // clears both flags again.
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

        @JvmStatic
        fun isApproximatelyEqual(value1: Double, value2: Double): Boolean {
            val delta = value2 - value1
            // This early exit also covers two zeros, where delta / larger would be 0/0 = NaN. It
            // is needed because NaN's exponent field reads as 1024 and would fail the test below.
            if (delta == 0.0) {
                return true
            }
            // values are equal when the binary exponent of the relative difference is -50 or less
            val larger = Math.max(Math.abs(value1), Math.abs(value2))
            // Worked example: 1.0 against 1.0 + 2^-52 gives a relative difference of about 2^-52,
            // exponent -52, so the values count as equal. 1.0 against 1.001 gives about 2^-10, so
            // they do not. Masking with 0x7ff after the shift drops the sign bit, and subtracting
            // 1023 removes the IEEE 754 exponent bias. The net rule is that |delta / larger| must
            // be below 2^-49.
            val ieeeExp = (java.lang.Double.doubleToLongBits(delta / larger) shr 52 and 0x7ffL).toInt() - 1023
            return ieeeExp <= -50
        }


        @JvmStatic
        fun replaceColor(src: Bitmap, oldColor: Int, newColor: Int): Bitmap {
            val picture: Bitmap
            val pixels = IntArray(src.width * src.height)

            // get pixels
            src.getPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
            // An immutable source is never modified; its pixels go into a new ARGB_8888 bitmap. A
            // mutable source is changed in place and returned.
            picture = if (!src.isMutable) {
                Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            } else {
                src
            }

            // paint pixels
            for (k in pixels.indices) {
                // Only exact ARGB matches are replaced, alpha included.
                if (pixels[k] == oldColor) {
                    // The matched pixel's alpha is kept, and only red, green and blue come from
                    // newColor. For example, old 0x80FF0000 with new 0xFF00FF00 gives 0x8000FF00.
                    pixels[k] = Color.argb(pixels[k] ushr 24, Color.red(newColor), Color.green(newColor), newColor and 0xFF)
                }
            }
            picture.setPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
            return picture
        }


        @JvmStatic
        fun transformCoordinates(srcProj: String, destProj: String, points: ArrayList<CalibrationPoint>) {
            // The array is interleaved as lon, lat for each point. Point i occupies indices 2i and
            // 2i + 1.
            val aData = DoubleArray(points.size * 2)

            // fill temporary array
            for (i in points.indices) {
                val x = points[i].lon
                val y = points[i].lat
                aData[i * 2] = x
                aData[i * 2 + 1] = y
            }

            // do the transformation
            val trans: gm.j_2 = gm.g_2.b("+proj=longlat $srcProj", destProj)
            val aDataOut = trans.f(aData)

            // fill points from data
            for (i in points.indices) {
                // The points are updated in place, and the list's order and size are kept.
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
            if (dataString.isNotEmpty()) {
                when (dataType) {
                    // Type 10 is parsed as XML; type 11 is parsed by the line-based reader below.
                    // Other types and empty data return null.
                    10 -> return createMapConfigFromXml(dataString)
                    11 -> {
                        try {
                            // create the map tile object
                            val tile = MapConfig()

                            val points: ArrayList<CalibrationPoint> = ArrayList()
                            val lines: ArrayList<String> = ArrayList()

                            // split the file to lines
                            val st = StringTokenizer(dataString, "\n")
                            // StringTokenizer drops empty lines, so the line positions checked
                            // below count only non-empty lines.
                            while (st.hasMoreTokens()) {
                                // add read line
                                lines.add(st.nextToken())
                            }

                            // At least six non-empty lines are required before any line is
                            // interpreted.
                            if (lines.size <= 5) {
                                throw InvalidMapDataException("Invalid data " + dataString + ", number of lines: " + lines.size)
                            }

                            var pixelSize: ArrayList<CalibrationPoint>? = null
                            var projection: String? = null
                            var projData: String? = null
                            var horSize = -1
                            for (i in lines.indices) {
                                val data = CsvSplitter.split(lines[i], ',')

                                // read map name
                                if (i == 1 && data[0].startsWith("Map Projection").not() && data[0].startsWith("Point").not()) {
                                    tile.name = lines[i]
                                } else if (i == 4 && data[0].startsWith("Point").not()) {
                                    // line may contain map datum information
                                    val dataOffset = lines[i].indexOf(",")
                                    if (dataOffset > 0) {
                                        projData = Projections.getDatum(lines[i].substring(0, dataOffset))
                                    }
                                    // map projection line
                                } else if (data[0].startsWith("Map Projection")) {
                                    projection = data[1].trim { it <= ' ' }.lowercase(Locale.ROOT)

                                    // points
                                } else if (data[0].startsWith("Point")) {
                                    // check for minimal array size
                                    if (data.size >= 11) {
                                        val desc = data[2].toString().trim { it <= ' ' }
                                        if (desc.isNotEmpty()) {
                                            val p = CalibrationPoint()
                                            p.x = Parse.toIntOr(0, data[2])
                                            p.y = Parse.toIntOr(0, data[3])
                                            // Degrees plus minutes / 60. For example, 50 and 30.0
                                            // give 50.5. An "S" in the next field negates the
                                            // latitude.
                                            var aLat = Parse.toDouble(data[7]) / 60.0 + Parse.toDouble(data[6])
                                            if (aLat != 0.0 && data[8].trim { it <= ' ' }.equals("S", ignoreCase = true)) {
                                                aLat *= -1.0
                                            }
                                            // The same rule applies to longitude, where "W"
                                            // negates it.
                                            var aLon = Parse.toDouble(data[10]) / 60.0 + Parse.toDouble(data[9])
                                            if (aLon != 0.0 && data[11].trim { it <= ' ' }.equals("W", ignoreCase = true)) {
                                                aLon *= -1.0
                                            }
                                            // A non-empty zone field becomes horSize, which later
                                            // selects a UTM zone.
                                            if (data[13].length > 0) {
                                                horSize = Parse.toIntOr(0, data[13])
                                            }
                                            val e = Parse.toDouble(data[14])
                                            val n = Parse.toDouble(data[15])
                                            // When latitude and longitude are both zero, the grid
                                            // easting and northing are used. A point with all four
                                            // values at zero is skipped.
                                            if (aLat == 0.0 && aLon == 0.0) {
                                                if (n == 0.0 && e == 0.0) {
                                                    continue
                                                }
                                                p.lon = e
                                                p.lat = n
                                                // The flag reflects the last point read. Points of
                                                // both kinds in one file end up sharing one setting.
                                                tile.wgsCoordinates = false
                                                aLat = n
                                                aLon = e
                                            } else {
                                                p.lon = aLon
                                                p.lat = aLat
                                                tile.wgsCoordinates = true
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
                                        // This check sits on the projection setup line, so point
                                        // lines must come before it. A file with fewer than two
                                        // usable points so far shows a warning and returns null.
                                        val ml = UserMessage(
                                            MessageType.WARNING,
                                            MessageLength.MEDIUM
                                        )
                                        ml.text = "ERROR MESSAGE: not enough calibration points"
                                        ml.show(0L)
                                        return null
                                    }
                                    // Only the first projection setup line that finds no
                                    // projection set is applied.
                                    if (projection != null && !Utils.hasText(tile.projection)) {
                                        // Origin, Parallel, Cent.Meridian, Scale/Scale Factor, False east/x, False north/y
                                        if (projection.lowercase(Locale.getDefault()).trim().equals("transverse mercator", ignoreCase = true)) {
                                            if (data.size > 4 && data[2].length > 0) {
                                                val origin = Parse.toDouble(data[2])
                                                val parallel = Parse.toDouble(data[1])
                                                val centMeridian = Parse.toDouble(data[3])
                                                val scale = Parse.toDouble(data[4])
                                                val falseNorth = Parse.toDouble(data[5])
                                                tile.setProjection(
                                                    Projections.getTransverseMercator(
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
                                            if (data.size > 4 && data[2].length > 0) {
                                                val lon0 = Parse.toDouble(data[2])
                                                val scale = Parse.toDouble(data[4])
                                                tile.setProjection(Projections.getUtmByLon(projData, lon0))
                                                if (!tile.wgsCoordinates && scale > 0.0) {
                                                    // shift points by the difference between the given
                                                    // false easting and the projected central meridian
                                                    val x = gm.g_2.b(
                                                        Projections.getWgs84(),
                                                        tile.projection
                                                    ).e(lon0, 0.0)[0]
                                                    for (point in points) {
                                                        // Grid easting values are shifted by the difference
                                                        // between the given false easting and the projected
                                                        // easting of the central meridian.
                                                        point.lon -= scale - x
                                                    }
                                                }
                                                // Skips the zone and average-longitude fallbacks
                                                // below, because a projection is already set.
                                                continue
                                            }
                                            // Falls back to the zone from the point lines. If that
                                            // is missing, WGS points use the UTM zone of their
                                            // mean longitude. For example, 14.2 and 14.6 give
                                            // 14.4.
                                            if (horSize != -1) {
                                                tile.setProjection(Projections.getUtmByZone(projData, horSize, false))
                                            } else if (tile.wgsCoordinates) {
                                                var x = 0.0
                                                for (point in points) {
                                                    x += point.lon
                                                }
                                                tile.setProjection(Projections.getUtmByLon(projData, x / points.size))
                                            }
                                        } else if (wk0.a_2.I(projection)) {
                                            tile.setProjection("+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs")
                                        } else if (projection.equals("stereographic", ignoreCase = true)) {
                                            if (data.size >= 7 && data[2].length > 0) {
                                                val lonOrigin = Parse.toDouble(data[2])
                                                val latOrigin = Parse.toDouble(data[1])
                                                val k = Parse.toDouble(data[3])
                                                val xOrigin = Parse.toDouble(data[4])
                                                val yOrigin = Parse.toDouble(data[5])
                                                val latTs = Parse.toDouble(data[6])
                                                // Locale.ENGLISH keeps '.' as the decimal separator,
                                                // which the projection string requires. A missing
                                                // datum defaults to WGS84.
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
                                                // Valid stereographic parameters end this line.
                                                // Incomplete ones only log a warning and leave the
                                                // projection unset.
                                                continue
                                            }
                                            val category = LogCategory.CORE
                                            if (category.minPriority.value <= 5) {
                                                (Logger.instance ?: LoggerDefault).warn(
                                                    Logger.buildTag(category, null),
                                                    "createFromDotMap(), invalid 'Stereographics' parameters: $data",
                                                    null
                                                )
                                            }
                                        } else {
                                            val projection2Check: String = projection.lowercase(Locale.getDefault()).trim()

                                            // Swiss grid names select the CH1903 datum. Any other
                                            // unrecognised name falls back to plain WGS84.
                                            if (projection2Check.contains("(sui)") || projection2Check.contains("swiss grid")) {
                                                tile.setProjection(Projections.getSwissGrid(Projections.getDatum("ch-1903")))
                                            } else {
                                                tile.setProjection(Projections.getWgs84())
                                            }
                                        }
                                    }
                                } else if (data[0].startsWith("MMPNUM")) {
                                    // calibration reference points
                                    val num = Parse.toInt(data[1])
                                    // Placeholder points are created only for counts of four or
                                    // more. The MMPXY and MMPLL lines then fill them in.
                                    if (num >= 4) {
                                        pixelSize = ArrayList(num)
                                        for (j in 0 until num) {
                                            pixelSize.add(CalibrationPoint())
                                        }
                                    }
                                } else if (data[0].startsWith("MMPXY")) {
                                    // calibration pixel index
                                    if (pixelSize!!.size > 3) {
                                        // Indices in these lines start at 1. A missing or short
                                        // MMPNUM list makes the !! or the index lookup throw, and
                                        // the outer catch returns null.
                                        val p: CalibrationPoint = pixelSize[Parse.toInt(data[1]) - 1]
                                        p.x = Parse.toInt(data[2])
                                        p.y = Parse.toInt(data[3])
                                    }
                                } else if (data[0].startsWith("MMPLL")) {
                                    // calibration pixel value
                                    if (pixelSize!!.size > 3) {
                                        val p: CalibrationPoint = pixelSize[Parse.toInt(data[1]) - 1]
                                        p.lon = Parse.toDouble(data[2])
                                        p.lat = Parse.toDouble(data[3])
                                    }
                                } else if (data[0].startsWith("IWH")) {
                                    // set map width & height
                                    tile.width = Parse.toInt(data[2]).toLong()
                                    tile.height = Parse.toInt(data[3]).toLong()
                                }
                            }

                            // Without a projection the map cannot be placed, so null is returned.
                            if (!Utils.hasText(tile.projection)) {
                                val category = LogCategory.CORE
                                if (category.minPriority.value <= 5) {
                                    (Logger.instance ?: LoggerDefault).warn(
                                        Logger.buildTag(category, null),
                                        "projection not set:" + projection!!,
                                        null
                                    )
                                }
                                return null
                            }

                            // Reference points whose coordinates stayed zero are dropped. An
                            // all-zero list becomes null.
                            val valid = ArrayList<CalibrationPoint>()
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
                                // The reference points replace the regular points only when fewer
                                // than two regular ones exist. They are treated as WGS
                                // coordinates.
                                points.clear()
                                points.addAll(pixelSize)
                                tile.wgsCoordinates = true
                            }

                            // if we use transformation from pixels to world coordinates
                            // than transform coordinates
                            if (tile.wgsCoordinates && projData != null) {
                                // With a datum, WGS coordinates are converted into the map
                                // projection. After that the points are no longer WGS.
                                tile.wgsCoordinates = false
                                transformCoordinates(projData, tile.projection, points)
                            }
                            for (i in points.indices) {
                                tile.calibrationPoints.add(points[i])
                            }

                            // The result is returned only if the finished config passes isValid;
                            // otherwise null.
                            if (tile.isValid()) {
                                return tile
                            }
                            return null
                        } catch (e: Exception) {
                            // Any exception during parsing is logged with only the data length,
                            // and the method returns null.
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 6) {
                                (Logger.instance ?: LoggerDefault).error(
                                    Logger.buildTag(category, null),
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
            tile.name = name
            tile.projection = projType
            tile.version = version
            tile.timeStamp = timeStamp
            tile.width = mapWidth
            tile.height = mapHeight
            tile.checkSum = checkSum
            tile.wgsCoordinates = false

            // Without both corners the config has no calibration points.
            if (ul != null && lr != null) {
                // add four corner calibration points
                tile.calibrationPoints.add(CalibrationPoint(ul.x, ul.y, ul.lon, ul.lat))
                // Corners are added in the order upper-left, lower-left, upper-right, lower-right.
                // Each takes its x and lon from one corner and its y and lat from the other.
                tile.calibrationPoints.add(CalibrationPoint(ul.x, lr.y, ul.lon, lr.lat))
                tile.calibrationPoints.add(CalibrationPoint(lr.x, ul.y, lr.lon, ul.lat))
                tile.calibrationPoints.add(CalibrationPoint(lr.x, lr.y, lr.lon, lr.lat))
            }
            return tile
        }

        @JvmStatic
        fun createMapConfigFromXml(dataString: String): MapConfig? {
            try {
                // create the tile info object
                val tile = MapConfig()

                // read info from data
                XmlParser(
                    Objects.requireNonNull(
                        dataString.toByteArray(
                            Charsets.UTF_8
                        )
                    )
                ).parse(
                    ConfigTagHandler(tile, 27)
                )
                // Set after parsing, so it overrides any value the parser wrote.
                tile.wgsCoordinates = true

                // check validity
                if (tile.isValid()) {
                    return tile
                }
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null),
                        "createFromXml(), data: $dataString",
                        e
                    )
                }
            }
            return null
        }

        @JvmStatic
        fun getCenterLocation(a: a60.a_2): Location {
            // Midpoint of the two bound pairs, using the same pairing as the area centre in
            // parseShortCode.
            return Location(
                (a.a + a.c) / 2.0,
                (a.b + a.d) / 2.0)

        }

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
                        // Extra parameters cannot override or duplicate "id" and "referrer".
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
            // Limiting the intent to this package keeps other apps from handling it. Starting it
            // fails if the package is not installed.
            intent.setPackage("com.android.vending")
            return intent
        }

        @JvmStatic
        fun computeTotalLength(gap: Float, extent: Float, items: Int): Float {
            // For example, gap 8, extent 40 and 3 items give 8 + 40 * 2 = 88. Zero or one item
            // gives just the gap.
            return gap + extent * Math.max(0, items - 1)
        }

        @JvmStatic
        fun computeOffset(gap: Float, extent: Float, itemCount: Int): Float {
            var offset = gap
            // Half an item's extent is added only when there is at least one item. For example,
            // gap 8 and extent 40 give 28.
            if (itemCount > 0) {
                offset += extent / 2
            }
            return offset
        }

        @JvmStatic
        fun computeOffsetGap(fallback: Float, gap: Float, extent: Float, itemCount: Int): Float {
            // Same formula as computeOffset, except that an empty list returns the caller's
            // fallback instead of the gap.
            if (itemCount > 0) {
                return extent / 2.0f + gap
            }
            return fallback
        }

        @JvmStatic
        fun throwUnreachable(s: String?) {
            val message = "Should never reach here" + when {
                s == null -> ""
                else -> ": $s"
            }
            throw ValidationException(message, 3)
        }

        @JvmStatic
        fun assertEquals(one: Any?, other: Any) {
            // The first argument is the expected value. It may be null, and then any non-null
            // value fails.
            if (other != one) {
                throw ValidationException("Expected $one but encountered $other", 3)
            }
        }

        @JvmStatic
        fun createTreeDocumentFile(uri: Uri): DocumentFile? {
            return try {
                // The class is constructed by reflection with a null parent, the app context and
                // the document URI. Any failure, including a missing class or constructor, is
                // logged and yields null.
                val constructor =
                    Class.forName("androidx.documentfile.provider.d").getDeclaredConstructor(
                        DocumentFile::class.java, Context::class.java, Uri::class.java
                    )

                constructor.isAccessible = true
                // Turns the tree URI into the URI of its own root document, so the resulting file
                // addresses that document.
                val treeUri = DocumentsContract.buildDocumentUriUsingTree(
                    uri, getDocumentId(uri)
                )
                constructor.newInstance(
                    null,
                    AppContext.app,
                    treeUri
                ) as DocumentFile
            } catch (ex: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null),
                        "createDocumentFromTreeUri($uri)",
                        ex
                    )
                }
                null
            }
        }

        @JvmStatic
        fun collectPoints(collection: ArrayList<Point>, q: LayerItem, poiType: PoiFilterType, hiddenCategories: List<String>?): Int {
            var count = 0
            if (q is PointsLayer) {
                // An alert query skips layers without alerts, which then contribute 0.
                if (poiType != PoiFilterType.POI_ALERT || q.hasAlerts) {
                    val extractedList = ArrayList<Point>()
                    q.forEachPoint(e3.n1_2(4, poiType, extractedList))
                    val prevSize = collection.size // Usually zero, but not necessarily
                    for (point in extractedList) {
                        // Hidden categories apply only to points with a categorised "default"
                        // entry. Points without one are always kept.
                        if (hiddenCategories !== null && hiddenCategories.isNotEmpty() && PoiUtils.hasDefaultPoint(point)) {
                            val dataTree = (point.e("default") as Point).let { poi ->
                                when {
                                    PoiUtils.isCategorized(poi) -> poi
                                    else -> null
                                }
                            }
                            if (dataTree != null && hiddenCategories.contains(h90.n_2.K().q(dataTree.a)))
                                continue
                        }
                        if (poiType == PoiFilterType.POI_ALERT) {
                            val alertTypeData = point.e?.a?.f(35) as ByteArray?
                            if (alertTypeData !== null && alertTypeData[0] == 0.toByte())
                                continue
                        }
                        // The layer's default style is applied only when the point has no style of
                        // its own.
                        if (point.f === null) {
                            point.f = q.defaultStyle
                        }
                        collection.add(point)
                    }
                    // Returns only the number added here, since the collection may already hold
                    // points.
                    return collection.size - prevSize
                }
            } else {
                // A disabled wrapper is skipped along with everything below it.
                if (q is LayerWrapper && q.state.type != LayerType.DISABLED) {
                    return collectPoints(collection, q.child, poiType, hiddenCategories)
                }
                // Counts from all child layers are summed.
                if (q is LayerGroup) {
                    for (q2 in q.items) {
                        count += collectPoints(collection, q2, poiType, hiddenCategories)
                    }
                }
            }
            return count
        }

        @JvmStatic
        fun getCameraWorker(): d30.p_2 {
            // Double-checked creation: the unlocked check avoids the lock once the worker exists.
            // The second check stops two threads from both creating one.
            if (d30.p_2.b1 == null) {
                synchronized(d30.p_2.a1) {
                    if (d30.p_2.b1 == null) {
                        d30.p_2.b1 = d30.p_2()
                    }
                }
            }
            return d30.p_2.b1!!
        }

        @JvmStatic
        fun getMapFromIntent(intent: Intent, creator: MapCreator): MapItem? {
            // Extras are checked in a fixed order: online, then local, then service. An unknown
            // online id returns null silently.
            if (intent.hasExtra("mapOnline")) {
                val onlineMap = OnlineMaps.find(intent.getIntExtra("mapOnline", OnlineMaps.getDefaultId()))
                if (onlineMap != null) {
                    return creator.createOnline(onlineMap, false)
                }
            } else {
                if (intent.hasExtra("mapLocal")) {
                    val path = intent.getStringExtra("mapLocal")!!
                    val localMap = LocalMaps.findByPath(path)
                    if (localMap != null) {
                        return MapCreator.createLocal(creator, localMap)
                    }
                    // A local path that matches no known map shows an error before returning null.
                    Messages.showUnknownError()
                    return null
                }
                if (intent.hasExtra("mapService")) {
                    // A missing or unreadable service extra makes the !! throw.
                    val simple = IntentData.getStorable(intent, "mapService", ProviderSimple::class.java)!! as ProviderSimple
                    return ServiceMaps.createMap(simple.serviceId, simple.mapId, creator)
                }
            }
            return null
        }

        @JvmStatic
        fun assertTrue(message: String?, condition: Boolean) {
            if (!condition) {
                // A null message throws the variant without text.
                if (message == null) {
                    throw ValidationException(3, 0.toByte())
                }
                throw ValidationException(message, 3)
            }
        }

        @JvmStatic
        fun mapType(type: z_2, mode: gm0.s_2, writeGenericType: Function3<z_2, Any, gm0.s_2, Unit>): Any? {
            val factory = gm0.g_2.d

            // suspend function types are mapped to functions with an extra continuation parameter
            if (isArrayClass(type)) {
                isArrayClass(type)
                val builtIns = gb.u_2.y(type)
                val annotations = type.annotations
                val receiverType = getFirstArgumentType(type)
                val contextReceiverTypes = getArgumentTypes(type)
                val parameterTypes = getParameterTypes(type).map { it.b() }
                val attributes = dn0.k0_2.c
                val continuationConstructor = hl0.q_2.a.j()
                isUnsignedType(type)
                val returnType = (type.k().last() as r0_2).b()
                // The continuation type is appended after the existing parameters. The rebuilt
                // type, with anyType as its return type and suspendFunction false, is then mapped
                // again.
                val parameters = ArrayList<z_2>(parameterTypes)
                parameters.add(dn0.c_2.u(attributes, continuationConstructor, listOf(i0_2(returnType)), false))
                val anyType = gb.u_2.y(type).p()
                return mapType(
                    createFunctionType(builtIns, annotations, receiverType, contextReceiverTypes, parameters, anyType, false).A_2(type.o()),
                    mode,
                    writeGenericType
                )
            }

            var simpleType: d0_2? = en0.g_2.h(type)
            if (simpleType == null) {
                val flexibleType = en0.g_2.g(type)
                simpleType = if (flexibleType != null) {
                    en0.g_2.Q(flexibleType) ?: en0.g_2.h(type)!!
                } else {
                    en0.g_2.h(type)!!
                }
            }
            val constructor = en0.g_2.Z(simpleType)

            var primitive: Any? = null
            if (en0.g_2.B(constructor)) {
                val primitiveType: hl0.k_2? = if (constructor is o0_2) {
                    hl0.i_2.u(constructor.k() as y_2)
                } else {
                    org.sqlite.core.d_2.q("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                    null
                }
                if (primitiveType != null) {
                    val jvmType: gm0.k_2 = when (primitiveType.ordinal) {
                        0 -> gm0.l_2.a
                        1 -> gm0.l_2.b
                        2 -> gm0.l_2.c
                        3 -> gm0.l_2.d
                        4 -> gm0.l_2.e
                        5 -> gm0.l_2.f
                        6 -> gm0.l_2.g
                        7 -> gm0.l_2.h
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The result is marked nullable when the type is nullable or carries the
                    // yl0.u_2.q annotation. hc0.e_2.d then gets that flag.
                    val nullable = en0.g_2.K(type) || en0.g_2.x(type, yl0.u_2.q)
                    primitive = hc0.e_2.d(jvmType, nullable)
                } else {
                    val arrayType: hl0.k_2? = if (constructor is o0_2) {
                        hl0.i_2.s(constructor.k() as y_2)
                    } else {
                        org.sqlite.core.d_2.q("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                        null
                    }
                    if (arrayType != null) {
                        val jvmPrimitive = vm0.c_2.I0.get(arrayType) as vm0.c_2?
                        if (jvmPrimitive == null) {
                            vm0.c_2.a(6)
                            throw NullPointerException()
                        }
                        primitive = gm0.g_2.c("[" + jvmPrimitive.c)
                    } else {
                        val isBuiltIn = if (constructor is o0_2) {
                            val descriptor = constructor.k()
                            descriptor != null && hl0.i_2.J(descriptor)
                        } else {
                            org.sqlite.core.d_2.q("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                            false
                        }
                        if (isBuiltIn) {
                            val fqName: nm0.d_2? = if (constructor is o0_2) {
                                qm0.e_2.f(constructor.k() as y_2)
                            } else {
                                org.sqlite.core.d_2.q("ClassicTypeSystemContext couldn't handle: " + constructor + ", " + constructor::class)
                                null
                            }
                            val classId = jl0.d_2.h(fqName)
                            if (classId != null) {
                                // mutable collections are kept when the mode does not allow them
                                primitive = if (!mode.d && jl0.d_2.o.any { (it as jl0.c_2).a == classId }) {
                                    null
                                } else {
                                    gm0.j_2(vm0.b_2.c(classId))
                                }
                            }
                        }
                    }
                }
            }
            if (primitive != null) {
                // Every non-null result from the primitive and builtin branches above is reported
                // through writeGenericType before it is returned.
                val boxed = hc0.e_2.d(primitive, mode.a)
                writeGenericType.invoke(type, boxed, mode)
                return boxed
            }

            val typeConstructor = type.n()
            if (typeConstructor is dn0.y_2) {
                val alternative = typeConstructor.a
                if (alternative != null) {
                    // An intersection type is mapped through its alternative when it has one.
                    // Otherwise an error is reported and null is returned.
                    return mapType(gb.u_2.U(alternative), mode, writeGenericType)
                }
                org.sqlite.core.d_2.j(
                    "There should be no intersection type in existing descriptors, but found: " + typeConstructor.b.joinToString()
                )
                return null
            }

            val descriptor = typeConstructor.k()
            if (descriptor == null) {
                Fault.unsupportedType(type, "no descriptor for type constructor of ")
                return null
            }
            if (fn0.l_2.f(descriptor)) {
                val errorType = gm0.j_2("error/NonExistentClass")
                descriptor as y_2
                return errorType
            }
            val isClass = descriptor is y_2
            if (isClass && hl0.i_2.z(type)) {
                if (type.k().size == 1) {
                    val argument = type.k()[0] as r0_2
                    val elementType = argument.b()
                    // An in-projected element maps to java/lang/Object. Other variances map the
                    // element recursively with the mode override for that variance, when one is
                    // set.
                    val element: Any? = if (argument.a() == c1_2.IN_VARIANCE) {
                        gm0.j_2("java/lang/Object")
                    } else {
                        var elementMode = mode
                        when (argument.a().ordinal) {
                            0 -> mode.f?.let { elementMode = it }
                            1 -> mode.e?.let { elementMode = it }
                            else -> mode.c?.let { elementMode = it }
                        }
                        mapType(elementType, elementMode, writeGenericType)
                    }
                    // The array descriptor is "[" followed by the element's descriptor.
                    return gm0.g_2.c("[" + gm0.g_2.g(element as gm0.l_2))
                }
                Throw.unsupported("arrays must have one type argument")
                return null
            }
            if (isClass) {
                if (qm0.g_2.a(descriptor) && !mode.b) {
                    // Unwrapping happens only while mode.b is false, and the recursive call passes
                    // a mode with it set to true. An inline type is therefore unwrapped at most
                    // once along a chain.
                    val inlineType = dn0.c_2.d(type, HashSet<Any>()) as z_2?
                    if (inlineType != null) {
                        return mapType(
                            inlineType,
                            gm0.s_2(mode.a, true, mode.c, mode.d, mode.e, mode.f, mode.g, mode.h),
                            writeGenericType
                        )
                    }
                }
                var classDescriptor = descriptor as y_2
                // An enum entry is mapped to its containing enum class.
                if (classDescriptor.d() == kl0.e_2.ENUM_ENTRY) {
                    classDescriptor = classDescriptor.r_4() as y_2
                }
                val original = classDescriptor.n_3()
                val jvmType = gm0.j_2(getInternalName(original, factory))
                writeGenericType.invoke(type, jvmType, mode)
                return jvmType
            }
            if (descriptor is n0_2) {
                val upperBound = gb.u_2.E(descriptor)
                // A type parameter maps to its upper bound, which stays nullable if the use is
                // nullable. The generic writer is replaced here, so the caller's writeGenericType
                // sees nothing from this branch.
                return mapType(if (type.o()) gb.u_2.L(upperBound) else upperBound, mode, mn0.c_2.a)
            }
            if (descriptor is nl0.f_2 && mode.g) {
                return mapType(descriptor.E4(), mode, writeGenericType)
            }
            Fault.unsupportedType(type, "Unknown type ")
            return null
        }

        @JvmStatic
        fun suppressLayout(group: ViewGroup, suppress: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                oa.x_2.b(group, suppress)
                return
            }
            // Below API 29 the call may not exist, so it is tried once and guarded.
            if (suppressLayoutAvailable) {
                try {
                    oa.x_2.b(group, suppress)
                } catch (e: NoSuchMethodError) {
                    // After the first NoSuchMethodError, later calls on this device skip the
                    // attempt.
                    suppressLayoutAvailable = false
                }
            }
        }

        @JvmStatic
        fun throwSqlException(code: Int, message: String) {
            throw SQLException("Error code: $code" + ", message: $message")
        }

        @Composable
        @JvmStatic
        fun AttachmentsSection(
            attachments: List<BaseAttachment>,
            handler: AttachmentsHandler?,
            onAttachmentAdded: (Any?) -> Unit,
            onResult: (Any?, Any?) -> Unit,
            onUpdate: (Any?) -> Unit,
            sourceTypes: List<Any?>,
            extraTypes: List<Any?>,
            maxCount: Int,
            allowPickMultiple: Boolean,
            autoAction: AttachmentAction?,
            editable: Boolean,
            onItemClick: (Any?) -> Unit,
            onItemLongClick: (Any?) -> Unit,
            itemSpacing: Float,
            itemSize: Float,
            modifier: Modifier = Modifier,
        ) {
            val navController = NavHelper.getNavController(LocalContext.current, false)
            // Updated states let callbacks that are built once still read the latest list and
            // lambdas without being recreated.
            val attachmentsState = rememberUpdatedState(attachments)
            val onResultState = rememberUpdatedState(onResult)
            val onUpdateState = rememberUpdatedState(onUpdate)
            val pickerContext = LocalContext.current
            val currentAttachments = rememberUpdatedState(attachments)
            val onAddedState = rememberUpdatedState(onAttachmentAdded)
            // Saveable state survives configuration changes, so a pending capture result can still
            // be matched to its request.
            val pendingFile = rememberSaveable(init = PickerStates(17)) as MutableState<Any?>
            val pendingType = rememberSaveable(init = PickerStates(18)) as MutableState<Any?>

            // activity result launchers for the supported sources
            val captureLauncher = rememberLauncherForActivityResult(
                PickerContract(3),
                remember(allowPickMultiple, pendingFile, pendingType, handler, currentAttachments, onAddedState) {
                    CaptureResultCallback(1, pendingFile, pendingType, handler, currentAttachments, onAddedState, allowPickMultiple)
                }
            )
            val launcher1 = rememberLauncherForActivityResult(
                PickerContract(1),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentResultCallback(handler, currentAttachments, onAddedState, 0)
                }
            )
            val launcher0 = rememberLauncherForActivityResult(
                PickerContract(0),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentResultCallback(handler, currentAttachments, onAddedState, 1)
                }
            )
            val launcher4 = rememberLauncherForActivityResult(
                PickerContract(4),
                remember(pendingFile, pendingType, handler, currentAttachments, onAddedState) {
                    MultiCallback(pendingFile, pendingType, handler, currentAttachments, onAddedState, 7)
                }
            )
            val launcher2 = rememberLauncherForActivityResult(
                PickerContract(2),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentResultCallback(handler, currentAttachments, onAddedState, 2)
                }
            )
            val launcher7 = rememberLauncherForActivityResult(
                PickerContract(7),
                remember(handler, currentAttachments, onAddedState) {
                    AttachmentResultCallback(handler, currentAttachments, onAddedState, 3)
                }
            )
            val photoPermission = PermissionRequests.rememberMediaPermission(MediaType.PHOTO, null)
            val videoPermission = PermissionRequests.rememberMediaPermission(MediaType.VIDEO, null)
            // Actions are rebuilt only when the handler or the multi-pick flag changes. The other
            // inputs are read through states or launchers.
            val actions = remember(handler, allowPickMultiple) {
                AttachmentActions(
                    handler, currentAttachments, onAddedState, photoPermission, launcher1, launcher0,
                    videoPermission, launcher2, launcher7, captureLauncher, pendingType, pendingFile,
                    pickerContext, launcher4
                )
            }
            val autoActionDone = rememberSaveable(init = PickerStates(19)) as MutableState<Any?>
            LaunchedEffect(
                autoAction,
                remember(autoAction, autoActionDone, actions) {
                    AutoActionEffect(autoAction, actions, autoActionDone, null, 18)
                }
            )

            // copies of the attachments
            val attachmentsList = attachments.toList()
            // The copies are rebuilt only when the list contents or the handler change.
            val attachmentsCopy = remember(attachmentsList, handler) {
                attachmentsList.map {
                    BaseAttachment(it.id, it.path, it.name, it.created, it.type, it.extra)
                }
            }

            // paths of attachments that are remote or exist on the device
            val availablePaths = remember(attachmentsCopy) {
                // Paths containing "://" count as available without a check. Local paths are
                // checked with File.exists when the copies change.
                attachmentsCopy
                    .filter { it.path.contains("://") || File(it.path).exists() }
                    .mapTo(HashSet()) { it.path }
            }
            val resultKey = rememberSaveable(init = PickerStates(20)) as String
            DisposableEffect(
                navController,
                resultKey,
                remember(navController, resultKey, onUpdateState, attachmentsState, onResultState) {
                    MultiCallback(navController, resultKey, onUpdateState, attachmentsState, onResultState, 8)
                }
            )

            Column(modifier, Arrangement.Top, Alignment.Start) {
                Row(
                    Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    Components.TitleText(TextRes(R.string.attachments, arrayOf()), null, Modifier.weight(1.0f))
                    Components.IconButton(
                        IconRes(R.drawable.ic_add_circle),
                        null,
                        ResourceUtils.getStringRes(R.string.add_attachment),
                        remember(actions, attachments, sourceTypes, extraTypes, maxCount) {
                            AddAttachmentClick(attachments, actions, sourceTypes, extraTypes, maxCount)
                        },
                        false,
                        null
                    )
                }
                // An empty list shows a placeholder text instead of the grid.
                if (attachments.isEmpty()) {
                    Components.Text(
                        TextRes(R.string.no_attachments, arrayOf()), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false,
                        Modifier.align(Alignment.CenterHorizontally).padding(16.dp)
                    )
                } else {
                    AttachmentGrid.Items(
                        attachmentsCopy,
                        onItemClick,
                        onItemLongClick,
                        rememberComposableLambda(
                            -53270332,
                            true,
                            AttachmentItemContent(navController, attachmentsCopy, attachments, handler, resultKey, editable)
                        ),
                        remember(availablePaths) { PathAvailability(availablePaths, 21) },
                        itemSpacing,
                        itemSize
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun CameraViewfinder(
            controller: n0.d1_2,
            modifier: Modifier,
            implementationMode: m1.a_2 = if (controller.d.b().q() == "androidx.camera.camera2.legacy") m1.a_2.EMBEDDED else h90.n_2.J(),
            scaleType: k1.a_2,
            alignment: Alignment = Alignment.Center,
            contentScale: t4.n_2,
        ) {
            val modeState = rememberUpdatedState(implementationMode)
            val request = produceState<m0.f_2?>(
                null,
                controller,
                remember(controller, modeState) { j9.d_2(controller, modeState, null, 20) }
            ).value
            // Nothing is drawn until both the request and the session have been produced.
            if (request != null) {
                val requestState = rememberUpdatedState(request)
                val session = produceState<m0.e_2?>(
                    null,
                    remember(requestState) { dd.i_2(requestState, null, 1) }
                ).value
                if (session != null) {
                    DisposableEffect(session, remember(session) { m0.a_2(session, 0) })
                    d30.s_2.c(
                        session.a,
                        modifier.fillMaxSize(),
                        request.c,
                        scaleType,
                        alignment,
                        contentScale,
                        remember(session) { m0.a_2(session, 1) }
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun DateFilterSelector(filter: DateFilter?, onFilterChanged: (DateFilter?) -> Unit) {
            val navController = NavHelper.getNavController(LocalContext.current, false)
            val selectedType = filter?.getType() ?: DateFilterType.ANYTIME
            val onChanged = rememberUpdatedState(onFilterChanged)
            val fromState = rememberSaveable(init = DateStates(22)) as MutableState<Long?>
            val toState = rememberSaveable(init = DateStates(23)) as MutableState<Long?>
            val rangeFromState = rememberSaveable(init = DateStates(24)) as MutableState<Long?>
            val rangeToState = rememberSaveable(init = DateStates(18)) as MutableState<Long?>
            LaunchedEffect(
                filter,
                remember(filter, fromState, toState, rangeFromState, rangeToState) {
                    DateFilterSync(filter, fromState, toState, rangeFromState, rangeToState, null, 5)
                }
            )
            val fromKey = rememberSaveable(init = DateStates(19)) as String
            val toKey = rememberSaveable(init = DateStates(20)) as String
            val rangeKey = rememberSaveable(init = DateStates(21)) as String

            // values from the current filter or from the saved states
            val fromTime = if (filter is DateFilterFrom) filter.time else fromState.value
            // A value from the matching filter type takes precedence. Otherwise the saved state is
            // used, so switching types keeps the last chosen dates.
            val toTime = if (filter is DateFilterTo) filter.time else toState.value
            val rangeFrom = if (filter is DateFilterRange) filter.from else rangeFromState.value
            val rangeTo = if (filter is DateFilterRange) filter.to else rangeToState.value

            val customTypes = listOf(DateFilterType.FROM, DateFilterType.TO, DateFilterType.CUSTOM)
            // The chip row gives up its end padding while the custom date content is visible.
            val endPadding = animateDpAsState(if (customTypes.contains(selectedType)) 0.dp else 16.dp)
            DisposableEffect(
                navController, fromKey, toKey, rangeKey,
                effect = remember(navController, fromKey, onChanged, toKey, rangeKey) {
                    MultiCallback(navController, fromKey, toKey, rangeKey, onChanged, 13)
                }
            )
            Row(Modifier, Arrangement.Start, Alignment.Top) {
                val types = listOf(
                    DateFilterType.ANYTIME,
                    DateFilterType.TODAY,
                    DateFilterType.YESTERDAY,
                    DateFilterType.THIS_MONTH,
                    DateFilterType.LAST_MONTH,
                    DateFilterType.FROM,
                    DateFilterType.TO,
                    DateFilterType.CUSTOM
                )
                val onSelect = remember(
                    selectedType, onChanged, navController, fromKey, fromTime, toKey, toTime, rangeKey, rangeFrom, rangeTo
                ) {
                    DateFilterSelection(
                        selectedType, navController, fromKey, fromTime, toKey, toTime, rangeKey, rangeFrom, rangeTo, onChanged
                    )
                }
                val labelProvider = remember { t4.e0_2(19) }
                val onChipClick = remember(filter) { tt.w0_2(filter, 8) }
                Components.ChipGroup(
                    types, selectedType, onSelect, labelProvider, false, null, null, onChipClick, null, false, false,
                    Modifier.padding(start = 16.dp, end = endPadding.value).weight(1.0f)
                )
                AnimatedVisibility(
                    customTypes.contains(selectedType),
                    content = rememberComposableLambda(
                        408814543,
                        true,
                        DateFilterCustomContent(
                            selectedType, navController, fromKey, fromTime, toKey, toTime, rangeKey, rangeFrom, rangeTo
                        )
                    ) as @Composable AnimatedVisibilityScope.() -> Unit
                )
            }
        }

        @Composable
        @JvmStatic
        fun ContentHost(modifier: Modifier, local: androidx.compose.runtime.d_2, content: androidx.compose.runtime.internal.ComposableLambda) {
            val state = remember { mutableStateOf<Any?>(null, g3.d_2.d) }
            val holder = rememberContentHolder(r2.g_2.a)
            CompositionLocalProvider(
                local.a(holder),
                content = rememberComposableLambda(
                    274270255,
                    true,
                    az.n_2(modifier, state, content, holder)
                ) as @Composable () -> Unit
            )
        }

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

        @Composable
        @JvmStatic
        fun EmbeddedView(modifier: Modifier, enabled: Boolean = true, onUpdate: (Any?) -> Unit) {
            val scope = rememberCoroutineScope()
            val holder = remember {
                l1.e_2(scope).apply {
                    d = -1
                    e = -1
                }
            }
            val factory = remember { kr.k_2(25) }
            val onReset = remember { kr.k_2(26) }
            v5.f_2.b(
                factory,
                modifier,
                onReset,
                null,
                remember(onUpdate, holder, 0L, enabled) { fd.d_2(holder, onUpdate, enabled, 3) }
            )
        }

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
                // As in buildPlayStoreIntent, extra parameters cannot override "id" or "referrer".
                if (key != "id" && key != "referrer") {
                    builder.appendQueryParameter(key, value)
                }
            }
            return builder.build()
        }

        @Composable
        @JvmStatic
        fun rememberContentHolder(content: androidx.compose.runtime.internal.ComposableLambda): t2.c_2 {
            val holder = remember(content) { t2.c_2(content) }
            DisposableEffect(holder, remember(holder) { qk.d_2(holder, 25) })
            return holder
        }

        @JvmStatic
        fun getTagWeight(item: TaggedItem, rules: List<Triple<String, String, Number>>): Double {
            // The first rule whose key and value both match wins. For example, with rules
            // (highway, primary, 2) and (highway, track, 0.5), a track gets 0.5.
            for (rule in rules) {
                val key = rule.first
                val value = rule.second
                if (item.tags[key] == value) {
                    return rule.third.toDouble()
                }
            }
            // Items that match no rule get the neutral weight 1.0.
            return 1.0
        }

        @JvmStatic
        fun createDocument(uri: Uri?): DocumentFile? {
            if (uri == null) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null),
                        "createDocument(null), invalid `uri` parameter",
                        null
                    )
                }
                return null
            }
            if (DocumentsContract.isDocumentUri(AppContext.app, uri)) {
                // create document based on the mime type
                val document: DocumentFile? = try {
                    val mimeType = queryColumn(uri, "mime_type", null, null)
                    if (mimeType != null) {
                        if (mimeType == "vnd.android.document/directory") {
                            // For a directory, a tree-based document file is built so it can be
                            // listed. Everything else is opened as a single document.
                            createTreeDocumentFile(uri)
                        } else {
                            DocumentFile.fromSingleUri(AppContext.app, uri)
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        (Logger.instance ?: LoggerDefault).error(
                            Logger.buildTag(category, null),
                            "createDocumentMimeType($uri)",
                            e
                        )
                    }
                    null
                }
                // The fallbacks run in order: the mime-typed document, then a tree document, then
                // a single document. Each is accepted only if it exists.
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
            // A tree URI that is not a document URI is returned without an existence check.
            if (isTreeUri(uri)) {
                return createTreeDocumentFile(uri)
            }
            return null
        }

        @JvmStatic
        fun createFunctionType(
            builtIns: hl0.i_2,
            annotations: ll0.h_2,
            receiverType: z_2?,
            contextReceiverTypes: List<z_2>,
            parameterTypes: ArrayList<z_2>,
            returnType: z_2,
            suspendFunction: Boolean,
        ): d0_2 {
            // Capacity is the context receivers, the parameters, one slot if a receiver exists,
            // and one for the return type. This is the same order the elements are added below.
            val arguments = ArrayList<i0_2>(
                contextReceiverTypes.size + parameterTypes.size + (if (receiverType != null) 1 else 0) + 1
            )
            arguments.addAll(contextReceiverTypes.map { i0_2(it) })
            if (receiverType != null) {
                arguments.add(i0_2(receiverType))
            }
            for (parameterType in parameterTypes) {
                arguments.add(i0_2(parameterType))
            }
            arguments.add(i0_2(returnType))

            // The return type is not counted. For example, a receiver plus two parameters selects
            // Function3.
            val parameterCount = contextReceiverTypes.size + parameterTypes.size + (if (receiverType == null) 0 else 1)
            val classDescriptor: y_2 = if (suspendFunction) {
                builtIns.w(parameterCount)
            } else {
                builtIns.k("Function$parameterCount")
            }

            // mark extension and context receiver functions by annotations
            var typeAnnotations = annotations
            if (receiverType != null) {
                val extensionName = hl0.o_2.p
                // Marker annotations are added only when not already present, so re-wrapping an
                // annotated type does not duplicate them.
                if (!typeAnnotations.i(extensionName)) {
                    val list = typeAnnotations + ll0.j_2(builtIns, extensionName, emptyMap<Any, Any>())
                    typeAnnotations = if (list.isEmpty()) ll0.g_2.a else ll0.i_2(list, 0)
                }
            }
            if (contextReceiverTypes.isNotEmpty()) {
                val count = contextReceiverTypes.size
                val contextName = hl0.o_2.q
                if (!typeAnnotations.i(contextName)) {
                    // Stores the context receiver count that getVarargIndex reads back.
                    val values = Collections.singletonMap(hl0.p_2.e, sm0.k_2(count))
                    val list = typeAnnotations + ll0.j_2(builtIns, contextName, values)
                    typeAnnotations = if (!list.isEmpty()) ll0.i_2(list, 0) else ll0.g_2.a
                }
            }
            return dn0.c_2.t(dn0.c_2.D(typeAnnotations), classDescriptor, arguments)
        }

        @JvmStatic
        fun databaseBuilder(context: Context, klass: Class<*>, name: String?): v9.q_2? {
            if (name != null && !name.isBlank()) {
                // Names that are null, blank or ":memory:" are reported and get no builder.
                if (name != ":memory:") {
                    return v9.q_2(context, klass, name)
                }
                org.sqlite.core.d_2.u("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
                return null
            }
            org.sqlite.core.d_2.u("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            return null
        }

        @JvmStatic
        fun releaseCameraWorker() {
            synchronized(d30.p_2.a1) {
                val worker = d30.p_2.b1
                if (worker != null) {
                    worker.b.cancel(null)
                    // Re-entering the same lock is allowed, so this nested block cannot deadlock.
                    synchronized(d30.p_2.a1) {
                        worker.a.clear()
                    }
                    worker.c()
                    worker.e.quitSafely()
                }
                // Cleared in every case, so the next getCameraWorker call creates a fresh worker.
                d30.p_2.b1 = null
            }
        }

        @JvmStatic
        fun execSql(connection: ea.a_2, sql: String) {
            // use closes the statement even when execution throws.
            connection.D0(sql).use { statement ->
                statement.B0()
            }
        }

        @JvmStatic
        fun getParameterName(type: z_2): nm0.e_2? {
            val annotation = type.annotations.e(hl0.o_2.r) ?: return null
            // Exactly one annotation value is required. It must hold a string that passes the name
            // check, and anything else yields null.
            val value = annotation.a().values.singleOrNull() as? sm0.w_2 ?: return null
            val name = value.a as String? ?: return null
            if (!nm0.e_2.f(name)) {
                return null
            }
            return nm0.e_2.e(name)
        }

        @JvmStatic
        fun getLayoutIdText(measurable: t4.v0_2): String {
            var layoutId: Any? = t4.l_2.k(measurable)
            if (layoutId == null) {
                measurable.i()
                layoutId = null
            }
            // A missing layout id is rendered as the text "null".
            return layoutId?.toString() ?: "null"
        }
    }

}
