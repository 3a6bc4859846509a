package app.text

import app.storeitems.ButtonsBarButton
import app.strings.toText

/**
 * Texts of button titles.
 */
object StringResolver {

    /** The string [resId] as the title of [button] ([ButtonsBarButton.toText]). */
    @JvmStatic
    fun getString(button: ButtonsBarButton, resId: Int): CharSequence = button.toText(resId)
}
