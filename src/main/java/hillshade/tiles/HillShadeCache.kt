package hillshade.tiles

/**
 * The shading instance that the tile renderer keeps and reuses while it still fits the selected
 * shading type and tile size. Setting [instance] to null makes the next shaded tile build a new
 * one (PrefMapShading drops it when its dialog closes, so changed settings take effect).
 */
object HillShadeCache {

    /** The cached shading instance; null when none is cached. */
    @JvmField
    @Volatile
    var instance: ShadeTile? = null
}
