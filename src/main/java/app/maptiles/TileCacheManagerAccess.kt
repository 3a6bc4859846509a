package app.maptiles

import android.graphics.Canvas
import android.graphics.PorterDuff
import app.base.AppStatus
import app.map.style.PaintCache
import com.dradenia.android.library.androidCore.settings.values.PrefList
import hillshade.tiles.ShadeTile
import hillshade.tiles.SlopeShadeTile

/*
 * The shading tiles (the hillshade.tiles package), the preferences and the app state under the names
 * the tile cache manager (TileCacheManager's getCacheMode, shadeTileSeparate, putToCache2) calls
 * them by.
 */

/**
 * The list preference's selected value as a number (PrefString.getInt): for the online tile
 * format ("0" original, "1" JPEG, "2" PNG, "3" WEB-P) the TileCacheMode ordinal.
 */
internal fun PrefList.B(): Int = getInt()

/** Sets the paint's alpha (0–100), transfer mode and enabled flag (PaintCache.setAlphaAndMode). */
internal fun PaintCache.configure(alpha: Int, mode: PorterDuff.Mode?, enabled: Boolean, forceRebuild: Boolean) =
    setAlphaAndMode(alpha, mode, enabled, forceRebuild)

/** The paint's enabled flag, handed back to [configure] so that it stays as it stands. */
internal val PaintCache.colors: Boolean
    get() = state

/**
 * The paint the slope shading draws its bitmap with (SlopeShadeTile.paint): the slope tile
 * doesn't make one itself, so its creator sets it before the first tile is drawn.
 */
internal var SlopeShadeTile.colorScale: PaintCache
    get() = paint
    set(value) {
        paint = value
    }

/** Sets the shading up for its zoom level and size (arrays, grid, bitmap): ShadeTile.prepare. */
internal fun ShadeTile.init() = prepare()

/** The zoom level the shading was set up for. */
internal val ShadeTile.scaleLevel: Int
    get() = zoom

/**
 * Canvas pixels per unit of the shading's tileWidth/tileHeight. This version's shading tiles take
 * the canvas size itself as their size (and scale their bitmap to it when drawing), so a cached
 * tile fits a canvas exactly when its sizes equal the canvas sizes.
 */
internal val ShadeTile.density: Int
    get() = 1

/**
 * The tile's corners (top left, top right, bottom left, bottom right, each x then y): the shading
 * for them is loaded from its cache or computed (ShadeTile.loadOrGenerate takes the corners in the
 * same order).
 */
internal fun ShadeTile.setExtent(
    x1: Double, y1: Double, x2: Double, y2: Double,
    x3: Double, y3: Double, x4: Double, y4: Double
) = loadOrGenerate(x1, y1, x2, y2, x3, y3, x4, y4)

/** Draws the shading computed by [setExtent] onto the tile's canvas (ShadeTile.draw). */
internal fun ShadeTile.render(canvas: Canvas) = draw(canvas)

/**
 * Whether the app is still up (AppStatus.isAlive): a downloaded tile is stored only then, and is
 * dropped once the app is being destroyed.
 */
internal fun AppStatus.isStopped(): Boolean = isAlive()
