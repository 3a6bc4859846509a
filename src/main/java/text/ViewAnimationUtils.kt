package text

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * Images set into text.
 */
object ViewAnimationUtils {

    /**
     * Appends the drawable to the text as an image span over [placeholder] (a space when null),
     * aligned by [alignment] (ImageSpan's ALIGN_BOTTOM = 0, ALIGN_BASELINE = 1). A drawable with no
     * bounds yet gets its own size.
     */
    @JvmStatic
    fun appendImage(builder: SpannableStringBuilder, drawable: Drawable, placeholder: String?, alignment: Int) {
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        val start = builder.length
        builder.append(placeholder ?: " ")
        builder.setSpan(ImageSpan(drawable, alignment), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
