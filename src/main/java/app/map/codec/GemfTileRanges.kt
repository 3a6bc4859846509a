package app.map.codec

import app.dispatch2.MapLayer
import app.map.layers.OnlineMapLayer
import app.binary.ByteArrayWriter
import com.dradenia.locus.maps.core.MapConfig
import map.tile.TileRequest
import org.locationtech.jts.geom.Geometry

/*
 * The names under which GemfMapSource reads and writes a GEMF range record and its helpers.
 * A GEMF range record is zoom, x from, x to, y from, y to, source index and data offset; TileRange
 * keeps them as mapIndex, startX, endX, startY, endY, revision and stamp (MapArea reads the same
 * fields as zoom and tile bounds).
 */

/** Zoom of the range (TileRange.mapIndex). */
var TileRange.vectorIndex: Int
    get() = mapIndex
    set(value) { mapIndex = value }

/** First tile x of the range, inclusive (TileRange.startX). */
var TileRange.sourceIndex: Int
    get() = startX
    set(value) { startX = value }

/** Last tile x of the range, inclusive (TileRange.endX). */
var TileRange.rasterIndex: Int
    get() = endX
    set(value) { endX = value }

/** First tile y of the range, inclusive (TileRange.startY). */
var TileRange.layerIndex: Int
    get() = startY
    set(value) { startY = value }

/** Last tile y of the range, inclusive (TileRange.endY). */
var TileRange.revisionIndex: Int
    get() = endY
    set(value) { endY = value }

/** Key of the range's named source in the file header (TileRange.revision). */
var TileRange.nameIndex: Int
    get() = revision
    set(value) { revision = value }

/** File offset of the range's first data pointer (TileRange.stamp). */
var TileRange.top: Long
    get() = stamp
    set(value) { stamp = value }

/**
 * Tile y of a request. The sibling sources (FolderMapSource, MbtilesMap) keep a request's source
 * x, y and zoom in sourceIndex, rasterIndex and vectorIndex.
 */
var TileRequest.layerIndex: Int
    get() = rasterIndex
    set(value) { rasterIndex = value }

/** A copy of the area that later merges into the original do not change. */
fun Geometry.snapshot(): Geometry = copy()

/** Tile x wrapped across the antimeridian for [zoom], as MbtilesMap does with wrapTileIndex. */
fun OnlineMapLayer.getTileX(tile: Int, zoom: Int): Int = wrapTileIndex(tile, zoom)

/** Zoom level of the tiles that a config describes (map3's MapLayer reads it the same way). */
val MapConfig.tileZoom: Int
    get() = zoomLevel

/** Writes the layer in the form MapLayer.readLayer reads back. */
fun MapLayer.writeTo(writer: ByteArrayWriter) = write(writer)
