package common

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * From its callers (the row titles of ChooseGuidanceDialog, `ellipsize(style = 1)`): this text with
 * the android.graphics.Typeface [style] (1 is BOLD) over its whole length, for a ListItemView title.
 */
fun String.ellipsize(style: Int): CharSequence =
    SpannableString(this).apply { setSpan(StyleSpan(style), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
