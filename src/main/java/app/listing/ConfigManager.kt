package app.listing

/**
 * Display configurations of the app's plain lists.
 */
object ConfigManager {

    /** A list whose rows are text: the standard style, a pure list. */
    @JvmStatic
    fun getConfigForListAsText(): ListStyle = ListStyle.STANDARD

    /** A list of short text rows: also a pure list, in the standard style. */
    @JvmStatic
    fun getConfigForListAsTextSmall(): ListStyle = ListStyle.STANDARD
}
