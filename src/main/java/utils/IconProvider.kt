package utils

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.context.AppContextHolder
import app.icons.IconLoader

/**
 * The app's icons as drawables for views (the icon of a live-tracking profile on its button).
 */
object IconProvider {

    @JvmStatic
    fun getInstance(): IconProvider = this

    /** The cache the icons are read from. */
    fun getCache(): IconDrawableCache = IconDrawableCache
}

/**
 * Icons by file name, loaded through [IconLoader], which keeps the loaded bitmaps in its cache.
 */
object IconDrawableCache {

    /** The icon named [name] as a drawable, or null when no icon of that name can be loaded. */
    fun getDrawable(name: String?): Drawable? {
        val bitmap = IconLoader.getIcon2(name, null, true) ?: return null
        return BitmapDrawable(AppContextHolder.app.resources, bitmap)
    }
}
