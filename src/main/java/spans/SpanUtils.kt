package spans

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import app.graphics.ColorUtils

/**
 * Appending styled parts (icons, images, bold text) to a [SpannableStringBuilder].
 */
object SpanUtils {

    /**
     * Append the drawable [iconRes] as an inline icon; [alignment] is the [ImageSpan] vertical
     * alignment (0 bottom, 1 baseline, 2 center).
     */
    @JvmStatic
    fun appendIcon(sb: SpannableStringBuilder, iconRes: Int, alignment: Int) {
        ColorUtils.appendIconSpan(sb, iconRes, alignment)
    }

    /** Append [drawable] as an inline image, on a one-space placeholder. */
    @JvmStatic
    fun appendImage(sb: SpannableStringBuilder, drawable: Drawable) {
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        val start = sb.length
        sb.append(" ")
        sb.setSpan(ImageSpan(drawable), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Append [text] in bold; a non-zero [color] also colours it. */
    @JvmStatic
    fun appendBold(sb: SpannableStringBuilder, text: CharSequence, color: Int) {
        val start = sb.length
        sb.append(text)
        sb.setSpan(StyleSpan(Typeface.BOLD), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (color != 0) {
            sb.setSpan(ForegroundColorSpan(color), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
