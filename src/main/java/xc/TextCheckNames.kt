package xc

/**
 * Text checks under the name that their callers use (`xc.e_2.i0(text)`).
 */
object e_2 {

    /** True when [text] is neither null nor empty. */
    @JvmStatic
    fun i0(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
