package hillshade.colors

/**
 * The paint a shading tile draws its bitmap with, under the name the tile renderer creates it by
 * (TileCacheManager's slope shading): the alpha (0–100), transfer mode and enabled flag of
 * app.map.style.PaintCache, which the other shading tiles build for themselves.
 */
typealias ShadeColorScale = app.map.style.PaintCache
