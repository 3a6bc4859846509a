@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.compass.calibration

import adapterlog.AdapterLog
import adapters.AdapterIconStyle
import app.device2.ParsedManifest as AdapterManifest
import app.device2.BluetoothLeDescriptor as BleDeviceType
import app.device2.CharacteristicDescriptor as CharacteristicSpec
import app.device2.BluetoothDescriptor as ClassicDeviceType
import app.device2.ScreenState as DeviceTypeSpec
import app.device2.UsbDescriptor as UsbDeviceType
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.key
import androidx.compose.ui.layout.layout
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import authproviders.CustomAuth
import authproviders.GoogleExternalAuth
import app.activity2.BaseActivity
import ble.gatt.GattUtils as BleUuids
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.Prefs
import common.Helpers
import app.sensor.ConnectionType
import app.context.AppContextHolder
import app.context.Texts
import customauth.CustomAuthHandlers
import androidx.room.util.getTotalChangedRows
import dialogs.DialogHelper
import app.filebrowser.model.FileEntry
import app.sync.services.RunalyzeService as RunalyzeAuth
import app.sync.services.RunkeeperService as RunkeeperAuth
import app.sync.services.StravaService as StravaAuth
import flavor.Flavors
import flavorlocus.LocusFlavor
import app.geo.GeoRect
import geocache.GeocacheUtils
import geocaching.auth.OAuthHolder as GeocachingAuth
import app.geocache5.GcNotesFragment as GeocachingNotesDialog
import androidx.fragment.app.DialogFragment
import org.locationtech.jts.geom.Coordinate
import geometry.GeometryOps
import app.form.FormFieldState
import altitude.LocationTracker
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import app.map.action.MapContent
import mapoverlay.VisibleArea
import weltatra.android.locus.R
import app.listing.ListItemParams
import kotlin.reflect.jvm.internal.impl.name.Name
import oauth.OAuthManager as OAuthHandler
import oauth.OAuthMethod
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.osm.OsmOAuthProvider as OsmAuth
import poi.PoiCategory
import poiconfig.PoiCatalog
import app.map.util.LocusUtils
import relations.CategoryRelation
import wms.WmsProviderFactory
import shared.GeometryBuilder
import androidx.sqlite.SQLiteConnection as DatabaseConnection
import androidx.sqlite.SQLiteStatement as Statement
import app.file.StorageFile
import support.KeyedComponent
import app.ui6.AnnotatedText as DisplayText
import app.ui6.DrawableImage
import app.sensor2.ConnectionMode as CharacteristicMode
import app.sensor2.SensorType as LocusVariable
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet

abstract class DeviceUtils(@JvmField val kind: Int) : KeyedComponent {

    companion object {

        const val DEFAULT_KIND = 0

        private inline fun logW(category: LogCategory, message: () -> String) {
            // Priority 5 is the Android WARN level. The message lambda is not evaluated when the
            // category filters warnings out.
            if (category.minLevel.priority <= 5) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.w(Logger.tag(category, null), message(), null)
            }
        }

