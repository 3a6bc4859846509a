package resources

import app.context.ResourceUtils

/** The string of this string resource id, in the app's current language. */
fun Int.getStringRes(): String = ResourceUtils.getStringRes(this)

/** The string of the string resource [resId], in the app's current language. */
fun getStringRes(resId: Int): String = ResourceUtils.getStringRes(resId)
