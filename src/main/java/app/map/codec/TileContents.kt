package app.map.codec

import app.maps.MapFeatures
import map.tile.TileContent
import map.tile.TileRequest

/**
 * The tile results of MapFeatures under the bare names that map readers of this package call
 * (GemfMapSource).
 */

/** Valid content for a place where the map has no tile; see [MapFeatures.createPlaceholderRequest]. */
fun createPlaceholderRequest(id: Int): TileContent = MapFeatures.createPlaceholderRequest(id)

/** Content with the tile image decoded from [data]; see [MapFeatures.createRasterRequest]. */
fun createRasterRequest(id: Int, data: ByteArray?): TileContent = MapFeatures.createRasterRequest(id, data)

/**
 * The id under which a request's content is made: the request's hash, as the other readers of
 * this package pass it (`createRasterRequest(request.hash, …)`).
 */
val TileRequest.id: Int
    get() = hash
