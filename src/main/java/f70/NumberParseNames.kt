package f70

/**
 * Number parsing under the name that its callers use (`f70.b_2.i(0, text)`).
 */
object b_2 {

    /** [text] as a decimal Int, or [defaultValue] when it is null or no number. */
    @JvmStatic
    fun i(defaultValue: Int, text: String?): Int = text?.trim()?.toIntOrNull() ?: defaultValue
}