        private inline fun logD(category: LogCategory, message: () -> String) {
            // Priority 3 is the Android DEBUG level. The message lambda is evaluated only when
            // debug output is enabled.
            if (category.minLevel.priority <= 3) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.d(Logger.tag(category, null), message(), null)
            }
        }

        @JvmStatic
        fun getInstance(): WmsProviderFactory {
            return WmsProviderFactory.SHARED_CACHE.value as WmsProviderFactory
        }

        @JvmStatic
        fun getSensorManager(): SensorManager {
            val obj: Any? = AppContextHolder.app.getSystemService("sensor")
            return obj as SensorManager
        }

        @JvmField
        var sensorsAvailable: Boolean? = null

        @JvmStatic
        fun hasOrientationSensors(): Boolean {
            // Check if orientation sensors available
            val cached = sensorsAvailable
            if (cached != null) {
                return cached
            }

            // new api available?
            val sensorRot = findRotationSensor()
            if (sensorRot != null) {
                sensorsAvailable = true
                return true
            }

            // see old api
            val available = getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
                    && getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
            sensorsAvailable = available
            return available
        }

        @JvmStatic
        fun findRotationSensor(): Sensor? {
            val vector = getSensorManager().getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            val gyroscope = getSensorManager().getDefaultSensor(Sensor.TYPE_GYROSCOPE)
            return if (vector != null && gyroscope != null) {
                vector
            } else null
        }

        @JvmStatic
        fun handleOAuthRedirect(url: String?): Boolean {
            if (!url.isNullOrEmpty()) {
                var handler: OAuthHandler? = null
                if (url.startsWith("locus://oauth.callback/facebook")) {
                    handler = Helpers.facebookHandler()
                } else if (url.startsWith("locus://oauth.callback/googleEx")) {
                    handler = GoogleExternalAuth.instance
                    if (handler == null) {
                        // Double-checked creation, so concurrent callbacks share one handler
                        // instance.
                        synchronized("OAuthGoogleExternal") {
                            handler = GoogleExternalAuth.instance
                            if (handler == null) {
                                val created = GoogleExternalAuth()
                                handler = created
                                GoogleExternalAuth.instance = created
                            }
                        }
                    }
                } else {
                    val customPrefix = CustomAuth.callbackPrefix
                    // A blank prefix is excluded because startsWith("") would match every URL and
                    // claim every callback. The custom prefix is checked before the remaining
                    // provider prefixes.
                    if (!customPrefix.isBlank() && url.startsWith(customPrefix)) {
                        handler = CustomAuthHandlers.create()
                    } else {
                        // Throws ClassCastException unless the current flavor is a LocusFlavor.
                        Flavors.current() as LocusFlavor
                        if (url.startsWith("locus://oauth.callback/geocaching")) {
                            handler = GeocachingAuth.getInstance()
                        } else if (url.startsWith("locus://oauth.callback/osm")) {
                            handler = OsmAuth.instance
                            if (handler == null) {
                                synchronized("OsmHandler") {
                                    handler = OsmAuth.instance
                                    if (handler == null) {
                                        val created = OsmAuth()
                                        handler = created
                                        OsmAuth.instance = created
                                    }
                                }
                            }
                        } else if (url.startsWith("locus://oauth.callback/runalyze")) {
                            handler = RunalyzeAuth.instance
                            if (handler == null) {
                                synchronized(RunalyzeAuth.lock) {
                                    handler = RunalyzeAuth.instance
                                    if (handler == null) {
                                        val created = RunalyzeAuth()
                                        handler = created
                                        RunalyzeAuth.instance = created
                                    }
                                }
                            }
                        } else if (url.startsWith("locus://oauth.callback/runkeeper")) {
                            handler = RunkeeperAuth.instance
                            if (handler == null) {
                                val created = RunkeeperAuth()
                                handler = created
                                RunkeeperAuth.instance = created
                            }
                        } else if (url.startsWith("locus://oauth.callback/strava")) {
                            handler = StravaAuth.instance
                            if (handler == null) {
                                synchronized("StravaService") {
                                    handler = StravaAuth.instance
                                    if (handler == null) {
                                        val created = StravaAuth()
                                        handler = created
                                        StravaAuth.instance = created
                                    }
                                }
                            }
                        }
                    }
                }
                val found = handler
                // Returns true only when some handler took the URL. Null, empty or unmatched URLs
                // return false.
                if (found != null) {
                    found.processRedirect(OAuthMethod.ASYNC_WITH_DIALOG, url)
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun inflateColoredHintView(id: Int, group: ViewGroup, style: String, block: (ColoredHintView) -> Any?) {
            View.inflate(group.context, id, group)
            var hintView: View? = null
            // Inflation attaches to group, so the hint is searched among all children. If several
            // children share the id, the last one wins, and nothing happens when none is found.
            for (child in group.children) {
                if (child.id == R.id.colored_hint_view) {
                    hintView = child
                }
            }
            val view: View = hintView ?: return
            val coloredHintView = view as ColoredHintView
            ColoredHintView.setVisibilityKeyOf(coloredHintView, style)
            block(coloredHintView)
        }

        /**
         * Inflate and setup colored hint view according to given visibility key.
         *
         * @param root root view where to add inflated view
         * @param style visibility key
         * @param configuration block with view configuration
         */
        @JvmStatic
        fun addColoredHintInfo(root: LinearLayout, style: String, configuration: (ColoredHintView) -> Any?) {
            val r_layout_view_styled_colored_hint_info : Int = R.layout.view_styled_colored_hint_info
            inflateColoredHintView(r_layout_view_styled_colored_hint_info, root, style, configuration)
        }

        @JvmStatic
        fun isPassPlace(point: Point?): Boolean {
            // A null point, or one without a route action, is not a pass place.
            val ra = if (point != null) LocusUtils.getNavManeuver(point) else null
            return ra == PointRteAction.PASS_PLACE
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseAdapterManifest(parser: XmlResourceParser, resources: Resources): AdapterManifest? {
            var eventType = parser.eventType
            // Skip the XML prolog and any other events before the first start tag.
            while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next()
            }
            // If the document has no start tag, parser.name is null and shows up as <null> in the
            // warning.
            if (eventType != XmlPullParser.START_TAG || parser.name != "adapter") {
                logW(AdapterLog.CATEGORY) { "Adapter manifest root must be <adapter>, got <${parser.name}>" }
                return null
            }
            val apiVersion = parser.getAttributeIntValue(null, "apiVersion", -1)
            // The id is truncated to 256 characters before the blank check, so an overlong id is
            // accepted in shortened form.
            val adapterId = parser.getAttributeValue(null, "id")?.let { limitLength(it, "<adapter id>") }
            val displayName = readDisplayName(parser, resources)
            // A missing apiVersion reads as -1 and, like 0, rejects the whole manifest.
            if (apiVersion <= 0 || adapterId.isNullOrBlank() || displayName.isNullOrBlank()) {
                logW(AdapterLog.CATEGORY) {
                    "Adapter manifest <adapter> missing required attribute: apiVersion=$apiVersion, id=$adapterId, displayName=$displayName"
                }
                return null
            }
            val deviceTypes = ArrayList<DeviceTypeSpec>()
            // The parser stands on the <adapter> start tag, so depth starts at 1 and the loop ends
            // when the matching </adapter> brings it back to 0. Any other element that is not a
            // direct <deviceType> child raises depth here and lowers it at its end tag, so a
            // <deviceType> nested deeper is never parsed as one.
            var depth = 1
            while (depth > 0) {
                when (parser.next()) {
                    // An unbalanced document ends both loops without an error, and the manifest is
                    // returned with whatever device types were read up to that point.
                    XmlPullParser.END_DOCUMENT -> depth = 0
                    XmlPullParser.START_TAG -> {
                        // depth + 1 == 2 means the new element is a direct child of <adapter>. The
                        // depth is not raised for this branch because each path below either reads
                        // the device type through its own end tag or calls skipElement.
                        if (depth + 1 == 2 && parser.name == "deviceType") {
                            // At most 64 device types are kept. Each extra one is skipped whole,
                            // so its children do not disturb the depth count.
                            if (deviceTypes.size >= 64) {
                                logW(AdapterLog.CATEGORY) {
                                    "Adapter $adapterId has more than 64 <deviceType> entries; the rest are dropped"
                                }
                                skipElement(parser)
                                continue
                            }
                            // the device type consumes its own end tag, so the depth stays unchanged
                            val deviceType: DeviceTypeSpec? = run deviceType@{
                                val typeId = parser.getAttributeValue(null, "id")
                                    ?.let { limitLength(it, "<deviceType id>") }
                                val typeName = readDisplayName(parser, resources)
                                val iconRes = parser.getAttributeResourceValue(null, "icon", 0)
                                val icon: DrawableImage? = if (iconRes == 0) {
                                    null
                                } else {
                                    val drawable: Drawable? =
                                        runCatching { resources.getDrawable(iconRes, null) }.getOrNull()
                                    if (drawable == null) {
                                        logW(AdapterLog.CATEGORY) {
                                            "Could not load <deviceType> icon drawable (resId=$iconRes) from adapter resources"
                                        }
                                        null
                                    } else {
                                        DrawableImage(drawable, AdapterIconStyle)
                                    }
                                }
                                val connectionType = parser.getAttributeValue(null, "connectionType")
                                val scanFilter = parser.getAttributeValue(null, "scanFilter")
                                    ?.let { limitLength(it, "<deviceType scanFilter>") }
                                    ?.takeUnless { it.isBlank() }
                                val rawServiceUuid = parser.getAttributeValue(null, "scanServiceUuid")
                                    ?.takeUnless { it.isBlank() }
                                val scanServiceUuid = rawServiceUuid?.let { BleUuids.toFullUuid(it) }
                                // An invalid scan UUID only drops the filter. The device type
                                // itself is still kept.
                                if (rawServiceUuid != null && scanServiceUuid == null) {
                                    logW(AdapterLog.CATEGORY) {
                                        "<deviceType> scanServiceUuid=\"$rawServiceUuid\" is not a valid BLE UUID \u2014 ignoring"
                                    }
                                }
                                if (typeId.isNullOrBlank() || typeName.isNullOrBlank() || connectionType.isNullOrBlank()) {
                                    logW(AdapterLog.CATEGORY) {
                                        "<deviceType> missing required attribute: id=$typeId, displayName=$typeName, connectionType=$connectionType \u2014 skipping"
                                    }
                                    // Every early exit must skip the rest of the element first.
                                    // Otherwise the outer loop would read this type's children as
                                    // if they were direct children of <adapter>, and its end tag
                                    // would drop depth to 0 and end the manifest early.
                                    skipElement(parser)
                                    return@deviceType null
                                }
                                val type = when (connectionType) {
                                    "BT3" -> ConnectionType.BLUETOOTH_3
                                    "BT4" -> ConnectionType.BLUETOOTH_4
                                    "USB" -> ConnectionType.USB
                                    else -> {
                                        logW(AdapterLog.CATEGORY) {
                                            "<deviceType id=\"$typeId\"> unsupported connectionType=\"$connectionType\" \u2014 skipping. Supported: BT3, BT4, USB"
                                        }
                                        skipElement(parser)
                                        return@deviceType null
                                    }
                                }
                                // USB vendor and product ids must fit in 16 bits (0..65535).
                                // Anything else, including a missing attribute (-1), becomes null.
                                // For example, vendorId="70000" makes a USB type be skipped below.
                                val vendorId = parser.getAttributeIntValue(null, "vendorId", -1)
                                    .takeIf { it >= 0 && it < 65536 }
                                val productId = parser.getAttributeIntValue(null, "productId", -1)
                                    .takeIf { it >= 0 && it < 65536 }
                                if (type == ConnectionType.USB && (vendorId == null || productId == null)) {
                                    logW(AdapterLog.CATEGORY) {
                                        "<deviceType id=\"$typeId\" connectionType=\"USB\"> missing vendorId/productId \u2014 skipping"
                                    }
                                    skipElement(parser)
                                    return@deviceType null
                                }
                                // Serial settings are optional. Baud rate, data bits and stop bits
                                // count only when positive, while parity also accepts 0, so 0 is a
                                // real parity value here.
                                val baudRate = parser.getAttributeIntValue(null, "baudRate", -1).takeIf { it > 0 }
                                val dataBits = parser.getAttributeIntValue(null, "dataBits", -1).takeIf { it > 0 }
                                val stopBits = parser.getAttributeIntValue(null, "stopBits", -1).takeIf { it > 0 }
                                val parity = parser.getAttributeIntValue(null, "parity", -1).takeIf { it >= 0 }
                                val refIds = ArrayList<Int>()
                                val characteristics = ArrayList<CharacteristicSpec>()
                                // childDepth 1 is the <deviceType> element itself, so <refId> and
                                // <characteristic> are only read at level 2. Deeper elements with
                                // those names are counted for depth and otherwise ignored.
                                var childDepth = 1
                                while (childDepth > 0) {
                                    when (parser.next()) {
                                        XmlPullParser.END_DOCUMENT -> childDepth = 0
                                        XmlPullParser.START_TAG -> {
                                            childDepth++
                                            if (childDepth == 2) {
                                                val name = parser.name
                                                if (name == "refId") {
                                                    // Past 16 entries each extra <refId> logs a warning
                                                    // and is dropped. Its own children sit at level 3
                                                    // and are ignored anyway, so no skip is needed.
                                                    if (refIds.size >= 16) {
                                                        logW(AdapterLog.CATEGORY) {
                                                            "<deviceType id=\"$typeId\"> has more than 16 <refId> entries; dropping the rest"
                                                        }
                                                    } else {
                                                        val variableName = parser.getAttributeValue(null, "variable")
                                                        val variableId: Number? = if (variableName != null) {
                                                            val variable = (LocusVariable.defaultCodec.value as List<LocusVariable>).firstOrNull {
                                                                it.label == variableName
                                                            }
                                                            if (variable != null) {
                                                                variable.code
                                                            } else {
                                                                logW(AdapterLog.CATEGORY) {
                                                                    "<refId variable=\"$variableName\"> not in LocusVariable catalogue \u2014 skipping. Adapter authors: only the symbolic names exposed via LocusVariable.findByName (SENSOR_HEART_RATE, SENSOR_CADENCE, \u2026) are accepted in v1."
                                                                }
                                                                null
                                                            }
                                                        } else {
                                                            null
                                                        }
                                                        if (variableId != null) {
                                                            refIds.add(variableId.toInt())
                                                        }
                                                    }
                                                } else if (name == "characteristic") {
                                                    if (characteristics.size >= 16) {
                                                        logW(AdapterLog.CATEGORY) {
                                                            "<deviceType id=\"$typeId\"> has more than 16 <characteristic> entries; dropping the rest"
                                                        }
                                                    } else {
                                                        val uuid = parser.getAttributeValue(null, "uuid")
                                                            ?.let { BleUuids.toFullUuid(it) }
                                                        val mode = parser.getAttributeValue(null, "mode")
                                                        val rawInterval = parser.getAttributeIntValue(null, "pollIntervalMs", -1)
                                                        // A negative or missing pollIntervalMs means no
                                                        // interval. Values outside 50..3600000 are clamped
                                                        // rather than rejected, for example 10 becomes 50
                                                        // and 5000000 becomes 3600000.
                                                        val pollInterval: Int? = if (rawInterval < 0) {
                                                            null
                                                        } else if (50 <= rawInterval && rawInterval < 3600001) {
                                                            rawInterval
                                                        } else {
                                                            logW(AdapterLog.CATEGORY) {
                                                                "<characteristic uuid=\"$uuid\"> pollIntervalMs=$rawInterval out of range [50..3600000]; clamping"
                                                            }
                                                            rawInterval.coerceIn(50, 3600000)
                                                        }
                                                        val characteristic: CharacteristicSpec? =
                                                            if (!uuid.isNullOrBlank() && !mode.isNullOrBlank()) {
                                                                // Enum valueOf throws on an unknown name and is
                                                                // case-sensitive. runCatching turns that into null,
                                                                // so "notify" does not match a constant named
                                                                // NOTIFY.
                                                                val characteristicMode = runCatching {
                                                                    CharacteristicMode.valueOf(mode)
                                                                }.getOrNull()
                                                                if (characteristicMode != null) {
                                                                    CharacteristicSpec(uuid, characteristicMode, pollInterval)
                                                                } else {
                                                                    logW(AdapterLog.CATEGORY) {
                                                                        "<characteristic uuid=\"$uuid\" mode=\"$mode\"> unknown mode \u2014 skipping. Valid: " +
                                                                            CharacteristicMode.entries.joinToString { it.name }
                                                                    }
                                                                    null
                                                                }
                                                            } else {
                                                                logW(AdapterLog.CATEGORY) {
                                                                    "<characteristic> in deviceType=\"$typeId\" missing uuid or mode \u2014 skipping"
                                                                }
                                                                null
                                                            }
                                                        if (characteristic != null) {
                                                            characteristics.add(characteristic)
                                                        }
                                                    }
                                                } else {
                                                    logD(AdapterLog.CATEGORY) {
                                                        "Ignoring unknown <deviceType> child <${parser.name}>"
                                                    }
                                                }
                                            }
                                        }
                                        XmlPullParser.END_TAG -> childDepth--
                                    }
                                }
                                // The earlier when only lets BT3, BT4 and USB reach this point, so
                                // the else branch never produces a device type from a parsed
                                // entry.
                                when (type) {
                                    ConnectionType.BLUETOOTH_3 ->
                                        ClassicDeviceType(typeId, DisplayText(typeName), icon, refIds)
                                    ConnectionType.BLUETOOTH_4 ->
                                        BleDeviceType(
                                            typeId, DisplayText(typeName), icon, refIds, characteristics,
                                            scanFilter, scanServiceUuid
                                        )
                                    ConnectionType.USB ->
                                        UsbDeviceType(
                                            typeId, DisplayText(typeName), icon, refIds, vendorId!!, productId!!,
                                            baudRate, dataBits, stopBits, parity
                                        )
                                    else -> null
                                }
                            }
                            if (deviceType != null) {
                                deviceTypes.add(deviceType)
                            }
                        } else {
                            depth++
                        }
                    }
                    XmlPullParser.END_TAG -> depth--
                }
            }
            return AdapterManifest(adapterId, DisplayText(displayName), apiVersion, deviceTypes)
        }

        @JvmStatic
        fun readDisplayName(parser: XmlResourceParser, resources: Resources): String? {
            val resId = parser.getAttributeResourceValue(null, "displayName", 0)
            val displayName: String? = if (resId != 0) {
                runCatching { resources.getString(resId) }.getOrNull()
            } else {
                parser.getAttributeValue(null, "displayName")
            }
            return displayName?.let { limitLength(it, "attribute 'displayName'") }
        }

        @JvmField
        var declination = 0.0f

        @JvmField
        var declinationTime: Long = 0L

        @JvmStatic
        fun showGeocachingNotes(parent: BaseActivity, point: Point) {
            if (!GeocacheUtils.isGeocache(point)) {
                val message = Texts.getString(R.string.geocaches_only_support_this_function)
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = message
                toast.show(0L)
            } else {
                // The dialog is created through its no-arg constructor. The point id travels in
                // the arguments so the dialog can find the point again when it is recreated.
                val dialog: DialogFragment = GeocachingNotesDialog::class.java.newInstance()
                val bundle = Bundle()
                bundle.putLong("ptId", point.id)
                dialog.arguments = bundle
                DialogHelper.show(parent, dialog, "DIALOG_TAG_GEOCACHING_NOTES")
            }
        }

        @JvmStatic
        fun createFileInfo(file: StorageFile): FileEntry {
            val document = file.document
            val info = FileEntry(0, null)
            info.id = file.uri.toString()
            info.title = file.name
            info.parentId = file.getParent()?.uri?.toString() ?: ""
            info.length = document.length()
            info.lastModified = document.lastModified()
            info.isDirectory = document.isDirectory
            // Children are counted only for directories. A root has an empty parent path.
            if (info.isDirectory) {
                info.depth = file.listFiles(null).size
            }
            return info
        }

        @JvmStatic
        fun createFileInfo(file: File): FileEntry {
            val info = FileEntry(0, null)
            info.id = file.absolutePath
            info.title = file.name
            info.parentId = file.parentFile?.absolutePath ?: ""
            info.length = file.length()
            info.lastModified = file.lastModified()
            info.isDirectory = file.isDirectory
            if (info.isDirectory) {
                val files = file.listFiles()
                // listFiles returns null when the directory cannot be read, which is counted as 0
                // children.
                info.depth = files?.size ?: 0
            }
            return info
        }


        /**
         * Builds the category tree recursively. The children list is passed to the parent before
         * it is filled, so each child can reference its parent.
         */
        @JvmStatic
        fun buildCategory(
            categoryId: String,
            parent: PoiCategory?,
            relations: ArrayList<CategoryRelation>,
            catalog: PoiCatalog,
            language: String,
        ): PoiCategory {
            val languageIndexes = catalog.languages.indexByCode
            val names = catalog.names
            val nameIds = names.idByCategory
            val textsByLanguage = names.textsByLanguage
            val icons = catalog.icons
            val defaultLanguage: Int = languageIndexes["en"] ?: 41
            // Name lookup order: the requested language, then "en", then the text "Poi". An
            // unknown category id uses name id 1.
            val languageIndex: Int = languageIndexes[language] ?: defaultLanguage
            val nameId: Int = nameIds[categoryId] ?: 1
            val defaultName: String = textsByLanguage[defaultLanguage]?.get(nameId) ?: "Poi"
            val name: String = textsByLanguage[languageIndex]?.get(nameId) ?: defaultName
            val ownRelations = relations.filter { it.categoryId == categoryId }
            // A category with no relation rows gets Int.MAX_VALUE as its order.
            val order = ownRelations.firstOrNull()?.order ?: Int.MAX_VALUE
            // Self-relations are excluded because following one would recurse forever.
            val childIds = ownRelations.filter { it.categoryId != it.childId }.map { it.childId }
            val children = ArrayList<PoiCategory>()
            val iconPath = icons.iconPaths[nameId]
            val iconUrl = "https://icons.example/poi-icons/".plus(iconPath ?: "v4/poi_.png")
            val highlightPath = icons.highlightPaths[nameId]
            val highlightUrl = "https://icons.example/poi-icons/".plus(highlightPath ?: "v4/highlight/poi__hl.svg")
            val category = PoiCategory(categoryId, name, iconUrl, highlightUrl, order, parent, children)
            for (childId in childIds) {
                children.add(buildCategory(childId, category, relations, catalog, language))
            }
            children.sort()
            return category
        }

        /**
         * Caps strings taken from adapter manifests at 256 UTF-16 chars. A 300-char value keeps
         * its first 256 and logs the original length.
         */
        @JvmStatic
        fun limitLength(value: String, label: String): String {
            val length: Int = value.length
            if (length <= 256) {
                return value
            }
            logW(AdapterLog.CATEGORY) { "$label exceeded 256 chars (was $length); truncating" }
            return value.take(256)
        }

        /**
         * Returns the scale factor that fits rect into the viewport after reserving the larger of
         * the visible-area inset and the viewport padding on each axis, or 0.0 for an invalid
         * rect. For example, a viewport 1080 wide with an inset of 200 and padding of 100 leaves
         * 880, and a rect 440 px wide gives 2.0. A rect with zero screen width or height divides
         * by zero in float and gives Infinity.
         */
        @JvmStatic
        fun computeRequiredScale(map: MapContent, rect: GeoRect): Double {
            if (rect.isInvalid()) {
                logW(LogCategory.DEFAULT) { "computeRequiredScale($rect), incorrect rectangle!" }
                return 0.0
            }
            val projection = map.getCooTransform()
            val corners = DoubleArray(4)
            var horizontalInset = 0
            corners[0] = rect.left
            corners[1] = rect.top
            corners[2] = rect.right
            corners[3] = rect.bottom
            // The corners go in as left, top, right, bottom, so the screen array holds x1, y1, x2,
            // y2.
            val screen: FloatArray = projection.projectedToPixels(projection.transform.inverseTransformPoints(corners, null), null)
            val width = Math.abs(screen[2] - screen[0])
            val height = Math.abs(screen[1] - screen[3])
            val mapView: MapScreenView? = map.mapScreenView
            val area: VisibleArea? = mapView?.visibleArea
            val verticalInset: Int
            if (mapView != null && area != null) {
                // width of the visible area along its horizontal center line
                val areaWidth = area.width
                val centerY = area.height / 2.0
                var coveredWidth = area.width
                val horizontalLine = GeometryBuilder(6).createLineString(
                    arrayOf(Coordinate(0.0, centerY), Coordinate(coveredWidth.toDouble(), centerY))
                )
                var horizontalCrossing = GeometryOps.intersection(area.shape, horizontalLine)
                if (horizontalCrossing != null) {
                    if (horizontalCrossing.coordinates().isEmpty()) {
                        horizontalCrossing = null
                    }
                    if (horizontalCrossing != null) {
                        val lastX = horizontalCrossing.coordinates().last().x
                        coveredWidth = (lastX - horizontalCrossing.coordinates().first().x).toInt()
                    }
                }
                // The inset is the part of the area width not covered by the visible shape along
                // its centre line. When there is no intersection, the full width counts as covered
                // and the inset is 0.
                horizontalInset = areaWidth - coveredWidth
                // height of the visible area along its vertical center line
                val areaHeight = area.height
                val centerX = area.width / 2.0
                var coveredHeight = area.height
                val verticalLine = GeometryBuilder(6).createLineString(
                    arrayOf(Coordinate(centerX, 0.0), Coordinate(centerX, coveredHeight.toDouble()))
                )
                var verticalCrossing = GeometryOps.intersection(area.shape, verticalLine)
                if (verticalCrossing != null) {
                    if (verticalCrossing.coordinates().isEmpty()) {
                        verticalCrossing = null
                    }
                    if (verticalCrossing != null) {
                        val lastY = verticalCrossing.coordinates().last().y
                        coveredHeight = (lastY - verticalCrossing.coordinates().first().y).toInt()
                    }
                }
                verticalInset = areaHeight - coveredHeight
            } else {
                verticalInset = 0
            }
            val maxX = Math.max(horizontalInset, map.viewport.horizontalPadding().toInt())
            val maxY = Math.max(verticalInset, map.viewport.verticalPadding().toInt())
            val viewport = map.viewport
            // Both axes are checked and the smaller factor is used, so the rect fits in both
            // directions.
            return Math.min((viewport.width - maxX) / width, (viewport.height - maxY) / height).toDouble()
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun skipElement(parser: XmlResourceParser) {
            var depth = 1
            while (depth > 0) {
                when (parser.next()) {
                    XmlPullParser.END_DOCUMENT -> depth = 0
                    XmlPullParser.START_TAG -> depth++
                    XmlPullParser.END_TAG -> depth--
                }
            }
        }

        @JvmStatic
        fun textMessage(resId: Int): ListItemParams {
            val text = Texts.getString(resId)
            return textMessage(text)
        }

        @JvmStatic
        fun textMessage(text: CharSequence): ListItemParams {
            val message = ListItemParams(-9223372036854775807L)
            message.setTitle(text)
            return message
        }

        /**
         * The value is cached for 5 minutes (300000 ms). A stored 0.0 counts as "not computed", so
         * a place whose declination really is 0.0 recomputes on every call. Locking on the class
         * keeps the value and its time in step.
         */
        @JvmStatic
        fun getDeclination2(): Float {
            synchronized (DeviceUtils::class.java) {
                val currentTimeMillis = System.currentTimeMillis()
                if (declination == 0.0f || currentTimeMillis - declinationTime > 300000) {
                    var loc: Location? = LocationTracker.getFreshLocation()
                    if (loc == null) {
                        logD(LogCategory.DEFAULT) { "declinationValue(), unknown last location, using backup" }
                        loc = LocationTracker.getLastLocation(true)
                    }
                    // A null altitude is taken as 0 m. The backup location is assumed to be
                    // non-null.
                    declination =
                        GeomagneticField(loc!!.latitude.toFloat(), loc.longitude.toFloat(), (loc.altitude ?: 0.0).toFloat(), currentTimeMillis).declination
                    declinationTime = currentTimeMillis
                }
                return declination
            }
        }

        @JvmStatic
        fun applyMagneticCorrection(value: Float): Float {
            // Readings stay magnetic when the magneticNorth setting is on. Otherwise the
            // declination is added to give a true bearing, for example 100 with a declination of
            // 4.5 gives 104.5. The sum is not wrapped into 0..360.
            return if (!(Prefs.bearingTrue.get() as Boolean)) {
                value
            } else {
                value + getDeclination2()
            }
        }


    }


    override fun hashCode(): Int {
        // For kind 18, all instances of the same class hash alike.
        return when (kind) {
            18 -> javaClass.toString().hashCode()
            else -> super.hashCode()
        }
    }

    open fun writeObjectTo(database: DatabaseConnection, value: Any?) {
        // A null value writes nothing. The statement is closed even if execution fails, and the
        // write is announced only after it succeeds.
        if (value == null) {
            return
        }
        database.prepare(tableName()).use {
            writeBody(it, value)
            it.step()
        }
        getTotalChangedRows(database)
    }

    abstract fun writeBody(statement: Statement, value: Any)
    abstract fun tableName(): String



    abstract fun createDetails(item: String): DisplayText
    abstract fun decodeKey(value: String): FormFieldState<*>
    abstract fun encodeKey(key: FormFieldState<*>): String
}
