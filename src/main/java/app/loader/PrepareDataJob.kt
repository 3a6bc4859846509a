package app.loader

import app.map.element.MapElement
import app.maps.model.BoundsComparator
import kotlin.ranges.coerceIn
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.Arrays
import java.util.Collections
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.isActive
import org.mapsforge.core.model.Rotation
import org.mapsforge.core.model.Tile
import app.geo.GeoRect
import org.mapsforge.core.util.MercatorProjection
import app.collections.IntList

/**
 * Use bounding box to compute which map tiles (corresponding to the visible part of the map on screen) should be
 * loaded and returned to renderer, which is waiting for these data.
 *
 * @param box Bounding box, which computes which tiles are visible on screen
 * @param zoom Zoom level, used to load tiles
 * @param snapshot Snapshot of current map transformation - center position, rotation and view size
 */
internal class PrepareDataJob(
    private val renderer: ScopedLoader,
    private val box: GeoRect,
    private val zoom: Byte,
    private val snapshot: Rotation
) {
    /**
     * Entry point of the job
     */
    suspend fun prepareAndSetData() {
        // verify bounding box
        if (box.bottom.isFinite().not() || box.top.isFinite().not() ||
            box.left.isFinite().not() || box.right.isFinite().not()) {
            val type = LogCategory.f
            if (type.b.a <= 5) {
                val messenger = Logger.a ?: LoggerDefault.a
                val messageLevel = "prepareAndSetData: non-finite bounding box $box"
                messenger.c(Logger.a(type, null), messageLevel, null)
            }
            // An empty list makes the renderer draw nothing for a bounding box that cannot be
            // mapped to tiles.
            renderer.listeners = emptyList<MapElement>()
            return
        }

        // get new first and last tile
        val minTile: Tile = run {
            val maxZoom = renderer.writer.tileSize
            val x = MercatorProjection.longitudeToTileX(box.left, zoom)
            val y = MercatorProjection.latitudeToTileY(box.top, zoom)
            Tile(x, y, zoom, maxZoom)
        }
        val maxTile: Tile = run {
            val maxZoom = renderer.writer.tileSize
            val x = MercatorProjection.longitudeToTileX(box.right, zoom)
            val y = MercatorProjection.latitudeToTileY(box.bottom, zoom)
            Tile(x, y, zoom, maxZoom)
        }

        // check if anything changed from existing snapshot
        val existingCache = renderer.reader
        val changedModifications = existingCache.modifications
        // The job is skipped only when the tile range, the cache modification counter and the view
        // snapshot all match the last run, so the previous listeners stay in place.
        val alreadyCached = (minTile == renderer.hitsFlow) && (maxTile == renderer.missFlow) &&
                (changedModifications == renderer.counter) && (snapshot == renderer.snapshot)
        if (alreadyCached) {
            return
        }
        // These values are stored before the size check, so a range rejected as too large is not
        // retried until the tiles, cache or snapshot change.
        renderer.hitsFlow = minTile
        renderer.missFlow = maxTile
        renderer.counter = changedModifications
        renderer.snapshot = snapshot

        // check size and verify if there is no error in loaders or size is really big
        val sizeX = maxTile.normalized().tileX - minTile.normalized().tileX + 1
        val sizeY = maxTile.tileY - minTile.tileY + 1
        if (abs(sizeX * sizeY) > 100) {
            val type = LogCategory.f
            if (type.b.a <= 5) {
                val messenger = Logger.a ?: LoggerDefault.a
                val messageLevel = "prepareAndSetData: sizeDiff too big: $sizeX x $sizeY"
                messenger.c(Logger.a(type, null), messageLevel, null)
            }
            renderer.listeners = emptyList<MapElement>()
            return
        }

        // create list of tiles to read
        val tiles = run {
            val cache = renderer.reader
            val resource = renderer.hitsFlow
            val snapshotQuery = renderer.missFlow
            synchronized(cache) {
                val start = resource.tileY
                val end = snapshotQuery.tileY
                val tiles = HashSet<Tile>()
                // The loops use the raw tile X and Y of the stored range. If the start is greater
                // than the end, the range is empty and no tile is requested.
                for (y in start..end) {
                    val start2 = resource.tileX
                    val end2 = snapshotQuery.tileX
                    for (x in start2..end2) {
                        tiles += Tile(x, y, resource.zoomLevel, resource.tileSize)
                    }
                }
                cache.getElements(tiles)
            }
        }

        // register into renderer that we are going to render data
        val mapData = run {
            // Converting to a set removes elements that were returned for more than one tile.
            val find = ArrayList<MapElement>(tiles.toSet())
            if (coroutineContext.isActive) {
                // The arrays tiles, buffers, offsets and buffer on the renderer are reused across
                // jobs, so all work on them is done under this lock.
                synchronized(renderer) {
                    // sort elements
                    if (find.isEmpty()) {
                        return@run emptyList<MapElement>()
                    }
                    // Elements are sorted first. In the overlap pass, an element placed earlier
                    // wins and any later element that overlaps it is dropped.
                    val comparator = Comparator<MapElement> { x, y -> y.compareTo(x) }
                    val elemComparator = BoundsComparator(comparator, 11)
                    find.sortWith(elemComparator)

                    // compute bounds of each element
                    if (renderer.tiles.size < find.size) {
                        // This array only grows. Slots past find.size may hold stale bounds, but
                        // only indices below find.size are read.
                        renderer.tiles = arrayOfNulls(find.size)
                    }
                    for (index in find.indices) {
                        val element = find[index]
                        renderer.tiles[index] = element.computeBounds(snapshot)
                    }

                    // sort all elements to buckets
                    var minX = Int.MAX_VALUE
                    var maxX = Int.MIN_VALUE
                    var minY = Int.MAX_VALUE
                    var maxY = Int.MIN_VALUE
                    for (index in find.indices) {
                        val bounds = renderer.tiles[index] ?: continue
                        // The grid cells are 256 units wide. toInt() truncates toward zero, so
                        // bounds from left 300 to right 700 cover cells 1..2, and -100 falls in
                        // cell 0.
                        val startX = (bounds.left / 256.0).toInt()
                        val endX = (bounds.right / 256.0).toInt()
                        val startY = (bounds.top / 256.0).toInt()
                        val endY = (bounds.bottom / 256.0).toInt()
                        if (startX < minX) { minX = startX }
                        if (endX > maxX) { maxX = endX }
                        if (startY < minY) { minY = startY }
                        if (endY > maxY) { maxY = endY }
                    }
                    // verify values
                    val bucketsSizeX = if (minX > maxX) 1 else min((maxX - minX + 1), 512)
                    val bucketsSizeY = if (minY > maxY) 1 else min((maxY - minY + 1), 512)

                    // clean existing indices
                    for (i in 0 until renderer.buffer.size) {
                        renderer.buffers[renderer.buffer.values[i]]?.size = 0
                    }
                    // sure reset
                    renderer.buffer.size = 0

                    // resize buckets and clean cache
                    val neededSize = bucketsSizeX * bucketsSizeY
                    // copyInto keeps the existing IntLists when the array grows. They were all
                    // emptied above, so the change in grid width does not matter.
                    if (renderer.buffers.size < neededSize) {
                        val newBuffers = arrayOfNulls<IntList>(neededSize)
                        renderer.buffers.copyInto(newBuffers)
                        renderer.buffers = newBuffers
                    }
                    if (renderer.offsets.size < find.size) {
                        renderer.offsets = IntArray(find.size)
                    }

                    // reset cached buckets
                    Arrays.fill(renderer.offsets, 0, find.size, -1)

                    // prepare result list of non-overlapping paths (with respect to their bounding boxes)
                    val resultList = ArrayList<MapElement>(find.size)
                    var pathIndex = 0
                    while (pathIndex < find.size) {
                        val pathBounds = renderer.tiles[pathIndex]
                        if (pathBounds != null) {
                            // Cells are shifted by minX and minY to get grid coordinates, then
                            // clamped into the grid.
                            val leftCell = (pathBounds.left / 256.0).toInt() - minX
                            val minBucketX = leftCell.coerceIn(0, bucketsSizeX - 1)
                            val rightCell = (pathBounds.right / 256.0).toInt() - minX
                            val maxBucketX = rightCell.coerceIn(0, bucketsSizeX - 1)
                            val topCell = (pathBounds.top / 256.0).toInt() - minY
                            val minBucketY = topCell.coerceIn(0, bucketsSizeY - 1)
                            val bottomCell = (pathBounds.bottom / 256.0).toInt() - minY
                            val maxBucketY = bottomCell.coerceIn(0, bucketsSizeY - 1)

                            // iterate over buckets which could have path data intersect
                            var intersects = false
                            outer@for (y in minBucketY..maxBucketY) {
                                for (x in minBucketX..maxBucketX) {
                                    // Buckets are stored row by row, bucketsSizeX per row.
                                    val offset = y * bucketsSizeX + x
                                    val bucket = renderer.buffers[offset] ?: continue
                                    if (bucket.isEmpty) {
                                        continue
                                    }

                                    for (i in 0 until bucket.size) {
                                        val cachePathIndex = bucket.values[i]

                                        // check we don't check duplicity of same 'pathIndex' in this loop
                                        val cacheIndex = renderer.offsets[cachePathIndex]
                                        if (cacheIndex == pathIndex) {
                                            continue
                                        }
                                        renderer.offsets[cachePathIndex] = pathIndex

                                        // do check if even bounds boxes intersect. If not, then element does not intersect
                                        if (find[pathIndex].intersects(find[cachePathIndex], snapshot) == false) {
                                            continue
                                        }
                                        // check if this element intersects
                                        intersects = true
                                        // One overlap is enough to drop the element.
                                        break@outer
                                    }
                                }
                            }

                            // intersects with some other element?
                            if (intersects == false) {
                                // store index of this rendered element
                                resultList.add(find[pathIndex])

                                // add this path to each affected bucket
                                for (y in minBucketY..maxBucketY) {
                                    for (x in minBucketX..maxBucketX) {
                                        val offset = y * bucketsSizeX + x
                                        var target = renderer.buffers[offset]
                                        if (target == null) {
                                            val targetList = IntList(null)
                                            target = targetList
                                            renderer.buffers[offset] = targetList
                                            // Each bucket offset is recorded once, when the bucket
                                            // first becomes non-empty, so the next run can empty
                                            // exactly those buckets.
                                            renderer.buffer.add(offset)
                                        } else if (target.isEmpty) {
                                            renderer.buffer.add(offset)
                                        }

                                        target.add(pathIndex)
                                    }
                                }
                            }
                        } else {
                            // always add path with this index - tile was not able to load
                            resultList.add(find[pathIndex])
                        }

                        pathIndex += 1
                    }

                    // reverse list before use
                    Collections.reverse(resultList)
                    resultList
                }
            } else {
                null
            }
        }

        // check result and eventually refresh on UI thread
        if (coroutineContext.isActive) {
            // set new data
            if (mapData != null) {
                // Data is published only if the job was not cancelled. An empty list is published
                // too.
                renderer.listeners = mapData
            }
        }
    }
}
