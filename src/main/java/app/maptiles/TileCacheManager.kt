package app.maptiles

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Canvas
import android.graphics.Rect
import app.maps.model.BoundsComparator
import app.common.AppUtils
import app.files2.FileUtils
import app.logging.LogCategories
import app.map.online.AppActionTask
import app.graphics.BitmapHelper
import app.graphics.ColorUtils
import app.layers.LayerInfo
import svg.render.LocaleConfig as IMapTileSource
import app.pointdraw.ComposeContentFunction
import app.base.AppStatus as AppLifecycleState
import app.tiles.download.DownloadRequest
import app.tiles.download.ImageResult
import app.util.Directories
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefMapShading
import geometry.LocationUtils
import hillshade.colors.ShadeColorScale
import hillshade.tiles.AspectShadeTile
import hillshade.tiles.CustomShadeTile
import hillshade.tiles.HillShadeTile
import hillshade.tiles.ShadeTile
import hillshade.tiles.HillShadeCache as ShadeTileCache
import hillshade.tiles.SlopeShadeTile
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import map.tile.TileContent
import map.tile.TileCorner
import map.tile.TileRequest

/**
 * Tiles cache manager.
 */
abstract class TileCacheManager {

    // is enabled now
    abstract fun isCacheEnabled(): Boolean

    // create tile source for map layer
    abstract fun createTileSource(
        li: LayerInfo,
        tileSize: Int,
        density: Int,
        forceQuality: Int): IMapTileSource

    // create tile source for tile
    abstract fun createShadedSource(wrapper: TileRequest): IMapTileSource?

    // save tile data
    abstract fun saveTile(wrapper:TileRequest, tileContent: ByteArray?) : Boolean

    // clear cache
    abstract fun clearCache()

    /**
     * The stored preference index selects a TileCacheMode by ordinal. An index outside entries
     * throws IndexOutOfBoundsException.
     */
    open fun getCacheMode(): TileCacheMode {
        val valueInt = (Prefs.OFFLINE_MAP_READ_ONLY.value as PrefList)
            .B()
        return TileCacheMode.entries[valueInt]
    }

    /**
     * Merge more images to one.
     * @param wrapper tile wrapper instance
     * @param images array of data
     * @param expectedImageCount list whose size is the expected image count
     * @return merged image result
     */
    open fun mergeTiles(
        wrapper: TileRequest,
        images: ArrayList<ImageResult>,
        expectedImageCount: ArrayList<*>
    ) : ImageResult? {

        // Only the size of expectedImageCount is used; its elements are ignored.
        return mergeImages2(wrapper.tileId,
            expectedImageCount.size,
            wrapper.width,
            wrapper.height,
            images)
    }

