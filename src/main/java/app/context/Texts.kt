package app.context

/**
 * Resource texts in the app's current language (an object form of [ResourceUtils] lookups).
 */
object Texts {

    /** The string of the string resource [resId] ("" when it cannot be read). */
    @JvmStatic
    fun getString(resId: Int): String = ResourceUtils.getStringRes(resId)

    /** The string resource [resId] formatted with [args]. */
    @JvmStatic
    fun formatString(args: Array<out Any?>, resId: Int): String = ResourceUtils.getStringFormat(args, resId)
}
