package app.settings.ui

import androidx.compose.ui.text.style.TextAlign

/**
 * Helpers for the Java ScaffoldContentLambda, which can't name Compose's value classes.
 */
object ScaffoldContentLambdaCalls {

    /**
     * The [TextAlign] whose packed value is [value] (the int that a text alignment travels as, in
     * PanelContentComposable's slot), or null (the label's default alignment) for any other value.
     * A value class hashes as its packed int.
     */
    @JvmStatic
    @JvmName("textAlign")
    fun textAlign(value: Int): TextAlign? = TextAlign.values().firstOrNull { it.hashCode() == value }
}
