package xc

/**
 * Text checks under the name that their callers use (`xc.e_2.i0(text)`).
 */
object e_2 {

    /** True when [text] is neither null nor empty. */
    @JvmStatic
    fun i0(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /**
     * True when [text] is neither null nor blank. From its caller (GeoDataComposables.GeoItemDetail,
     * which shows a style's description as the item's image only when this check passes): a blank
     * description names no image.
     */
    @JvmStatic
    fun l0(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
