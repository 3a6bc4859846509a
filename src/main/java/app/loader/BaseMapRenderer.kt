package app.loader

import app.context.DisplayUtils
import app.context.ResourceUtils
import app.layout.compose.ErrorReporter
import app.locus.background.PaidStorage
import app.locus.lambda.MapThemes
import app.locus.ui.ConfigSupplier
import app.map.action.MapContent
import app.map.codec.OfflineSqliteMap
import org.mapsforge.map.model.common.Observable
import app.support3.AppHelpers
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.coroutine.TimestampComparator
import app.map.camera.RotationMode
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import cache.CacheManager
import cache.LruCacheMap
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import org.mapsforge.map.model.DisplayModel
import weltatra.android.locus.R
import mapfile.MapFileFormatException
import util.ThrowHelpers
import java.io.File
import java.util.Collections
import kotlinx.coroutines.cancel
import org.mapsforge.map.datastore.MultiMapDataStore as MultiSource
import maprender.MapRenderer
import app.map3.MapLayer
import org.mapsforge.map.reader.MapFile as MapFileReader
import org.mapsforge.core.model.Rotation
import maputils.DebugFlags
import mapcache.TileIndex
import maptheme.ThemeRenderTask

/**
 * Class for complete management of map renderer instances. Constructor automatically add loaded instances of map
 * files for future rendering. After initiation it is possible to directly work with objects
 * @param mapConfig configuration with loaded offline map
 * @param rendererMode mode of this renderer
 * @param viewDensity main view density
 */
