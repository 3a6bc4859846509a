package app.items

import app.listing.ListItemParams
import app.listitems.createText
import app.listitems.createTextFromResource

/**
 * Sub-header rows of the settings lists.
 */
object ListItemFactory {

    /** A sub-header titled with the literal text. */
    @JvmStatic
    fun createHeader(text: CharSequence): ListItemParams = createText(text)

    /** A sub-header titled with the string resource. */
    @JvmStatic
    fun createHeaderRes(resId: Int): ListItemParams = createTextFromResource(resId)
}
