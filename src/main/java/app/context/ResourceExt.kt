package app.context

/**
 * Kotlin shorthands for the resource lookups of [ResourceUtils] (app's current language, same
 * failure results).
 */

/** The string of this string resource id. */
fun Int.getRes(): String = ResourceUtils.getStringRes(this)

/** This string resource formatted with [args]. */
fun Int.getFormat(vararg args: Any?): String = ResourceUtils.getStringFormat(arrayOf(*args), this)

/** The value of this boolean resource, read once and then cached when [useCache]. */
fun Int.getBooleanRes(useCache: Boolean): Boolean = ResourceUtils.getBooleanRes(this, useCache)

/** The id of the drawable named by this string, or 0 when there is none. */
fun String.getDrawableId(): Int = ResourceUtils.getDrawableId(this)

/** The string resource [resId] formatted with [args]. */
fun getStringFormat(args: Array<Any>, resId: Int): String = ResourceUtils.getStringFormat(args, resId)

/** The string resource [resKey] formatted with the values [args] (the named form its Kotlin callers use). */
@JvmName("getStringFormatValues")
fun getStringFormat(vararg args: Any?, resKey: Int): String =
    ResourceUtils.getStringFormat(arrayOf<Any?>(*args), resKey)

/** The color of this color resource (black when it cannot be read). */
fun Int.getColorRes(): Int = ResourceUtils.getColorRes(this)

/** This dimension resource in whole pixels (0 when it cannot be read). */
fun Int.getDimenInt(): Int = ResourceUtils.getDimenPixels(this)

/** The value of this integer resource (0 when it cannot be read). */
fun Int.getIntRes(): Int = ResourceUtils.getIntRes(this)
