package app.maptiles

import hillshade.tiles.HillShadeCache
import hillshade.tiles.ShadeTile

/**
 * The shading instance the tile renderer reuses, under the name the renderer reads and writes it:
 * the same slot as [HillShadeCache.instance], which PrefMapShading clears when its settings change.
 */
internal var HillShadeCache.current: ShadeTile?
    get() = instance
    set(value) {
        instance = value
    }
