package me

import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan

/**
 * Text styling of list rows.
 */
object ColorAlphaHelper {

    /** [text] struck through as a whole (a checked item's title); styles it already has stay. */
    @JvmStatic
    fun strikeThrough(text: CharSequence): CharSequence {
        val result = SpannableString(text)
        result.setSpan(StrikethroughSpan(), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * [text] led by [icon] as an inline image (a list entry shown with its icon, as in a
     * preference summary): the icon stands on a one-space placeholder, followed by a space and
     * the text with the styles it already has.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun createSpannedIcon(icon: Bitmap, text: CharSequence): CharSequence {
        val result = SpannableStringBuilder(" ")
        result.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.append(" ")
        result.append(text)
        return result
    }
}
