/*
 * Wraps one object in a shared field and serves as many kinds of callback, each of which casts
 * that field to the type it needs and forwards the event to it. The object must match the role the
 * holder is used for, and a mismatch fails with a cast exception at callback time. Beyond the
 * delegating callbacks, it parses very long decimal strings by splitting digit ranges recursively,
 * and it collects WMTS layers and tile matrix sets during XML parsing. It also adds a start point
 * and segment times to a route editor, and it schedules grid prefetches inside a snapshot.
 * Builder-style methods return the same instance, and build() returns the wrapped descriptor.
 */
package app.util12

import app.platform.ContentFactory
import app.overlays.MapOverlayContent
import app.mapoverlay.MapOverlayFragment
import app.measurement.EventErrorReporter
import app.measurement.EventLogger
import app.measurement.MeasurementHost
import app.measurement.MeasurementUploader
import app.measurement.NetworkResponseListener
import app.xml.XmlElementHandler
import app.xml.XmlReader
import app.result.ActivityResultHandler
import com.android.billingclient.api.ProxyBillingActivityV2
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.AServiceObject
import com.dradenia.locus.maps.services.wmts.objects.WmtsContents
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.google.android.gms.internal.play_billing.q_2
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk
import app.dispatch2.MapUtils
import app.ui4.ViewUtils
import app.grid2.GridLayout
import app.grid2.GridState
import app.icons.IconLoader
import app.icons.IconPickerAdapter
import app.icons.IconSource
import app.icons.ResultListener
import app.icons.SourceIcon
import app.icons.ZipIconSet
import app.util14.AppHelpers
import app.locus.util2.BooleanCallback
import app.locus.util2.IconGroup
import app.locus.util2.NamedValueHolder
import app.locus.util2.StringPrefMap
import app.descriptors2.Descriptor
import app.descriptors2.DescriptorBuilder
import app.descriptors2.DescriptorModality
import app.descriptors2.DescriptorOwner
import app.descriptors2.DescriptorVisibility
import app.descriptors3.SimpleDescriptor
import app.naming.SymbolName
import app.types.TypeRef
import app.annotations.AnnotationSet
import app.substitution.TypeSubstitution
import app.dialog.BaseDrawerActivity
import app.dashboard.panel.UiActionHandler
import app.geo.intent.PointUtils
import app.files2.FileUtils
import app.camera10.CameraConfigHolder
import app.track2.ElmeVio
import app.logging.LogCategories
import app.mapmanager.SourceFlashListener
import app.listing.ItemActionListener
import app.listing.ItemClickListener
import app.listing.ItemViewListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.MessageType
import app.provider.ServiceProvider2
import app.values.Pair2
import app.maps.wmts.WmtsProvider
import app.maps.model.MapsLambda
import app.maps.model.WmtsLayerConfig
import app.maps.model.WmtsTileMatrix
import app.calvofen.CalvoFenSwitchFragment
import app.point.SelectionItemFragment
import app.searchpager.SwitchLambda
import app.locus.core.CollectionUtils
import app.context.ResourceUtils
import app.map.codec.MbTilesMap
import app.map.layers.OnlineMapLayer
import app.math.MathUtils
import app.typeface.TypefaceTarget
import app.fonts.TypefaceCallback
import app.holder.CacheHolder
import app.geocaching.mapitems.ItemHolder
import app.state.DerivedValue
import app.snapshot.Snapshots
import app.layout.PackedSize
import app.callbacks.SourceIconCallback
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.extra.d_2
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import java.math.BigDecimal
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry

