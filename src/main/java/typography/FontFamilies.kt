package typography

import androidx.compose.ui.text.font.FontFamily

/** Font families of the app's compiled layout code. */
object FontFamilies {

    /** Fixed-width font (readouts of numbers). */
    @JvmField
    val MONOSPACE: FontFamily = FontFamily.Monospace
}