    companion object {

        @JvmField
        var lastCleanupTime: Long = 0
        @JvmField
        val bitmapPool = AppActionTask(10)

        /**
         * Method that's called when content of tile is downloaded from
         * remote source or taken from cache. Creates proper tile wrapper
         * for this tile and checks proper state.
         *
         * @param result download result
         * @return wrapper that should be used for tile
         */
        @JvmStatic
        fun afterTileLoaded(result: DownloadRequest): TileRequest {
            val logCategory = LogCategories.mapTiles
            if (logCategory.b.a <= 3) {
                val logger = Logger.a
                (logger ?: LoggerDefault.a).b(Logger.a(logCategory, null),
                    "afterTileLoaded($result)", null)
            }

            // get and check wrapper
            val wrapper = result.result
            val loadedContent = wrapper?.content
            // True unless the download finished with valid content whose bitmap is not empty. A
            // missing result or unfinished download always counts as unusable.
            val useShading = !(result.isFinished
                && loadedContent != null
                && loadedContent.isValid
                && !TileBitmaps.isPlaceholder(loadedContent.bitmap))
            val tile = result.tile

            if (useShading) {
                val tileContent = tile.content
                // The download is unusable here, so existing content that is valid and has a
                // non-empty bitmap is kept and only its usage is counted.
                if (tileContent.isValid
                    && !TileBitmaps.isPlaceholder(tileContent.bitmap)) {

                    // nothing to do further, so only increase usage counter
                    tile.content.countUsed++
                    return tile
                }
            }

            // now process wrapper if available
            val current = tile.content
            // New content is set when the download is usable, or when the current content is
            // non-empty or invalid. Valid empty content is kept.
            if (!useShading || !current.isEmpty || !current.isValid) {
                val loaded = result.result
                val content = if (loaded?.content != null) {
                    // we've image result directly
                    loaded.content!!
                } else {
                    // simply create new instance with empty state
                    TileContent(tile.tileId).apply {
                        // A missing download result still yields new content with no image, so the
                        // tile is always given content on this path.
                        setImage2(null, false)
                    }
                }

                // call function that will handle this tile
                recycleTile(tile, content)
            }

            // increase usage counter
            tile.content.countUsed++
            return tile
        }

        /**
         * Shade content if possible and set it to the tile.
         *
         * @param tile tile wrapper to be resolved
         * @param content tile content
         */
        @JvmStatic
        fun recycleTile(tile: TileRequest, content: TileContent) {
            // Shading runs before setContent, so the tile is only given content that has already
            // been drawn over.
            shadeTile(tile, content)
            tile.setContent(content)
        }

        /**
         * Shades content loaded for a prepared tile if possible and sets it to the tile (see
         * recycleTile).
         */
        @JvmStatic
        fun shadeTile2(tile: TileRequest, content: TileContent) = recycleTile(tile, content)

        private fun shadeTile(tile: TileRequest, content: TileContent) {
            // checks
            val cLayer = tile.layer
            if (!cLayer.isCurrentLayer
                || !cLayer.isEnabled) {
                return
            }

            // if tile shading is already done or no bitmap exists
            val curBitmap = content.bitmap
            // isShaded is checked first, so content is never shaded twice.
            if (content.isShaded || curBitmap == null) {
                return
            }
            if (TileBitmaps.isPlaceholder(curBitmap)) {
                return
            }
            // If the bitmap is immutable, the shading can't be applied,
            // because a canvas can't be created for it
            if (!curBitmap.isMutable) {
                return
            }
            val shading: PrefMapShading = Prefs.mapShading
            if (!shading.hasShadingForLayer(cLayer)) {
                return
            }

            // check zoom level
            if (cLayer.zoom != tile.zoom) {
                val logCategory = LogCategory.f
                if (logCategory.b.a <= 5) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).c(Logger.a(logCategory, null),
                        "shadeTile(), zooms do not match: " +
                            "${cLayer.zoom}, ${tile.zoom}", null)
                }
                return
            }

            // mark that shading is in progress
            content.isShaded = true

