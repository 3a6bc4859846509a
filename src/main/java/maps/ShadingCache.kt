package maps

import hillshade.tiles.HillShadeCache
import hillshade.tiles.ShadeTile

/**
 * The hill shading that the tile renderer keeps for reuse, see [HillShadeCache]. Setting [cached]
 * to null makes the next shaded tile build a new one, so changed shading settings take effect.
 */
object ShadingCache {

    /** The cached shading instance; null when none is cached. */
    var cached: ShadeTile?
        get() = HillShadeCache.instance
        set(value) {
            HillShadeCache.instance = value
        }
}
