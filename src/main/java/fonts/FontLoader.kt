package fonts

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat

/** Loads font resources. */
object FontLoader {
    /**
     * The font of [resourceId] in [style]; [value] is a TypedValue to reuse. A downloadable font
     * may come later through [callback]. [fromLayout] and [cachedOnly] are the inflater's flags:
     * ResourcesCompat's public call loads as the inflater does and fetches what is not cached.
     */
    @JvmStatic
    fun load(
        context: Context,
        resourceId: Int,
        value: TypedValue,
        style: Int,
        callback: ResourcesCompat.FontCallback?,
        fromLayout: Boolean,
        cachedOnly: Boolean,
    ): Typeface? = ResourcesCompat.getFont(context, resourceId, value, style, callback)
}
