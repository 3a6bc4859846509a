package app.util7

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily

/**
 * Resolves the typefaces that text asks for: a generic family at a weight and style (an
 * android.graphics.Typeface style constant), the default family, and fonts shipped as resources.
 */
interface FontResolver {
    /** The id of the font resource [name] (its bold variant when [bold]), or 0. */
    fun findResourceFont(context: Context, name: String?, bold: Boolean): Int

    fun createTypefaceForWeight(family: GenericFontFamily, weight: FontWeight, style: Int): Typeface?

    fun createDefaultTypeface(weight: FontWeight, style: Int): Typeface?

    /** The id of the font resource [name], or 0. */
    fun getResourceId(context: Context, name: String?): Int
}