internal abstract class BaseMapRenderer(
    mapConfig: OfflineSqliteMap,
    val rendererMode: TileMode,
    val viewDensity: Float
) : AppHelpers() {

    val mapConfig: OfflineSqliteMap
    val sourceManager = MultiSource(MultiSource.DataPolicy.RETURN_ALL)
    val mapFiles = ArrayList<File>()

    /**
     * Main map renderer
     */
    var renderer: MapRenderer? = null

    /**
     * Renderer of labels
     */
    var textRenderer: ScopedLoader? = null

    /**
     * Current map view state
     */
    var lastPoint: MapLayer? = null

    /**
     * Current state of renderer
     */
    var state = LoadState.EMPTY

    /**
     * Current data source
     */
    var store: ThemeRenderTask? = null

    val lock = Any()

    /**
     * Default constructor
     */
    init {
        this.mapConfig = mapConfig
        // This init block comes after the property declarations, so mapFiles and sourceManager are
        // already initialized when the first map is added.
        addMapToRenderer2(mapConfig)

        DebugFlags.enabled = true
        val fileScale = MapThemes.themeScale
        // The theme scale is reduced to 70%. For example, a scale of 1.0 gives 0.7, and mapSize
        // 512 gives bufferSize 358.
        val overloadScale = fileScale * 0.7f

        // adjust current settings of map handling
        mapSizeConfig.apply {
            userScaleFactor = overloadScale.toFloat()
            bufferSize = (mapSize * overloadScale).toInt()
        }
    }

    /**
     * Add map to this renderer. Nothing is added if the map is already here.
     * @param map map to add
     * @return true if map was successfully added, false otherwise
     */
    fun addMapToRenderer2(map: OfflineSqliteMap): Boolean {
        // check for duplicity
        if (mapFiles.contains(map.file)) {
            return false
        }

        return try {
            // add map file
            mapFiles.add(map.file)

            // read size and information about this database
            val mapFileReader = NamedFileTask(map.file, PaidStorage.prim.getPref(
                "", "KEY_S_MAP_" + map.mapKey + "_LANG_PREFERRED"))
            // The library store throws "Duplicate map database" for a reader it already holds.
            // The first source sets the overall bounding box, and each later source
            // extends it.
            // keep sources sorted
            // (by priority, highest first; the sort is stable and all readers here keep priority
            // 0, so they stay in the order they were added)
            sourceManager.addMapDataStore(mapFileReader, false, false)

            // inform that everything is done
            true
        } catch (mffEx: MapFileFormatException) {
            mapFiles.remove(map.file)
            val level = LogCategory.f
            if (level.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(level, null), "addMapToRenderer($map)", mffEx)
            }
            ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                text = ResourceUtils.getStringRes(R.string.problem_with_map_adding)
                show(0L)
            }
            false
        }
    }

    /**
     * Reset all renderers to force its refresh.
     */
    fun reset() {
        // reset current state
        state = LoadState.EMPTY

        // Dropping renderer and the view state makes the next verifyRenderer2 call, triggered by
        // state EMPTY, build everything again.
        renderer?.dataSource?.reset()
        renderer = null
        lastPoint = null

        textRenderer?.let {
            // Cancelling the scope stops a running PrepareDataJob, because that job checks
            // isActive before publishing data.
            it.scope.cancel(null)
        }
        textRenderer = null
    }

    /**
     * Create data source for rendering, or null if it is not yet ready
     */
    abstract fun createDataSource(): ThemeRenderTask?

    /**
     * Method to verify that renderer is ready to use
     */
    fun verifyRenderer2() {
        // check if it is really needed to verify renderer
        if (state != LoadState.EMPTY) {
            return
        }
        // WORKING is set first so that a nested call returns immediately.
        state = LoadState.WORKING

        // start log
        val clockVariant = LogCategory.f
        if (clockVariant.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(clockVariant, null),
                "verifyRenderer(), rendererMode: $rendererMode, baseDensity: ${DisplayUtils.density}, drawViewDensity: $viewDensity", null)
        }

        // create data source
        val currentRenderer = createDataSource()
        if (currentRenderer == null) {
            val logger = LogCategory.f
            if (logger.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(logger, null), "verifyRenderer(), not yet ready, waiting to external refresh", null)
            }
            state = LoadState.FAILED
            return
        }
        currentRenderer.get()

        // create correct render task
        val textCache: CacheManager?
        val withAntiAlias: Boolean
        when (rendererMode) {
            TileMode.PRIMARY -> {
                // Only the primary mode gets a text cache and anti-aliasing.
                textCache = CacheManager().apply {
                    this.cache = LruCacheMap(100)
                    store = Observable()
                }
                withAntiAlias = true
            }

            TileMode.UNITED -> {
                textCache = null
                withAntiAlias = false
            }

            else -> {
                // State stays WORKING here, so this renderer is not built again until reset().
                ErrorReporter.reportUnexpected()
                return
            }
        }

        // create main renderer
        TileIndex(100).apply {
            val reader = this
            this.jobs = HashSet()
            renderer = MapRenderer(sourceManager, AndroidGraphicFactory.INSTANCE, textCache, this, withAntiAlias)

            // labels are rendered only by the primary renderer
            if (rendererMode == TileMode.PRIMARY) {
                // The label loader shares the same TileIndex reader as the main renderer.
                textRenderer = ScopedLoader(AndroidGraphicFactory.INSTANCE, reader, mapSizeConfig)
            }
        }

        // we are done, set last render task
        state = LoadState.VALID
        store = currentRenderer
    }

    /**
     * Common method called every time user wants to do some drawing on canvas and we need
     * actual state of renderer
     * @param operation code to execute
     */
    fun withLabelRenderer2(operation: (ScopedLoader, MapLayer) -> Unit) {
        verifyRenderer2()
        // Labels are drawn only after a successful build and once a view state has been set.
        if (state == LoadState.VALID && lastPoint != null) {
            // skip labels during quick zoom with too small scale
            lastPoint?.let { point ->
                if (point.mapView.cameraController.busy && point.mapScale < 0.5) {
                    val clockVariant = LogCategory.f
                    if (clockVariant.b.a <= 3) {
                        (Logger.a ?: LoggerDefault.a).b(Logger.a(clockVariant, null), "withLabelRenderer()," +
                            " quick zoom too high, skip render of labels", null)
                    }
                } else {
                    textRenderer?.let {
                        operation(it, point)
                    }
                }
            }
        }
    }

    /**
     * [withLabelRenderer2] for LocalMapLayer's label drawing, ComposeLambda kind 12. ComposeLambda
     * is a `Function2<Any?, Any?, Any?>`, which javac does not take as a
     * `(ScopedLoader, MapLayer) -> Unit`; this overload hands the loader and the layer on to it.
     */
    fun withLabelRenderer2(operation: app.compose.ComposeLambda) {
        withLabelRenderer2 { loader: ScopedLoader, layer: MapLayer ->
            operation.invoke(loader, layer)
            Unit
        }
    }

    companion object {
        // basic rendering settings
        val mapSizeConfig = DisplayModel()

        val lazyConfig = lazy(ConfigSupplier(id = 22))

        /**
         * The graphic factory of the renderers ([lazyConfig]: ConfigSupplier 22 creates mapsforge's
         * AndroidGraphicFactory), as UnitedMapLoader reads it from Java.
         */
        @JvmField
        val workerPool: Lazy<Any?> = lazyConfig

        /**
         * The display model that render themes are parsed for ([mapSizeConfig]; the same value as
         * the app.loader extension of LabelConfig.kt), as UnitedMapLoader reads it from Java.
         */
        @JvmField
        val labelConfig: DisplayModel = mapSizeConfig

        /**
         * Snapshot of current map transformation - center position, rotation and view size
         */
        fun buildViewport(mapContent: MapContent): Rotation {
            return Rotation(
            mapContent.cameraState.let { cameraState ->
                if (cameraState.rotateMode == RotationMode.DISABLED) {
                    0f
                } else {
                    -1 * cameraState.rotation
                }.toFloat()
            },
            (mapContent.cameraState.mapWidth / 2f),
            (mapContent.cameraState.mapHeight / 2f)
        )
        }
    }
}