            // check that the current map scale is high enough
            if (!(tile.scale > 182.04449065415247)) {
                val logCategory = LogCategory.f
                if (logCategory.b.a <= 3) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).b(Logger.a(logCategory, null),
                        "shadeTileSeparate($cLayer, $tile, " +
                            "$content), scale too low: ${tile.scale} vs " +
                            "182.04449065415247", null)
                }
                return
            }

            // The bitmap was checked above to be non-null and mutable, which Canvas requires.
            val canvas = Canvas(content.bitmap!!)
            val scaleLevel = tile.scaleLevel
            val width = canvas.width
            val height = canvas.height
            // from its callers: the flag is the hill-shade light direction (HillShadeTile's lightFromTop),
            // a shading setting beside the others (PrefMapShading.lightFromTop), not a layer property
            val shadingFlag = shading.lightFromTop

            // Get shading instance, reuse cached one if it still fits
            val shade: ShadeTile = synchronized(ShadeTileCache) {
                var selected = ShadeTileCache.current
                if (selected != null) {
                    // cached instance has to be of the selected type
                    var cached = ShadeTileCache.current
                    val sameType = when (shading.shadingType.ordinal) {
                        0 -> cached is HillShadeTile
                        1 -> cached is SlopeShadeTile
                        2 -> cached is CustomShadeTile
                        3 -> cached is AspectShadeTile
                        else -> throw NoWhenBranchMatchedException()
                    }
                    if (sameType) {
                        selected = cached
                    } else {
                        ShadeTileCache.current = null
                        selected = null
                        cached = null
                    }
                    if (cached == null || cached.shadingFlag != shadingFlag) {
                        ShadeTileCache.current = null
                        cached = null
                        selected = null
                    }

                    // cached instance has to match the tile size
                    if (cached != null && scaleLevel == cached.scaleLevel) {
                        val density = cached.density
                        if (width != cached.tileWidth * density
                            || height != cached.tileHeight * density) {
                            ShadeTileCache.current = null
                            selected = null
                        }
                    } else {
                        ShadeTileCache.current = null
                        selected = null
                    }
                }
                // A new shader is initialised before it is published to the cache, so other
                // threads never see it uninitialised.
                if (selected == null) {
                    val created = when (shading.shadingType.ordinal) {
                        0 -> HillShadeTile(scaleLevel, width, height, shadingFlag)
                        1 -> SlopeShadeTile(false, scaleLevel, width, height, 2).apply {
                            val scale = ShadeColorScale()
                            scale.configure(100, null, scale.colors, false)
                            colorScale = scale
                        }
                        2 -> CustomShadeTile(scaleLevel, shading.colorPalette, width, height)
                        3 -> AspectShadeTile(scaleLevel, width, height)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    created.init()
                    ShadeTileCache.current = created
                    selected = created
                }
                selected
            }

            // The shared shader's factor and extent are changed and then rendered. Locking keeps
            // two tiles from mixing their parameters.
            synchronized(shade.lock) {

                // derive extent values for shading
                val extCorner1 = tile.geometry.getCorner(TileCorner.TL)
                val extCorner2 = tile.geometry.getCorner(TileCorner.TR)
                val extCorner3 = tile.geometry.getCorner(TileCorner.BR)
                val extCorner4 = tile.geometry.getCorner(TileCorner.BL)
                // Edge lengths run along the top (TL to TR) and left (TL to BL) edges. With 256
                // pixel sides and edges of 1000, factor = 256/1000 + 256/1000 = 0.512. setExtent
                // takes corners in the order TL, TR, BL, BR.
                val tileLenghtX = LocationUtils.computeDistance(extCorner1.x, extCorner1.y,
                    extCorner2.x, extCorner2.y)
                val tileLenghtY = LocationUtils.computeDistance(extCorner1.x, extCorner1.y,
                    extCorner4.x, extCorner4.y)

                // set shading parameters
                shade.factor = (shade.tileWidth / tileLenghtX
                        + shade.tileHeight / tileLenghtY)

                // set extent coordinates
                shade.setExtent(
                    extCorner1.x,
                    extCorner1.y,
                    extCorner2.x,
                    extCorner2.y,
                    extCorner4.x,
                    extCorner4.y,
                    extCorner3.x,
                    extCorner3.y
                )

                // finally render shading on top of the tile
                shade.render(canvas)
            }
        }

        /**
         * Put current tile to cache in the background.
         * @param r download result instance
         * @param tag cache manager that stores the tile
         */
        @JvmStatic
        fun putToCache2(
            r: DownloadRequest,
            tag: TileCacheManager
        ) {
            val logCategory = LogCategories.mapTiles
            if (logCategory.b.a <= 3) {
                val logger = Logger.a
                (logger ?: LoggerDefault.a).b(Logger.a(logCategory, null),
                    "putToCache($r, $tag), result: ${r.isSuccess()}", null)
            }
            // Storing proceeds only while isStopped() reports true. Otherwise the request is left
            // unchanged, including its error state.
            if (!AppLifecycleState.isStopped()) {
                return
            }

            // check if error state
            if (!r.isSuccess()) {
                // A failed request is flagged and its result dropped, so nothing is written.
                r.hasError = true
                r.result = null
                return
            }

            // store tile in the background
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                tag.saveTile(r.tile, r.result?.data)
            }
        }

        @JvmStatic
        fun clearCacheData2(dir: File, maxNumberOfTiles: Int, maxTileAge: Long) {
            // Any exception is logged and swallowed, so the folder may be only partly cleaned.
            try {
                val files = FileUtils.listFiles(dir, null)

                // no files to clear
                if (files.size == 0) {
                    return
                }
                val filesSize = files.size
                val currentTime = System.currentTimeMillis()
                // A non-positive maxNumberOfTiles disables the count limit, and only age decides.
                if (maxNumberOfTiles <= 0) {
                    // Only purge those who are past their best
                    for (file in files) {
                        // Checked for every file so a long purge stops once the app is no longer
                        // alive.
                        if (!AppLifecycleState.isAlive()) {
                            // abort if the app is no longer alive
                            return
                        }
                        // Age is in milliseconds. With maxTileAge 3,600,000, a file modified two
                        // hours ago is deleted. A file that has vanished reports lastModified 0
                        // and so looks very old.
                        val tileAge = currentTime - file.lastModified()
                        if (tileAge > maxTileAge) {
                            FileUtils.deleteQuietly3(file, true)
                        }
                    }
                    return
                }

                // sort files before removal
                val sortOrder = ComposeContentFunction(23, 0.toByte())
                // The comparator's order decides which files fall past the count limit.
                Arrays.sort(files, BoundsComparator(sortOrder, 15))

                // remove files over the count limit or older than the age limit
                for (i in 0 until filesSize) {
                    if (!AppLifecycleState.isAlive()) {
                        // abort if the app is no longer alive
                        return
                    }
                    val file = files[i]
                    val tileAge = currentTime - file.lastModified()
                    // Indices 0 to maxNumberOfTiles pass the count check. With a limit of 100, the
                    // first 101 files are kept unless they are too old.
                    if (i > maxNumberOfTiles || tileAge > maxTileAge) {
                        FileUtils.deleteQuietly3(file, true)
                    }
                }
            } catch (ex: Exception) {
                val logCategory = LogCategory.f
                if (logCategory.b.a <= 6) {
                    val logger = Logger.a
                    (logger ?: LoggerDefault.a).d(Logger.a(logCategory, null),
                        "clearCacheData($dir, $maxNumberOfTiles)", ex)
                }
            }
        }

        @JvmStatic
        fun clearPrimaryCacheData(maxNumberOfTiles: Int, maxTileAge: Long) {
            // Each map folder is cleaned separately with the same limits. A null listing skips
            // cleanup.
            val cacheDirectory = Directories.cacheDirectory(
                Directories.tileCachePrimary)
            val allMapFolders = FileUtils.listDirectories(cacheDirectory)

            if (allMapFolders != null) {
                for (folder in allMapFolders) {
                    // clear each folder
                    clearCacheData2(folder, maxNumberOfTiles, maxTileAge)
                }
            }
        }

        @JvmStatic
        fun clearSecondaryCacheData(maxNumberOfTiles: Int, maxTileAge: Long) {
            // Each map folder is cleaned separately with the same limits. A null listing skips
            // cleanup.
            val cacheDirectory = Directories.cacheDirectory(
                Directories.tileCacheSecondary)
            val allMapFolders = FileUtils.listDirectories(cacheDirectory)

            if (allMapFolders != null) {
                for (folder in allMapFolders) {
                    // clear each folder
                    clearCacheData2(folder, maxNumberOfTiles, maxTileAge)
                }
            }
        }

        /** Same as [mergeImages2], under the name ImageDownloadTask calls for its default result. */
        @JvmStatic
        fun composeDefaultResult(n: Int, requestedInputCount: Int, tileW: Int, tileH: Int, imageList: ArrayList<ImageResult>): ImageResult? =
            mergeImages2(n, requestedInputCount, tileW, tileH, imageList)

        /**
         * Merge set of images together by drawing onto new canvas.
         * @param n id used for created tile content
         * @param requestedInputCount Required number of images to merge
         * @param tileW Width of merged image.
         * @param tileH Height of merged image.
         * @param imageList list of images
         */
        @JvmStatic
        fun mergeImages2(n: Int,
                         requestedInputCount: Int,
                         tileW: Int,
                         tileH: Int,
                         imageList: ArrayList<ImageResult>)
                : ImageResult? {

            var result: ImageResult? = null

            // call initial checks
            val loadedImageCount = imageList.size
            // With nothing loaded, a transparent valid tile is returned only if zero images were
            // requested. Otherwise the result is null.
            if (loadedImageCount == 0) {
                if (requestedInputCount == 0) {
                    val content = TileContent(n).apply {
                        bitmap = TileBitmaps.emptyTileBitmap
                        isValid = true
                    }
                    result = ImageResult(content, null)
                }
                return result
            }
            if (loadedImageCount == 1) {
                // A single image is returned as it is, without checks or re-encoding, even if its
                // data is null.
                return imageList[0]
            }

            // create new list for multitile
            val emptyTiles: MutableList<ImageResult> = ArrayList()
            var emptySourcesCount = 0
            // Items without data are skipped. Items using the shared transparent bitmap are
            // counted. Others are kept only if they have more than 1 byte of data and a bitmap.
            for (i in imageList) {

                // empty or invalid tile, continue
                if (i.data == null) {
                    continue
                }

                // transparent image, continue
                if (i.content?.bitmap == TileBitmaps.emptyTileBitmap) {
                    emptySourcesCount++
                    continue
                }

                // use only tiles with data and bitmap
                if (i.data!!.size > 1
                    && i.content?.bitmap != null
                ) {
                    emptyTiles.add(i)
                }

            }
            if (emptyTiles.isEmpty()) {
                // A transparent result needs every input to be transparent. One item without data
                // or bitmap yields empty content instead.
                if (emptySourcesCount == imageList.size) {
                    val logCategory = LogCategory.f
                    if (logCategory.b.a <= 3) {
                        val logger = Logger.a
                        (logger ?: LoggerDefault.a).b(Logger.a(logCategory, null),
                            "mergeImages(), multi, complete transparent", null)
                    }
                    val content = TileContent(n).apply {
                        bitmap = TileBitmaps.emptyTileBitmap
                        isValid = true
                    }
                    result = ImageResult(content, null)
                } else {
                    result = ImageResult(
                        TileContent(n).apply {
                            setImage2(null, false)
                        },
                        null
                    )
                }
                return result
            }

            // Create helper variables
            val bitmapThis = Bitmap.createBitmap(
                tileW,
                tileH,
                Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmapThis)
            val dstRect = Rect(
                0,
                0,
                bitmapThis.width,
                bitmapThis.height)
            val emptyTilesSize = emptyTiles.size
            for (i in 0 until emptyTilesSize) {

                // get bitmap in original size
                val t = emptyTiles[i]
                val tBitmap = t.content?.bitmap
                val bLeft = 0
                val bTop = 0
                val bRight = tBitmap!!.width
                val bBottom = tBitmap.height

                // draw to canvas
                canvas.drawBitmap(
                    tBitmap,
                    Rect(bLeft, bTop, bRight, bBottom),
                    dstRect,
                    ColorUtils.filterPaint)
            }

            // clear lists
            imageList.clear()
            emptyTiles.clear()
            // The caller's imageList has been emptied above. The result holds the merged bitmap
            // together with its encoded data.
            val resultImage = TileContent(n).apply {
                setImage2(bitmapThis, true)
            }

            // encode tile
            val encoded = encodeBitmap(
                bitmapThis,
                null,
                null)
            // With no forced mode and no previous data, encoding always falls back to WEBP at
            // quality 80.
            return ImageResult(resultImage, encoded)
        }

        @JvmStatic
        fun encodeBitmap(
            bitmapThis: Bitmap,
            previousData: ByteArray?,
            forceCacheMode: TileCacheMode?
        ): ByteArray? {
            // encode according to cache type, if any is defined
            val encodedOutput: ByteArray? = when (forceCacheMode) {
                TileCacheMode.JPEG -> BitmapHelper.getBitmapAsBytes(
                    bitmapThis,
                    CompressFormat.JPEG,
                    80
                )
                TileCacheMode.PNG -> BitmapHelper.getBitmapAsPngBytes(bitmapThis)
                TileCacheMode.WEBP -> BitmapHelper.getBitmapAsBytes(
                    bitmapThis,
                    CompressFormat.WEBP,
                    80)
                else -> null
            }

            // return encoded data or fallback
            return if (encodedOutput != null && !encodedOutput.isEmpty()) {
                encodedOutput
            } else if (previousData != null) {
                previousData
            } else {
                BitmapHelper.getBitmapAsBytes(
                    bitmapThis,
                    CompressFormat.WEBP,
                    80)
            }
        }

        /**
         * Compute shade factor from the given values.
         *
         * @return computed factor
         */
        @JvmStatic
        fun computeShadeFactor(zoomLevelInPixels: Float,
                               tileSizeInPixels: Float): Float {
            // Returns (1 + p) / p for a finite positive product p, otherwise 1. For example, 256 *
            // 2 = 512 gives 513 / 512 ≈ 1.00195. Zero, negative, NaN and overflow to Infinity all
            // give 1.
            val origin = zoomLevelInPixels * tileSizeInPixels
            return if (abs(origin) <= Float.MAX_VALUE
                && origin > 0) {
                (1f + origin) / origin
            } else 1f
        }
    }
}
