package app.loader

import org.mapsforge.map.model.DisplayModel

/** Size in pixels of a map tile at scale 1 (mapsforge's default tile size). */
private const val BASE_TILE_SIZE = 256

/**
 * Size of a map tile on this device before the user's map scale: the base tile size times the
 * device scale factor (the density that ConfigSupplier sets), e.g. 512 on a density-2 screen.
 */
val DisplayModel.mapSize: Int
    get() = (BASE_TILE_SIZE * DisplayModel.getDeviceScaleFactor()).toInt()

/**
 * Size in pixels of the tiles that the renderers draw: set, it fixes the tile size of this model
 * ([DisplayModel.setFixedTileSize]); read, it is the model's current tile size.
 */
var DisplayModel.bufferSize: Int
    get() = tileSize
    set(value) = setFixedTileSize(value)
