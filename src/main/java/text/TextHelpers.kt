package text

import app.context.ResourceUtils

/**
 * Texts built from string resources with their format arguments.
 */
object TextHelpers {

    /**
     * The text of [resId] formatted with [arg] (the argument first and the id second, as
     * ResourceUtils.getStringFormat takes them); a text without a placeholder comes back as it is.
     */
    @JvmStatic
    fun resolve(arg: Any?, resId: Int): String {
        return ResourceUtils.getStringFormat(arg, resId)
    }
}
