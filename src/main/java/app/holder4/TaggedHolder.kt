/*
 * Holds one untyped payload whose meaning is chosen by an integer kind, and serves several
 * unrelated callbacks from it. The callbacks are XML element handling, icon-picker results, list
 * item actions, view binding, canvas transforms on a Compose draw context, and small helpers for
 * images and regions. Every method casts value to the type it expects, so the caller must pair
 * each kind with the matching payload and call only the methods meant for it. Kind 3 treats value
 * as a WMTS tile matrix set: onStartTag fills it tag by tag, onEndTag ends the element at
 * TileMatrixSet, and onFinish sorts its matrices and builds a map configuration per matrix. Other
 * kinds fill a map source builder from a provider element.
 */
package app.holder4

import android.content.Context
import android.graphics.Region
import android.graphics.Typeface
import android.system.Os
import android.text.TextUtils
import android.util.Base64
import android.graphics.drawable.BitmapDrawable
import app.icons.IconLoader
import android.util.JsonWriter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import app.bookmark.quick.QuickBookmarkDialogFragment
import androidx.compose.ui.unit.IntRect as IntBounds
import map.geo.CalibrationPoint
import app.device2.ActionHandler
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.compose.ui.graphics.drawscope.DrawContext as CanvasContext
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.geometry.Size
import app.dispatch8.OnlineMapUtils
import java.util.Objects
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import common.TrackedValue
import org.locationtech.jts.geom.Coordinate
import app.platform.StateHolder
import crs.CrsCodes
import app.searchpager.SwitchLambda
import app.ui4.TextChangeHandler
import app.ui4.ViewHolderCallback
import app.crs2.CrsMetadata as CoordinateSystem
import app.crs2.CrsUnit
import androidx.compose.ui.graphics.Canvas
import graphics.BitmapRenderer
import app.icons.IconPickerAdapter
import app.icons.ChooseIconNavDialog
import app.icons.IconPackType
import app.icons.ResultListener
import app.icons.SourceIcon
import app.overlay.OverlayGroup
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import adsutil.JsonWritable
import kotlin.concurrent.withLock
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.listing.ItemActionListener
import app.listing.ListItemParams
import app.mapmanager.SourceFlashListener
import locus.api.objects.geoData.Track
import app.holder.AppUtils as MapConfigFactory
import app.map3.MapLayer
import app.geocaching.mapitems.TrackCallback
import weltatra.android.locus.R
import metadata.FileMetadata
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.MessageType
import org.json.JSONException
import org.json.JSONObject
import app.mapoverlay.MapOverlayManager
import app.util5.ConvertUtils
import app.fs.PathPreconditionsKt
import app.trackedit.TrackSessions
import app.dispatch5.DeviceUtils
import com.dradenia.locus.settings.values.PrefIconSelection
import app.crs.CrsRegistry as ProjectionRegistry
import app.map.layers.MapSourceBuilder
import app.map.layers.TileScale
import app.map.draw.RenderUtils
import rendering.ScaleOptions
import app.context.AppContextHolder as AppContext
import app.context.Texts
import scoring.ScoreSource
import app.provider.ServiceProvider2
import app.util7.AppUtils as TrackStyles
import com.caverock.androidsvg.SVG
import svgrender.SvgDrawing
import app.camera8.split
import kotlin.comparisons.compareByDescending
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix
import app.xml.XmlElementHandler
import app.xml.XmlReader

/**
 * Implements four listener interfaces at once; which ones actually do work for an instance depends
 * on kind and on the runtime type stored in value.
 */
class TaggedHolder : XmlElementHandler, ResultListener, ViewHolderCallback, ItemActionListener {

    /**
     * Fixed at construction and read by deliver, onFinish, onStartTag, onEndTag and toString to
     * pick a branch; any kind not listed in a branch falls to that branch's else case.
     */
    val kind: Int

    /**
     * Untyped payload shared by all methods; each reads it through an unchecked cast, so a payload
     * of the wrong type throws ClassCastException at the first call that touches it.
     */
    var value: Any? = null