class DynamicHolderUnbuiltCases : ContentFactory,
    XmlElementHandler,
    ActivityResultHandler,
    SourceFlashListener,
    NetworkResponseListener,
    EventErrorReporter,
    BooleanCallback,
    TypefaceCallback,
    ResultListener,
    ItemClickListener,
    DescriptorBuilder,
    ItemActionListener,
    ItemViewListener {

    /**
     * The single shared state of the holder. Each callback casts it to the type that callback
     * needs, so it must hold that type before the callback runs. Descriptor building, the XML
     * handler and the numeric parser all read it the same way.
     */
    @JvmField
    var value: Any? = null

    // creates the content that belongs to the given kind of holder
    constructor(kind: Int) {
        // Only kinds 1, 8 and 16 get their own content. Every other kind, including 0, leaves an
        // empty HashSet in value.
        when (kind) {
            1 -> {
                val quirkConfig = CameraConfigHolder.config
                // The quirk is looked up by its class in the quirk list and cast to a nullable
                // type, so value can end up null when that quirk is not present.
                value = CameraConfigHolder.quirks()
                    .get(CloseCameraDeviceOnCameraGraphCloseQuirk::class.java) as CloseCameraDeviceOnCameraGraphCloseQuirk?
            }
            8 -> {
                // values 2^17 down to 2^0, scaled by 1e-5
                val values = DoubleArray(18)
                value = values
                for (index in 0 until 18) {
                    // Index 0 gives 2^17 × 1e-5 = 1.31072, index 16 gives 2 × 1e-5 = 0.00002, and
                    // index 17 gives 0.00001. Each entry is half of the one before it.
                    values[index] = Math.pow(2.0, (17 - index).toDouble()) * 1e-05
                }
            }
            16 -> {
                value = ConcurrentHashMap<Any?, Any?>()
                AtomicInteger(0)
            }
            else -> {
                value = HashSet<Any?>()
            }
        }
    }

    /**
     * Stores the given object unchanged, so later callbacks see exactly what the caller passed in,
     * null included.
     */
    constructor(value: Any?) {
        this.value = value
    }

    constructor()

    /**
     * Resolves the grid layout for the given line index and schedules a prefetch for every item on
     * that line. It returns the prefetch handles in line order, or an empty list when no layout is
     * available yet.
     */
    fun collectLayers(index: Int): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val gridState = this.value as GridState
        val snapshot = Snapshots.current()
        val observer = if (snapshot != null) {
            snapshot.readObserver()
        } else {
            null
        }
        // Reads are done with the current snapshot made current, and the prior state is captured
        // so it can be restored afterwards.
        val previous = Snapshots.makeCurrent(snapshot)
        try {
            // Uses the cached layout when the state asks for it. Otherwise it reads the derived
            // layout value, which may recompute it.
            val layout = if (gridState.useCachedLayout) {
                gridState.cachedLayout
            } else {
                (gridState.layoutState as DerivedValue).value as GridLayout?
            }
            // A null layout skips scheduling entirely, and the caller then gets an empty list.
            if (layout != null) {
                val counter = Ref.IntRef()
                counter.element = 1
                val lines = layout.lineProvider.invoke(index) as List<*>
                val size = lines.size
                for (position in 0 until size) {
                    val pair = lines[position] as Pair2
                    val prefetcher = gridState.prefetcher
                    val intValue = (pair.first as Number).toInt()
                    val packed = (pair.second as PackedSize).packed
                    val saver = GridState.stateSaver
                    // Each line entry pairs a numeric item index with a packed size. Both are
                    // passed to the prefetcher, together with a handler that shares the same
                    // counter, line list and layout.
                    list.add(prefetcher.schedule(intValue, packed, false, UiActionHandler(null, counter, lines, index, layout)))
                }
            }
        } finally {
            // Runs in finally, so the previous snapshot state is restored even when a cast or the
            // prefetcher throws.
            Snapshots.restoreCurrent(snapshot, previous, observer)
        }
        return list
    }

    /**
     * Compares the version code of the package named com.android.vending with a fixed minimum, and
     * is true only when the code is at or above it.
     */
    fun isPlayStoreVersionValid(): Boolean {
        val host = this.value as MeasurementHost
        try {
            val versionCode = CacheHolder.from(host.context).getPackageInfo(128, "com.android.vending").versionCode
            return versionCode >= 80837300
        } catch (remoteException: Exception) {
            // Any failure to read the package info, whether the package is missing or the call
            // fails, is logged and treated as an invalid version.
            val logger = host.logger
            MeasurementHost.checkInitialized(logger)
            logger.error.log(remoteException, "Failed to retrieve Play Store version for Install Referrer")
            return false
        }
    }

    // parses the wrapped digits, converting runs longer than maxChunk in parts
    fun parseScaled(maxChunk: Int): BigDecimal {
        // The scan only classifies signs, exponent markers and the decimal point, and counts every
        // other character as a digit. Invalid digits are rejected later by the Integer and
        // BigDecimal conversions. Example with "-12.345e2": the sign sets digitsStart to 1, the
        // point is at 3, the scale is 3 and the exponent is 2.
        val chars = this.value as CharArray
        var length0 = chars.size
        var exponentIndex = -1
        var scale = 0
        var pointIndex = -1
        var hasSign = 0
        var hasExponentSign = 0
        var digitsStart = 0
        var negative = 0
        for (index in 0 until length0) {
            val ch = chars[index]
            if (ch != '+') {
                if (ch == 'E' || ch == 'e') {
                    if (exponentIndex >= 0) {
                        throw NumberFormatException("Multiple exponent markers")
                    }
                    exponentIndex = index
                    continue
                }
                if (ch != '-') {
                    if (ch != '.') {
                        // Only characters after the point and before the exponent raise the scale.
                        // In "1.50e3" the scale counts the 5 and the 0, giving 2.
                        if (pointIndex >= 0 && exponentIndex == -1) {
                            scale++
                        }
                        continue
                    }
                    if (pointIndex >= 0) {
                        throw NumberFormatException("Multiple decimal points")
                    }
                    pointIndex = index
                    continue
                }
                // A leading sign moves digitsStart past itself. A second sign before the exponent
                // throws, and a minus sign sets the negative flag.
                if (exponentIndex < 0) {
                    if (hasSign != 0) {
                        throw NumberFormatException("Multiple signs in number")
                    }
                    digitsStart = index + 1
                    hasSign = 1
                    negative = 1
                    continue
                }
                if (hasExponentSign != 0) {
                    throw NumberFormatException("Multiple signs in exponent")
                }
            } else {
                if (exponentIndex < 0) {
                    if (hasSign != 0) {
                        throw NumberFormatException("Multiple signs in number")
                    }
                    digitsStart = index + 1
                    hasSign = 1
                    continue
                }
                if (hasExponentSign != 0) {
                    throw NumberFormatException("Multiple signs in exponent")
                }
            }
            // Reached only for a sign after the exponent marker. That sign stays in the exponent
            // text, where toInt() parses it.
            hasExponentSign = 1
        }
        val exponent: Int
        if (exponentIndex >= 0) {
            exponent = String(chars, exponentIndex + 1, length0 - exponentIndex - 1).toInt()
            val exponentLong = exponent.toLong()
            val adjustedScale = scale - exponentLong
            // The new scale is the fraction digit count minus the exponent, computed in Long. It
            // must fit in Int because setScale takes an Int. For "-12.345e2" it is 3 − 2 = 1.
            if (adjustedScale > Int.MAX_VALUE || adjustedScale < -2147483648L) {
                throw NumberFormatException(StringBuilder("Scale out of range: ").append(adjustedScale).append(" while adjusting scale ").append(
                    scale
                ).append(" to exponent ").append(exponentLong).toString())
            }
            scale = adjustedScale.toInt()
            // Cuts the digit region off at the exponent marker, so the mantissa conversions below
            // never see the exponent text.
            length0 = exponentIndex
        } else {
            exponent = 0
        }
        var decimal: BigDecimal
        if (pointIndex >= 0) {
            // For "-12.345e2", the integer range "12" is shifted by 2, giving 1200. The fraction
            // range "345" is shifted by 2 − 3 = −1, giving 34.5. The sum is 1234.5.
            val integerPart = toBigDecimalRange(digitsStart, pointIndex - digitsStart, exponent, maxChunk)
            val fractionLength = length0 - pointIndex - 1
            pointIndex++
            decimal = integerPart.add(toBigDecimalRange(pointIndex, fractionLength, exponent - fractionLength, maxChunk))
        } else {
            decimal = toBigDecimalRange(digitsStart, length0 - digitsStart, exponent, maxChunk)
        }
        // Puts the scale from the text back on the sum. An exponent larger than the fraction digit
        // count gives a negative scale, as in 1E+5.
        if (scale != 0) {
            decimal = decimal.setScale(scale)
        }
        // The sign is applied last, because both ranges were converted without it.
        return if (negative != 0) decimal.negate() else decimal
    }

    // converts a range of the wrapped digits, halving it while it is longer than maxChunk
    fun toBigDecimalRange(offset: Int, count: Int, shift: Int, maxChunk: Int): BigDecimal {
        // Splits a long range in two: the upper half is shifted left by the length of the lower
        // half, and the two parts are added. Example with "123456" and maxChunk 4: the split gives
        // 123 shifted by 3 = 123000, plus 456 = 123456. maxChunk must be at least 1, because a
        // one-digit range with maxChunk 0 splits into an empty half and itself without end.
        if (count > maxChunk) {
            val half = count / 2
            return toBigDecimalRange(offset, half, shift + count - half, maxChunk).add(toBigDecimalRange(offset + half, count - half, shift, maxChunk))
        } else if (count == 0) {
            return BigDecimal.ZERO
        } else {
            // The digits are read straight from the wrapped char array, with no copy into a
            // String, and moved by the decimal shift.
            return BigDecimal(this.value as CharArray, offset, count).movePointRight(shift)
        }
    }

    /**
     * Handles the start of Layer and TileMatrixSet elements, with tag names matched
     * case-insensitively. Each one creates the object, pushes a nested handler for its children
     * and validates it. The object is added to the wrapped contents only when it is valid.
     */
    override fun onElementStart(reader: XmlReader, tagName: String): Boolean {
        val contents = this.value as WmtsContents
        val service = contents.service
        var serviceObject: AServiceObject? = null
        if (tagName.equals("Layer", ignoreCase = true)) {
            val layer = WmtsLayer(service as WmtsProvider)
            reader.pushHandler(WmtsLayerConfig(layer))
            // A layer without any tile matrix set link is logged as missing that parameter and is
            // not added.
            val isValid = !layer.tileMatrixSetLinks.isEmpty()
            if (!isValid) {
                ServiceProvider2.logMissingParameter("WmtsLayer", "TileMatrixSetLink")
            }
            if (isValid) {
                serviceObject = layer
            }
            if (serviceObject != null) {
                contents.layers.add(serviceObject)
            }
        } else if (tagName.equals("TileMatrixSet", ignoreCase = true)) {
            val set = WmtsTileMatrixSet(service as WmtsProvider)
            reader.pushHandler(SwitchLambda(set, 3))
            // A set is valid only when it has a non-empty identifier, a non-zero CRS code, at
            // least one tile matrix and every matrix valid. The first failing check logs its
            // reason and stops.
            val isValid = run {
                if (set.identifier.length == 0) {
                    ServiceProvider2.logMissingParameter("WmtsTileMatrixSet", "Identifier")
                    return@run false
                } else if (set.crsCode == 0) {
                    val category = LogCategory.SERVICES
                    // The CRS warning is written only when the services category priority is 5 or
                    // lower. The global logger is used if one is set, otherwise the default
                    // logger.
                    if (category.level.priority <= 5) {
                        val current = Logger.logger
                        val logger = if (current == null) {
                            LoggerDefault.instance
                        } else {
                            current
                        }
                        val tag = Logger.createTag(category, "WmtsTileMatrixSet")
                        val crsName = set.crsName
                        logger.logW(tag, "isValid(), problem with loading CRS: " + crsName, null)
                    }
                    return@run false
                } else if (set.tileMatrices.isNotEmpty()) {
                    val iterator = set.tileMatrices.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            return@run true
                        }
                        val tileMatrix = iterator.next()
                        if (!(tileMatrix as WmtsTileMatrix).isValid()) {
                            break
                        }
                    }
                    ServiceProvider2.logMissingParameter("WmtsTileMatrixSet", "TileMatrix")
                    return@run false
                } else {
                    ServiceProvider2.logMissingParameter("WmtsTileMatrixSet", "TileMatrix, number")
                    return@run false
                }
            }
            if (isValid) {
                serviceObject = set
            }
            if (serviceObject != null) {
                contents.tileMatrixSets.add(serviceObject)
            }
        }
        // Returns true for every tag, including unrelated ones.
        return true
    }

    /**
     * Loads the zip entry's bitmap through a path made of "file:", the archive file name, ":" and
     * the entry name. When loading fails, the view is left untouched.
     */
    override fun onViewAction(adapter: IconPickerAdapter, params: ListItemParams, view: View) {
        val entry = params.payload as ZipEntry
        val zipSet = this.value as ZipIconSet
        val bitmap = IconLoader.loadBitmap("file:" + zipSet.file.name + ":" + entry.name, null, true)
        if (bitmap != null) {
            // label from the icon set definition, else the file name of the entry
            val label = run {
                // Searches every icon group for a name equal to the entry name, ignoring case. The
                // first match returns its label.
                val iterator = zipSet.getDefinition().content.groups.iterator()
                while (iterator.hasNext()) {
                    val icons = (iterator.next() as IconGroup).icons.iterator()
                    while (icons.hasNext()) {
                        val holder = icons.next() as NamedValueHolder
                        if (holder.name.equals(entry.name, ignoreCase = true)) {
                            return@run (holder.value as StringPrefMap).getLabel()
                        }
                    }
                }
                FileUtils.stripExtension(entry.name)
            }
            ViewUtils.setIcon(view, bitmap, label)
        }
    }

    override fun release() {}

    /**
     * Every builder option on this holder returns the same instance and ignores its argument, so
     * chained calls end in build(). withKind is the exception: it throws when given 0.
     */
    override fun keepSource(): DescriptorBuilder {
        return this
    }

    override fun withParameters(parameters: List<*>?): DescriptorBuilder {
        return this
    }

    /**
     * Applies the icon state's selection to the wrapped map and refreshes it. The success flag is
     * not consulted.
     */
    override fun onResult(success: Boolean) {
        val map = this.value as MbTilesMap
        val iconState = map.iconState
        map.selection = iconState.selection
        map.refresh()
    }

    /**
     * Returns the wrapped object itself, so value must be a SimpleDescriptor before build() is
     * called.
     */
    override fun build(): Descriptor {
        return this.value as SimpleDescriptor
    }

    override fun withKind(kind: Int): DescriptorBuilder {
        if (kind == 0) {
            throw NullPointerException()
        }
        return this
    }

    override fun markHidden(): DescriptorBuilder {
        return this
    }

    override fun markSynthetic(): DescriptorBuilder {
        return this
    }

    override fun withOwner(owner: DescriptorOwner): DescriptorBuilder {
        return this
    }

    /**
     * A null content shows a warning toast and stops. Otherwise the overlay is added to the map
     * content, and only then is the wrapped fragment told that the map was added.
     */
    override fun onOverlayCreated(content: MapOverlayContent?) {
        if (content == null) {
            val message = ResourceUtils.getString(R.string.problem_with_map_adding)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4)
            toast.text = message
            toast.show(0L)
            return
        }
        AppHelpers.mapContent().addOverlay(2, content, true)
        (this.value as MapOverlayFragment).onMapAdded()
    }

    override fun withName(name: SymbolName?): DescriptorBuilder {
        return this
    }

    override fun dropOriginal(): DescriptorBuilder {
        return this
    }

    override fun keepOverrides(): DescriptorBuilder {
        return this
    }

    /**
     * Takes the extras from the returned intent, or none when the intent is null. It forwards a
     * response code derived from the intent, together with those extras, and always finishes the
     * wrapped activity at the end.
     */
    override fun handleActivityResult(result: Any?) {
        val activity = this.value as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val resultCode = activityResult.resultCode
        var bundle: Bundle? = if (data == null) null else data.extras
        // Any result code other than -1 guarantees a bundle exists and adds the error reason and
        // details keys to it before the bundle is sent.
        if (resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            q_2.h("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134)
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: $resultCode")
        }
        val responseCode = q_2.e(data, "ProxyBillingActivityV2").a
        val resultReceiver = activity.E0
        if (resultReceiver != null) {
            // The receiver gets the bundle, which can still be null when the result code is -1 and
            // the intent had no extras.
            resultReceiver.send(responseCode, bundle)
        } else {
            q_2.h("ProxyBillingActivityV2", "Launch external link flow result receiver is null")
        }
        if (responseCode != 0) {
            q_2.h("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: $responseCode")
        }
        activity.finish()
    }

    override fun markSignatureChanged(): DescriptorBuilder {
        return this
    }

    override fun hideForSupercalls(): DescriptorBuilder {
        return this
    }

    /**
     * Returns false only for the closing Contents tag, ignoring case, and true for every other
     * closing tag.
     */
    override fun onElementEnd(reader: XmlReader, tagName: String): Boolean {
        return !tagName.equals("Contents", ignoreCase = true)
    }

    companion object {

        @Volatile
        @JvmField
        var instance: DynamicHolder? = null

        /**
         * Inputs shorter than 500 chars go straight to the BigDecimal constructor. Longer ones use
         * the chunked parser with maxChunk set to a tenth of the length, so 2000 chars split into
         * ranges of at most 200 digits.
         */
        @JvmStatic
        fun parseBigDecimal(chars: CharArray): BigDecimal {
            val length = chars.size
            try {
                return if (length < 500) BigDecimal(chars) else DynamicHolder(chars).parseScaled(length / 10)
            } catch (e: NumberFormatException) {
                val message = e.message ?: "Not a valid number representation"
                // Inputs of up to 1000 chars are quoted whole. Longer inputs are cut to their
                // first 1000 chars plus a note of the full length, which keeps the error message
                // bounded.
                val text = if (chars.size <= 1000) {
                    String(chars)
                } else {
                    StringBuilder(String(Arrays.copyOfRange(chars, 0, 1000)))
                        .append("(truncated, full length is ")
                        .append(chars.size)
                        .append(" chars)")
                        .toString()
                }
                throw NumberFormatException(
                    "Value \"" + text + "\" can not be represented as `java.math.BigDecimal`, reason: " + message
                )
            }
        }

        @JvmStatic
        fun addStartPoint(editor: ElmeVio) {
            val point = Point("", Location())
            PointUtils.setLocation(point, editor.route.getLocation(0), 4)
            val name = ResourceUtils.getString(R.string.start_point)
            point.b = name
            ItemHolder.setRouteIndex(point, 0)
            ItemHolder.setRouteAction(point, d_2.CONTINUE_STRAIGHT)
            point.r(1, false)
            editor.addPoint(point, false, false)
        }

        // stores the time between the two indexes of the found times on the last route point
        @JvmStatic
        fun updateSegmentTime(editor: ElmeVio, times: Ref.ObjectRef, startIndex: Int, endIndex: Int) {
            // Only the last route point receives the time, and an empty route does nothing.
            val point = CollectionUtils.lastOrNull(editor.route.points) as Point?
            if (point != null) {
                var segmentTime: Number? = null
                val duration: Long
                // The indexes must satisfy 0 ≤ start < end < size. Example with times [0, 30.4,
                // 95.6] and indexes 0 and 2: 95.6 − 0 rounds to 96. Any other pair logs a warning
                // and yields 0.
                if (startIndex >= 0 && startIndex < endIndex && endIndex < (times.element as List<*>).size) {
                    duration = MathUtils.roundToLong(((times.element as List<*>)[endIndex] as Number).toDouble()
                            - ((times.element as List<*>)[startIndex] as Number).toDouble())
                } else {
                    val category = LogCategories.routePlanning
                    if (category.level.priority <= 5) {
                        val current = Logger.logger
                        (if (current == null) LoggerDefault.instance else current)
                            .logW(Logger.createTag(category, null),
                                "getSegmentTime(" + startIndex + ", " + endIndex + "), incorrect indexes for found " +
                                        (times.element as List<*>).size + " times", null)
                    }
                    duration = 0L
                }
                val boxed: Number = duration
                // Only positive durations are stored. A zero or negative difference leaves the
                // point unchanged, and the Long is narrowed to Int when stored.
                if (duration > 0L) {
                    segmentTime = boxed
                }
                if (segmentTime != null) {
                    ItemHolder.setSegmentTime(point, segmentTime.toLong().toInt())
                }
            }
        }
    }

    /**
     * Applies the icon named by the delivered source icon to the fragment's point. The picker is
     * dismissed only when the selection reports that it applied the icon.
     */
    override fun deliver(icon: SourceIcon) {
        val fragment = this.value as SelectionItemFragment
        val mapSelection = fragment.mapSelection
        val point = fragment.point
        if (mapSelection.applyIcon(point, ItemHolder.iconFor(icon.iconName))) {
            fragment.dismissPicker(false, false)
        }
    }

    /**
     * Dispatches on the payload type in this order: online layer, map source, then runnable. Any
     * other payload does nothing, and only the last two branches close the drawer.
     */
    override fun onItemClick(adapter: ListItemAdapter, params: ListItemParams, position: Int) {
        val fragment = this.value as CalvoFenSwitchFragment
        val item = params.payload

        if (item is OnlineMapLayer) {
            val activity = fragment.I0()
            val layer = params.payload as OnlineMapLayer
            MapUtils.showOnlineLayer(activity, layer.source, false, MapsLambda(fragment, 23))
            return
        }
        if (item is MapSourceInfo) {
            MapUtils.selectMapSource(AppHelpers.mapContent(), item.id, null, 12)
            (fragment.I0() as BaseDrawerActivity).closeDrawer()
            return
        }
        if (item is Runnable) {
            item.run()
            (fragment.I0() as BaseDrawerActivity).closeDrawer()
        }
    }

    override fun withVisibility(visibility: DescriptorVisibility?): DescriptorBuilder {
        return this
    }

    /**
     * The target updates only when it reports that it accepted the typeface, which can be null.
     */
    override fun onTypefaceLoaded(typeface: Typeface?) {
        val target = this.value as TypefaceTarget
        if (target.applyTypeface(typeface)) {
            target.update(false)
        }
    }

    /**
     * Passes every argument through unchanged to the wrapped uploader, whether or not the request
     * failed.
     */
    override fun onResponse(url: String?, code: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        val uploader = this.value as MeasurementUploader
        uploader.handleResponse(url, code, error, body, headers)
    }

    override fun withReturnType(type: TypeRef?): DescriptorBuilder {
        return this
    }

    override fun withAnnotations(annotations: AnnotationSet): DescriptorBuilder {
        return this
    }

    /**
     * An empty or null origin is logged as an "_err" event with origin "auto". Any other origin
     * ends in an illegal state error.
     */
    override fun reportEvent(origin: String?, params: Bundle?, name: String?) {
        val isEmpty = TextUtils.isEmpty(origin)
        val eventLogger = this.value as EventLogger
        if (isEmpty) {
            eventLogger.logEvent("auto", params, "_err")
            return
        }
        util.ThrowHelpers.illegalState("Unexpected call on client side")
    }

    /**
     * The payload string is treated as an icon name from the core points source and passed to the
     * wrapped callback.
     */
    override fun onAction(adapter: IconPickerAdapter, params: ListItemParams) {
        val source = IconSource.CORE_POINTS
        val name = params.payload as String
        val icon = SourceIcon(source, name)
        (this.value as SourceIconCallback).invoke(icon)
    }

    override fun withSubstitution(substitution: TypeSubstitution): DescriptorBuilder {
        return this
    }

    override fun withModality(modality: DescriptorModality?): DescriptorBuilder {
        return this
    }
}
