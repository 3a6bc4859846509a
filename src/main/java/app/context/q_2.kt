package app.context

/**
 * Text of string resources under the name that its callers use (`q_2.l(R.string.folders)`): forwards to
 * [ResourceUtils.getStringRes], which reads them in the current context's language.
 */
object q_2 {

    /** The text of the string resource [resId], or "" for 0 or an unknown resource. */
    @JvmStatic
    fun l(resId: Int): String = ResourceUtils.getStringRes(resId)
}