    /**
     * Builds a default payload for kinds 15, 16 and 23; every other kind stores the
     * SmallDisplaySizeQuirk looked up from DeviceQuirks, and that nullable cast lets the payload
     * be null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> value = FileMetadata()
            16 -> value = Region()
            23 -> value = emptyList<Any>()
            else -> value = DeviceQuirks.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
        }
    }

    /**
     * Fixes kind at 18 and stores the ImageView found under id inside view, which
     * setImageFromAsset later draws into; the payload is null if no such child exists.
     */
    constructor(id: Int, view: View) {
        kind = 18
        value = view.findViewById<ImageView>(id)
    }

    /**
     * Sets only kind; the flag is not read and value keeps its null initial value.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the payload as given, the usual way to bind a dialog, builder, matrix set, canvas
     * context or lambda to a kind.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Routes a picked icon by kind: 11 updates a bookmark dialog, 19 a preference, 20 a bare
     * button, and any other kind forwards to a navigation dialog.
     */
    override fun deliver(message: SourceIcon) {
        when (kind) {
            11 -> {
                // For kind 11 the button is tagged with the whole SourceIcon so it can be read
                // back later, shows the rendered icon bitmap, and the bookmark definition keeps
                // only the icon name.
                val icon = message.iconName
                val boundApp: QuickBookmarkDialogFragment = this.value as QuickBookmarkDialogFragment
                val imageButton: ImageButton = boundApp.iconButton
                imageButton.setTag(message)
                imageButton.setImageDrawable(BitmapDrawable(imageButton.resources, IconLoader.getIcon2(icon, null, false)))
                val bookmarkDefinition: BookmarkDefinition = boundApp.definition
                bookmarkDefinition.icon = icon
            }
            // Kind 19 stores only the icon name, through the preference's setter that applies its
            // defaults.
            19 -> (this.value as PrefIconSelection).setValueWithDefaults(message.iconName)
            // Kind 20 updates the button exactly as kind 11 does, but writes no bookmark
            // definition.
            20 -> (this.value as ImageButton).apply {
                setTag(message)
                setImageDrawable(BitmapDrawable(resources, IconLoader.getIcon2(message.iconName, null, false)))
            }
            else -> {
                // The result goes to navIcons only when that listener is set, but the dialog is
                // dismissed in every case.
                val dialog = this.value as ChooseIconNavDialog
                val handler = dialog.navIcons
                if (handler != null) {
                    handler.onResult(message)
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * Only EditText views receive the stored TextChangeHandler as a text watcher; any other view
     * is left unchanged.
     */
    override fun bindView(view: View) {
        view.let {
            when {
                it is EditText -> {
                    it.addTextChangedListener(this.value as TextChangeHandler)
                }
            }
        }
    }

    override fun bindGroup(item: ViewGroup) {
    }

    /**
     * Treats value as two rows of int cells and updates columns 1 and 2 of rows 0 and 1 from
     * source; column 0 is never touched. A cell of -1 counts as unset.
     */
    fun updateGrid(source: ScoreSource) {
        val intPairs =
            this.value as Array<IntArray>
        for (row in 0 until 2) {
            for (column in 1 until 3) {
                val state = source.stateAt(row, column)
                // Only states 2 and 0 change a cell. State 0 sets an unset cell to 1 or adds 1,
                // and state 2 sets an unset cell to 0 or adds nothing. For example, a cell at -1
                // becomes 1 after state 0, then 2 after another state 0, and stays 2 after state
                // 2.
                if (state == 2 || state == 0) {
                    val intPair = intPairs[row]
                    if (intPair[column] == -1) {
                        intPair[column] = if (state == 2) 0 else if (state == 0) 1 else -1
                    } else {
                        intPair[column] =
                            intPair[column] + if (state == 2) 0 else if (state == 0) 1 else -1
                    }
                }
            }
        }
    }

    /**
     * Kind 10 prints the four cells that updateGrid maintains, for example "A: 1,0 B: -1,2" for
     * row 0 columns 1 and 2, then row 1 columns 1 and 2; other kinds use the default Object text.
     */
    override fun toString(): String {
        return when(this.kind) {
            10 -> {
                "A: ${(this.value as Array<IntArray>)[0][1]},${(this.value as Array<IntArray>)[0][2]} B: ${(this.value as Array<IntArray>)[1][1]},${(this.value as Array<IntArray>)[1][2]}"
            }
            else -> super.toString()
        }
    }

    /**
     * The list item's payload must be a String; it becomes an icon name in the CORE_TRACKS pack
     * and is handed to the stored SwitchLambda.
     */
    override fun onAction(listener: IconPickerAdapter?, item: ListItemParams) {
        val payload = item.payload as String
        val message = SourceIcon(
            IconPackType.CORE_TRACKS,
            payload
        )
        (this.value as SwitchLambda).invoke(message)
    }

    /**
     * Returns a new FileMetadata whose six tracked fields start as empty-string or empty-map
     * defaults. Each field is then replaced by the source's TrackedValue reference, so the result
     * shares those objects with value rather than holding copies.
     */
    fun copyState(): FileMetadata {
        val other = this.value as FileMetadata
        val connectionOutput = FileMetadata(0)

        connectionOutput.contentType = TrackedValue.withDefault("")
        connectionOutput.cacheControl = TrackedValue.withDefault("")
        connectionOutput.contentDisposition = TrackedValue.withDefault("")
        connectionOutput.contentEncoding = TrackedValue.withDefault("")
        connectionOutput.contentLanguage = TrackedValue.withDefault("")
        connectionOutput.customMetadata = TrackedValue.withDefault(Collections.EMPTY_MAP)

        Objects.requireNonNull(other)
        connectionOutput.contentType = other.contentType as TrackedValue
        connectionOutput.cacheControl = other.cacheControl as TrackedValue
        connectionOutput.contentDisposition = other.contentDisposition as TrackedValue
        connectionOutput.contentEncoding = other.contentEncoding as TrackedValue
        connectionOutput.contentLanguage = other.contentLanguage as TrackedValue
        connectionOutput.customMetadata = other.customMetadata as TrackedValue

        return connectionOutput
    }

    // right and bottom default to the canvas size, packed as two float bit patterns in one long
    fun applyTransform(
        left: Float,
        top: Float,
        right: Float = (this.value as CanvasContext).size.width,
        bottom: Float = (this.value as CanvasContext).size.height,
        clipOp: Int
    ) {
        (this.value as CanvasContext).canvas.clipRect(left, top, right, bottom, if (clipOp == 0) ClipOp.Difference else ClipOp.Intersect)
    }

    /**
     * Only kind 3 does anything here, and it expects onStartTag to have filled the matrix set
     * already.
     */
    override fun onFinish() {
        when (this.kind) {
            3 -> {
                val logger: ILogger = LoggerDefault.logger
                val matrices = (this.value as WmtsTileMatrixSet).tileMatrices
                // Sorts matrices by scale denominator, largest first, so index 0 is the coarsest
                // level; the index logged below refers to this sorted order.
                matrices.sortWith(compareByDescending { it.scaleDenominator })
                // When the parsed EPSG code has no registered definition, the code logs a warning
                // and sets epsgCode to 0, and no map configuration is built for any matrix. The
                // warning is logged only if the GENERAL category admits level 5, and a fresh
                // Exception supplies its stack trace.
                val system: CoordinateSystem? = ProjectionRegistry.getCrsMetadata((this.value as WmtsTileMatrixSet).epsgCode)
                if (system == null) {
                    val error = Exception()
                    val matrixSet = this.value as WmtsTileMatrixSet
                    val category = LogCategory.GENERAL
                    if (category.config.minLevel <= 5) {
                        val customLogger = Logger.instance
                        // A globally installed Logger.instance takes precedence over the default
                        // logger.
                        val target = if (customLogger != null) customLogger else logger
                        val tag = Logger.tagFor(category, null)
                        val crsCode = matrixSet.epsgCode
                        val crsText = matrixSet.supportedCrs
                        val providerName = (matrixSet.provider as ServiceProvider2).serviceKey
                        val providerId = (matrixSet.provider as ServiceProvider2).serviceId
                        target.logWarning(
                            tag,
                            "parsingFinished(), no valid definition found for CRS: " + crsCode + ", CRS as text: " + crsText + ", provider: " + providerName + ", id: " + providerId,
                            error
                        )
                    }
                    (this.value as WmtsTileMatrixSet).epsgCode = 0
                } else {
                    // For coordinate systems with inverted axis order, the code swaps x and y of
                    // each matrix's top-left corner in place. Running onFinish twice on the same
                    // set would therefore swap them back.
                    val swapAxes: Boolean
                    if (!system.isAxisInverted) {
                        (this.value as WmtsTileMatrixSet).provider as ServiceProvider2
                        swapAxes = false
                    } else {
                        swapAxes = true
                    }
                    val size = (this.value as WmtsTileMatrixSet).tileMatrices.size
                    for (index in 0 until size) {
                        val matrix = (this.value as WmtsTileMatrixSet).tileMatrices[index] as WmtsTileMatrix
                        if (swapAxes) {
                            val swapped = matrix.topLeftCorner
                            val oldX = swapped.x
                            swapped.x = swapped.y
                            swapped.y = oldX
                        }
                        // map units per pixel, using the WMTS standard pixel size of 0.28 mm
                        val resolution = matrix.scaleDenominator * 0.00028 /
                            (if (system.linearUnit == CrsUnit.DEGREE) 111319.49079327358 else system.metresPerUnit)
                        // Tile and matrix sizes are combined with the resolution computed above.
                        // That resolution divides by a fixed per-degree factor for degree units
                        // and by metresPerUnit otherwise, giving CRS units per pixel.
                        val tileWidth = matrix.tileWidth
                        val tileHeight = matrix.tileHeight
                        val corner: Coordinate = matrix.topLeftCorner
                        val originX = corner.x
                        val matrixWidth = matrix.matrixWidth
                        val originY = corner.y
                        val matrixHeight = matrix.matrixHeight
                        // Full level size in pixels is tile count times tile size, for example 4
                        // tiles of 256 px give 1024 px.
                        val pixelWidth = matrixWidth * tileWidth
                        val pixelHeight = matrixHeight * tileHeight
                        // The top-left pixel (0,0) is anchored at the matrix origin.
                        val topLeftPoint = CalibrationPoint(0.0, 0.0, originX, originY)
                        // The bottom-right pixel lies east of the origin and below it, since y
                        // decreases downward. For example, resolution 10, 256 px tiles,
                        // matrixWidth 4 and matrixHeight 2 with origin (0, 50000) give (10240,
                        // 44880).
                        val bottomRightPoint = CalibrationPoint(
                            pixelWidth.toDouble(),
                            pixelHeight.toDouble(),
                            tileWidth * resolution * matrixWidth + originX,
                            originY - tileHeight * resolution * matrixHeight
                        )
                        // Builds the configuration from the matrix identifier, the CRS identifier,
                        // both calibration points, the pixel size and the tile size, with -1 as
                        // the final argument.
                        val mapConfigBuilder: MapConfig = MapConfigFactory.createMapConfigFromFields(
                            matrix.identifier,
                            system.crsIdentifier,
                            topLeftPoint,
                            bottomRightPoint,
                            pixelWidth,
                            pixelHeight,
                            matrix.tileWidth.toFloat(),
                            matrix.tileHeight.toFloat(),
                            -1
                        )
                        mapConfigBuilder.valid = false
                        // The configuration is attached to the matrix only if it reports itself
                        // valid. Otherwise a warning naming the CRS and sorted index is logged,
                        // and matrix.mapConfig is not assigned.
                        if (mapConfigBuilder.isValid()) {
                            matrix.mapConfig = mapConfigBuilder
                        } else {
                            val category2 = LogCategory.GENERAL
                            if (category2.config.minLevel <= 5) {
                                var customLogger2: ILogger? = Logger.instance
                                if (customLogger2 == null) {
                                    customLogger2 = logger
                                }
                                customLogger2.logWarning(
                                    Logger.tagFor(category2, "WmtsTileMatrixSet"),
                                    "generateMapConfig(" + system.crsIdentifier + ", " + index + "), problem with generating MapConfig object",
                                    null
                                )
                            }
                        }
                    }
                }
            }
            else -> return
        }
    }

    /**
     * The pivot packs x as float bits in the high 32 bits and y in the low 32 bits. Translating to
     * the pivot, rotating, then translating back rotates the canvas about the pivot instead of the
     * origin.
     */
    fun rotateAround(degrees: Float, pivot: Long) {
        val transform: Canvas = (this.value as CanvasContext).canvas
        val pivotX = Float.fromBits((pivot shr 32).toInt())
        val pivotY = Float.fromBits((pivot and 4294967295L).toInt())
        transform.translate(pivotX, pivotY)
        transform.rotate(degrees)
        transform.translate(-pivotX, -pivotY)
    }

    /**
     * Shrinks the draw size by the four insets and moves the origin to the top-left inset. For
     * example, 100x80 with left 10, right 5, top 4 and bottom 6 gives 85x70, with the origin
     * translated by (10, 4).
     */
    fun setSizeFromBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val canvas = this.value as CanvasContext
        val transform: Canvas = canvas.canvas
        val width = canvas.size.width - (right + left)
        val height = canvas.size.height - (bottom + top)
        // Width and height are packed into one long, high 32 bits for width and low 32 bits for
        // height, then unpacked unchanged for the checks and the new Size.
        val widthBits = width.toRawBits().toLong()
        val size = (height.toRawBits().toLong() and 4294967295L) or (widthBits shl 32)
        // A negative or NaN dimension fails the comparison and throws before the size or
        // translation is changed.
        if (!(Float.fromBits((size shr 32).toInt()) >= 0.0f)
            || !(Float.fromBits((size and 4294967295L).toInt()) >= 0.0f)
        ) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        canvas.size = Size(Float.fromBits((size shr 32).toInt()), Float.fromBits((size and 4294967295L).toInt()))
        transform.translate(left, top)
    }

    /**
     * Uses the same packed pivot layout as rotateAround, so scaling leaves the pivot point fixed
     * on screen.
     */
    fun scaleAround(scaleX: Float, scaleY: Float, pivot: Long) {
        val transform: Canvas = (this.value as CanvasContext).canvas
        val pivotX = Float.fromBits((pivot shr 32).toInt())
        val pivotY = Float.fromBits((pivot and 4294967295L).toInt())
        transform.translate(pivotX, pivotY)
        transform.scale(scaleX, scaleY)
        transform.translate(-pivotX, -pivotY)
    }

    /**
     * Moves the canvas origin by the given offsets; nothing is packed here.
     */
    fun translate(left: Float, top: Float) {
        (this.value as CanvasContext).canvas.translate(left, top)
    }

    /**
     * Loads an SVG from the svg_presentation asset folder and renders it at the given scale into
     * the stored ImageView, as set by the kind 18 constructor.
     */
    fun setImageFromAsset(name: String, scale: Float) {
        var fileInputStream: InputStream? = null
        try {
            fileInputStream =
                AppContext.context.getAssets().open(
                    "svg_presentation/".plus(name)
                )
            // The second ScaleOptions argument is passed as a fixed 1.
            val options = ScaleOptions(scale, 1)
            (this.value as ImageView).setImageBitmap(
                BitmapRenderer.render(
                    SvgDrawing(
                        Objects.requireNonNull(SVG.getFromInputStream(fileInputStream)),
                        options
                    )
                )
            )
        } catch (e: Exception) {
            // Any failure, such as a missing asset, a parse error or a payload that is not an
            // ImageView, is logged with the asset name instead of being thrown.
            com.dradenia.android.library.logger.Logger.logError(e, "setImage(" + name + ")")
        } finally {
            // The stream is closed whether or not rendering succeeded; it stays null if opening
            // the asset failed.
            if (fileInputStream != null) {
                ConvertUtils.closeQuietly(fileInputStream)
            }
        }
    }

    /**
     * Copies the bounds into the stored Region, the payload that kind 16 creates.
     */
    fun setRegion(bounds: IntBounds) {
        (this.value as Region).set(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom
        )
    }

    /**
     * Returns true for every start tag in both branches. Tag names are matched without regard to
     * case.
     */
    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        when (this.kind) {
            3 -> {
                val matrixSet = this.value as WmtsTileMatrixSet
                when {
                    // Abstract and Title text is read and discarded, so their content is consumed
                    // without being stored.
                    tagName.equals("Abstract", true) -> reader.readText()
                    tagName.equals(
                        "Identifier",
                        true
                    ) -> matrixSet.identifier = reader.readText()
                    tagName.equals(
                        "SupportedCRS",
                        true
                    ) -> {
                        // The raw CRS text is kept for logging, and its parsed EPSG code is what
                        // onFinish looks up.
                        matrixSet.supportedCrs = reader.readText()
                        matrixSet.epsgCode = CrsCodes.parse(
                            matrixSet.supportedCrs
                        )
                    }
                    tagName.equals(
                        "TileMatrix",
                        true
                    ) -> {
                        // Each TileMatrix element is parsed by a nested handler bound to a new
                        // matrix linked to this set. The matrix is appended only if it reports
                        // itself valid, so invalid matrices are dropped silently.
                        val tileMatrix = WmtsTileMatrix(matrixSet)
                        reader.parseElements(
                            StateHolder(tileMatrix, 2)
                        )
                        var complete: WmtsTileMatrix? = null
                        if (tileMatrix.isValid()) {
                            complete = tileMatrix
                        }
                        if (complete != null) {
                            matrixSet.tileMatrices.add(complete)
                        }
                    }
                    tagName.equals("Title", true) -> reader.readText()
                }
                return true
            }
            else -> {
                // For all kinds other than 3, value is a map source builder, and each recognised
                // child tag writes its trimmed text into one field; unrecognised tags fall through
                // to the final return without reading anything.
                val logger = LoggerDefault.logger
                if (tagName.equals("attribution", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.copyright = reader.readText().trim()
                    return true
                }
                if (tagName.equals("cacheTimeout", true)) {
                    val definition = this.value as MapSourceBuilder
                    // The timeout is parsed with -1 as the first argument, while the maximum
                    // timeout below uses Integer.MAX_VALUE.
                    definition.refreshTime = ConvertUtils.parseInt(-1, reader.readText().trim())
                    return true
                }
                if (tagName.equals("cacheTimeoutMax", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.maxAge = ConvertUtils.parseInt(Integer.MAX_VALUE, reader.readText().trim())
                    return true
                }
                // Splits comma-separated country names, trims them and drops blanks, for example "
                // AT, ,CZ" becomes [AT, CZ]. An empty result falls back to the shared unspecified
                // names; the list is stored in subdomains.
                if (tagName.equals("countries", true)) {
                    val definition = this.value as MapSourceBuilder
                    val text = reader.readText().trim()
                    val countries: Array<String>
                    if (text.length == 0) {
                        countries = OnlineMapUtils.unspecifiedNames
                    } else {
                        val list = ArrayList<String>()
                        val tokenizer = StringTokenizer(text, ",")
                        while (tokenizer.hasMoreTokens()) {
                            val country = tokenizer.nextToken().trim()
                            if (country.length > 0) {
                                list.add(country)
                            }
                        }
                        countries = if (list.isEmpty()) OnlineMapUtils.unspecifiedNames else list.toTypedArray()
                    }
                    definition.subdomains = countries
                    return true
                }
                // Blank header text is ignored. The rest must have the form Name#Value and is put
                // into headers only when splitting on '#' yields exactly two parts.
                if (tagName.equals("extraHeader", true)) {
                    val trim = reader.readText().trim()
                    val definition = this.value as MapSourceBuilder
                    if (trim.length == 0) {
                        return true
                    }
                    //user agent is not allowed
                    if (trim.startsWith("User-Agent", true)) {
                        val category = LogCategory.GENERAL
                        if (category.config.minLevel <= 3) {
                            val customLogger = Logger.instance
                            if (customLogger != null) {
                                customLogger.logDebug(
                                    Logger.tagFor(
                                        category,
                                        null
                                    ),
                                    "isExtraHeaderValid(" + trim + "), not allowed",
                                    null
                                )
                            } else logger.logDebug(
                                Logger.tagFor(
                                    category,
                                    null
                                ),
                                "isExtraHeaderValid(" + trim + "), not allowed",
                                null
                            )
                        }
                        return true
                    }
                    val splited = split(trim, '#')
                    if (splited.size == 2) {
                        definition.headers.put(
                            splited[0],
                            splited[1]
                        )
                    }
                    return true
                }
                if (tagName.equals("mode", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.mode = reader.readText().trim()
                    return true
                }
                if (tagName.equals("name", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.name = reader.readText().trim()
                    return true
                }
                if (tagName.equals("serverPart", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.xyPart = reader.readText().trim()
                    return true
                }
                // Reads dpi, multi and replace from the attributes rather than element text, with
                // a missing replace becoming an empty string. The scale is added only when dpi is
                // at least 0 and multi is above 0; otherwise a warning is logged and the element
                // still counts as handled.
                if (tagName.equals("tileScale", true)) {
                    val dpi =
                        ConvertUtils.parseInt(
                            0,
                            reader.getAttribute("dpi", false) ?: ""
                        )
                    val multi =
                        ConvertUtils.parseFloat(
                            reader.getAttribute("multi", false) ?: ""
                        )
                    val replace: String? = reader.getAttribute("replace", false)
                    val replaceText = if (replace == null) "" else replace
                    val tileScale =
                        TileScale(
                            multi,
                            replaceText,
                            dpi
                        )
                    if (dpi >= 0 && multi > 0.0f) {
                        (this.value as MapSourceBuilder).scales.add(tileScale)
                    } else {
                        val category2 = LogCategory.GENERAL
                        if (category2.config.minLevel <= 5) {
                            var customLogger2: ILogger? =
                                Logger.instance
                            if (customLogger2 == null) {
                                customLogger2 = logger
                            }
                            customLogger2.logWarning(
                                Logger.tagFor(category2, null),
                                "tagStart(), `tileScale` not valid",
                                null
                            )
                        }
                    }
                    return true
                }
                if (tagName.equals("tileSize", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.tileSize = ConvertUtils.parseInt(0, reader.readText().trim())
                    return true
                }
                // Parses a comma-separated usage list into numeric codes, stored in bounds.
                if (tagName.equals("usage", true)) {
                    val definition = this.value as MapSourceBuilder
                    val text = reader.readText().trim()
                    val usages: IntArray
                    if (text.length == 0) {
                        usages = OnlineMapUtils.defaultTypes
                    } else {
                        val list = ArrayList<Int>()
                        val tokenizer = StringTokenizer(text, ",")
                        while (tokenizer.hasMoreTokens()) {
                            val token = tokenizer.nextToken().trim()
                            val usage: Int
                            if (token.length != 0) {
                                // Tokens are matched case-insensitively. Unknown or empty tokens
                                // map to 0 and are dropped, and so are duplicates, keeping the
                                // order of first appearance. For example "Topo, hiking,TOPO,foo"
                                // gives [12, 2], while an input with no known token falls back to
                                // the default types.
                                usage = when (token.trim().lowercase(Locale.ROOT)) {
                                    "hiking" -> 2
                                    "overlay" -> 11
                                    "general" -> 1
                                    "ski" -> 9
                                    "aero" -> 7
                                    "city" -> 4
                                    "road" -> 5
                                    "topo" -> 12
                                    "cycle" -> 3
                                    "photo" -> 8
                                    "transport" -> 6
                                    "nautical" -> 10
                                    else -> 0
                                }
                            } else {
                                usage = 0
                            }
                            if (usage != 0 && !list.contains(usage)) {
                                list.add(usage)
                            }
                        }
                        if (list.isEmpty()) {
                            usages = OnlineMapUtils.defaultTypes
                        } else {
                            // Copies the boxed list into a primitive array of the same length and
                            // order.
                            usages = IntArray(list.size)
                            for (index in 0 until list.size) {
                                usages[index] = list[index]
                            }
                        }
                    }
                    definition.bounds = usages
                    return true
                }
                if (tagName.equals("url", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.url = reader.readText().trim()
                    return true
                }
                if (tagName.equals("zoomMax", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.maxZoom = ConvertUtils.parseInt(0, reader.readText().trim())
                    return true
                }
                if (tagName.equals("zoomMin", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.minZoom = ConvertUtils.parseInt(0, reader.readText().trim())
                    return true
                }
                if (tagName.equals("zoomPart", true)) {
                    val definition = this.value as MapSourceBuilder
                    definition.zoomPart = reader.readText().trim()
                    return true
                }
                return true
            }
        }
    }

    /**
     * Returns false only on the closing tag of the element this handler owns, TileMatrixSet for
     * kind 3 and provider otherwise; every other end tag returns true.
     */
    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        val z: Boolean = when (this.kind) {
            3 -> {
                tagName.equals("TileMatrixSet", true)
            }
            else -> {
                tagName.equals("provider", true)
            }
        }
        return z.not()
    }

    private fun doNothing() {}
}
