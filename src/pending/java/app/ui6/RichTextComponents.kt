package app.ui6

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.graphics.Typeface
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Helpers between the app's styled text (AnnotatedText) and the builders and views that show it.
 */
object RichTextComponents {

    /**
     * Builds one AnnotatedText: [block] appends its parts to a fresh [TextBuilder] (which starts
     * from empty text and puts separators only between parts), and the text built is returned.
     * The block's own result is not used.
     */
    @JvmStatic
    fun buildRichText(block: (TextBuilder) -> Any?): AnnotatedText {
        val builder = TextBuilder()
        block(builder)
        return builder.text
    }

    /**
     * Appends the styled value of text (its text, span styles and annotations) to builder.
     * Inline content stays with text itself: the caller merges text.inlineContent where it needs
     * it. The meaning of the last argument (true from AnnotatedText.process, false for the parts
     * spliced into a formatted resource string) is not known from its callers; the text is
     * appended the same way for both.
     */
    @JvmStatic
    fun appendText(builder: AnnotatedString.Builder, text: AnnotatedText, process: Boolean) {
        builder.append(text.value)
    }

    /**
     * Converts text to an Android Spanned for the classic views: colors, background, weight and
     * style, size (sp absolute, em relative), underline/strike-through, super/subscript and
     * URL links become the matching android.text.style spans.
     */
    @JvmStatic
    fun toSpannableString(text: AnnotatedText): CharSequence {
        val value = text.value
        val spannable = SpannableString(value.text)
        for (range in value.spanStyles) {
            applySpanStyle(spannable, range.item, range.start, range.end)
        }
        for (range in value.getLinkAnnotations(0, value.length)) {
            val link = range.item
            if (link is LinkAnnotation.Url) {
                spannable.setSpan(URLSpan(link.url), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                link.styles?.style?.let { applySpanStyle(spannable, it, range.start, range.end) }
            }
        }
        return spannable
    }

    private fun applySpanStyle(spannable: SpannableString, style: SpanStyle, start: Int, end: Int) {
        if (start >= end) {
            return
        }
        val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (style.color.isSpecified) {
            spannable.setSpan(ForegroundColorSpan(style.color.toArgb()), start, end, flags)
        }
        if (style.background.isSpecified) {
            spannable.setSpan(BackgroundColorSpan(style.background.toArgb()), start, end, flags)
        }
        val bold = style.fontWeight?.let { it >= FontWeight.Bold } ?: false
        val italic = style.fontStyle == FontStyle.Italic
        val typefaceStyle = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        if (typefaceStyle != Typeface.NORMAL) {
            spannable.setSpan(StyleSpan(typefaceStyle), start, end, flags)
        }
        when (style.fontSize.type) {
            TextUnitType.Sp -> spannable.setSpan(AbsoluteSizeSpan(style.fontSize.value.toInt(), true), start, end, flags)
            TextUnitType.Em -> spannable.setSpan(RelativeSizeSpan(style.fontSize.value), start, end, flags)
            else -> {}
        }
        val decoration = style.textDecoration
        if (decoration != null) {
            if (decoration.contains(TextDecoration.Underline)) {
                spannable.setSpan(UnderlineSpan(), start, end, flags)
            }
            if (decoration.contains(TextDecoration.LineThrough)) {
                spannable.setSpan(StrikethroughSpan(), start, end, flags)
            }
        }
        when (style.baselineShift) {
            BaselineShift.Superscript -> spannable.setSpan(SuperscriptSpan(), start, end, flags)
            BaselineShift.Subscript -> spannable.setSpan(SubscriptSpan(), start, end, flags)
            else -> {}
        }
    }

    /**
     * Switch row of a boolean setting: the [title] with the optional [summary] below it and a
     * switch at the end showing [checked]. A click on the row or the switch reports the new state
     * to [onCheckedChange] (its result is not used); a disabled row is dimmed and ignores clicks.
     */
    @JvmStatic
    @Composable
    fun showTextWithActions(
        checked: Boolean,
        onCheckedChange: (Boolean) -> Any?,
        title: AnnotatedText,
        summary: AnnotatedText?,
        enabled: Boolean,
        modifier: Modifier?
    ) {
        val alpha = if (enabled) 1f else 0.38f
        Row(
            (modifier ?: Modifier)
                .fillMaxWidth()
                .clickable(enabled = enabled) { onCheckedChange(!checked) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    title.value, inlineContent = title.inlineContent,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                    style = MaterialTheme.typography.bodyLarge
                )
                if (summary != null && summary.length() > 0) {
                    Text(
                        summary.value, inlineContent = summary.inlineContent,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Switch(checked = checked, onCheckedChange = { onCheckedChange(it) }, enabled = enabled)
        }
    }

    /**
     * Form field state of an edit dialog, created once by [factory] and kept across
     * recompositions.
     */
    @Composable
    fun <T> rememberFieldState(factory: () -> T): T = remember { factory() }
}
