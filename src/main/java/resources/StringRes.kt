package resources

import app.context.ResourceUtils

/** The string of this string resource id, in the app's current language. */
@JvmName("stringOf")
fun Int.getStringRes(): String = ResourceUtils.getStringRes(this)

/** The string of the string resource [resId], in the app's current language. */
fun getStringRes(resId: Int): String = ResourceUtils.getStringRes(resId)

/** The string of this string resource id, in the app's current language (property form). */
val Int.text: String
    get() = ResourceUtils.getStringRes(this)

/** The string resource [resId] formatted with these values (e.g. arrayOf(count, total)). */
fun Array<Any>.getFormat(resId: Int): String = ResourceUtils.getStringFormat(arrayOf<Any?>(*this), resId)
