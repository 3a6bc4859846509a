package app.maptiles

import app.logging.LogCategories
import app.map3.MapLayer
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import map.tile.TileContent
import map.tile.TileRequest

/**
 * Loads the content of the tiles a map layer draws. The layer hands over the tiles of every draw
 * ([addNewTiles]); tiles still without valid content are queued and, once per draw
 * ([executeTaskCycle]), up to [bufferSize] of them are loaded at once on worker threads. A tile
 * keeps its loading placeholder until its task has set the loaded content.
 */
class TileManager(private val layer: MapLayer) {

    /** Called back whenever a tile got its content. */
    fun interface Callback {
        fun onTileLoaded(tile: TileRequest)
    }

    /** Lock guarding the queue, the running tasks and [callback]. */
    @JvmField
    val lock = Any()

    /** Receiver of loaded tiles; the layer clears it when it is destroyed. */
    @JvmField
    var callback: Callback? = Callback { layer.mapView.refreshMap() }

    /** Delay (ms) before every load, used to watch the loading while debugging tiles. */
    @JvmField
    var debugDelay: Long = 0L

    // count of tiles loaded at once
    private var maxTasks = TileManager.bufferSize

    /** Number of tiles loaded at once (at least 1). */
    var bufferSize: Int
        get() = maxTasks
        set(value) {
            maxTasks = value.coerceAtLeast(1)
        }

    // tiles waiting for loading, in the order they were handed in
    private val queue = ArrayList<TileRequest>()

    // tasks loading now, by task id of their tile
    private val running = HashMap<Int, Future<*>>()

    // task ids whose loading failed; they are not loaded again until their placeholder is returned
    private val failed = HashSet<Int>()

    // workers of this manager
    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "TileManager-" + layer.getLayerName()).apply { isDaemon = true }
    }

    /**
     * Queue all tiles of the current draw that still need content.
     *
     * @param tiles tiles of the current draw, most important first
     */
    fun addNewTiles(tiles: ArrayList<TileRequest>) {
        synchronized(lock) {
            // drop queued tiles that are no more wanted
            queue.removeAll { !it.randomUuidString() }
            for (tile in tiles) {
                if (!needsLoad(tile)) {
                    continue
                }
                val id = tile.taskId
                if (running.containsKey(id) || queue.any { it.taskId == id }) {
                    continue
                }
                queue.add(tile)
            }
        }
    }

    /**
     * Start loading of queued tiles, as many as the free places of [bufferSize] allow. Tiles of
     * the current draw go first, in their order.
     *
     * @param tiles tiles of the current draw, most important first
     */
    fun executeTaskCycle(tiles: ArrayList<TileRequest>) {
        synchronized(lock) {
            // tiles of this draw move to the front of the queue
            val current = queue.filter { q -> tiles.any { it === q } }
            queue.removeAll(current)
            queue.addAll(0, current)
            startQueued()
        }
    }

    /**
     * Give back the placeholder (error or loading content) shown for a task: the task is no
     * longer waited for and its tile may be loaded again.
     *
     * @param taskId id of the tile's task
     * @param cancelRunning also stop the task when it is loading now
     */
    fun returnTilePlaceholder(taskId: Int, cancelRunning: Boolean) {
        synchronized(lock) {
            failed.remove(taskId)
            queue.removeAll { it.taskId == taskId }
            if (cancelRunning) {
                running.remove(taskId)?.cancel(true)
            }
        }
    }

    /**
     * Drop all queued tiles and stop all running tasks.
     *
     * @param interrupt interrupt tasks that are loading now
     */
    fun cancelAllTasks(interrupt: Boolean) {
        synchronized(lock) {
            queue.clear()
            failed.clear()
            for (task in running.values) {
                task.cancel(interrupt)
            }
            running.clear()
        }
    }

    /**
     * True when the tile is still wanted and shows no valid content yet (or has to be reloaded).
     */
    private fun needsLoad(tile: TileRequest): Boolean {
        if (tile.destroyed || tile.listener == null || !tile.randomUuidString()) {
            return false
        }
        if (failed.contains(tile.taskId)) {
            return false
        }
        val content = tile.tileContent
        return !content.isValid || content.needsReload
    }

    /**
     * Start tasks for the first queued tiles while places are free. Call under [lock].
     */
    private fun startQueued() {
        while (running.size < maxTasks && queue.isNotEmpty()) {
            val tile = queue.removeAt(0)
            if (!needsLoad(tile)) {
                continue
            }
            val id = tile.taskId
            lateinit var task: Future<*>
            // the task is set before [lock] is released, so the worker reads it there
            task = executor.submit { loadTile(tile, id) { task } }
            running[id] = task
        }
    }

    /**
     * Work of one task: load the tile's content and set it to the tile.
     */
    private fun loadTile(tile: TileRequest, id: Int, ownTask: () -> Future<*>) {
        var failedLoad = false
        try {
            if (debugDelay > 0L) {
                Thread.sleep(debugDelay)
            }
            val listener = tile.listener
            if (listener != null && tile.randomUuidString()) {
                // maps loaded directly are loaded (and shaded) by their layer
                if (listener.isLoadedDirectly()) {
                    layer.onTilePrepared(tile, true)
                }
                if (!tile.tileContent.isValid || tile.tileContent.needsReload) {
                    val content = listener.loadRequest2(tile)
                    TileCacheManager.recycleTile(tile, content)
                    layer.onTilePrepared(tile, false)
                }
            }
        } catch (e: InterruptedException) {
            // task cancelled, tile keeps its placeholder
            return
        } catch (e: Exception) {
            val category = LogCategories.mapTiles
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null),
                    "loadTile($tile), unable to load", e)
            }
            failedLoad = true
            // show error instead of loading forever
            TileCacheManager.recycleTile(tile, TileContent(tile.hash).apply {
                image = TileBitmaps.errorTileBitmap
                isValid = true
            })
        } finally {
            synchronized(lock) {
                running.remove(id, ownTask())
                if (failedLoad) {
                    failed.add(id)
                }
                startQueued()
            }
        }
        val cb = synchronized(lock) { callback }
        cb?.onTileLoaded(tile)
    }

    companion object {

        /** Default number of tiles loaded at once: one for every processor, 1 to 10. */
        @JvmField
        val bufferSize: Int = Runtime.getRuntime().availableProcessors().coerceIn(1, 10)
    }
}
