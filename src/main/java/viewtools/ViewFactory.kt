package viewtools

import android.content.Context
import android.view.View

/**
 * Creates a view of [viewClass] in [context], styled by the theme's default style for that class
 * (its one-argument constructor, as when a layout declares the view without a style).
 */
fun <T : View> inflate(context: Context, viewClass: Class<T>): T {
    return viewClass.getConstructor(Context::class.java).newInstance(context)
}
