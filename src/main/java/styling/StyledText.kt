package styling

import android.text.SpannableStringBuilder

/**
 * This text in [color], with the other styling (scale, typeface, style) left at its default, as
 * [app.ads.createStyledText] builds it. [defaults] is the default-argument mask of the first
 * commit's calls (55 there: every argument other than the color takes its default); it adds no
 * styling.
 */
fun CharSequence.createStyledText(color: Int, defaults: Int): SpannableStringBuilder =
    app.ads.createStyledText(this, 0, color)
