package app.util7

import android.content.Context
import java.util.Locale

/**
 * Looks fonts up among the app's `font` resources by name. Resource names are lower case with
 * `_` for separators, so a family name such as "Roboto-Light" is looked up as "roboto_light".
 */
object FontResources {

    /** The id of the font resource [name], or 0 when there is none. */
    @JvmStatic
    fun findResourceId(context: Context, name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        val resName = name.lowercase(Locale.ROOT).replace('-', '_').replace(' ', '_')
        return context.resources.getIdentifier(resName, "font", context.packageName)
    }

    /** As [findResourceId]; with [bold], the "<name>_bold" resource is preferred when it exists. */
    @JvmStatic
    fun findFont(context: Context, name: String?, bold: Boolean): Int {
        if (name.isNullOrEmpty()) return 0
        if (bold) {
            val boldId = findResourceId(context, name + "_bold")
            if (boldId != 0) return boldId
        }
        return findResourceId(context, name)
    }
}
