/*
 * Measures one styled text for layout and caches each result on first use. getBoringMetrics
 * decides once whether the text is single-line "boring" text, and getPlainText drops spans that do
 * not change metrics. getWidth uses the boring width when available and otherwise measures the
 * plain text, then adds half a pixel when letter spacing is in play. The cached fields are filled
 * lazily and never reset.
 */
package textlayout;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;

import apicompat.Api33Helper;

import textspans.AbsoluteLetterSpacingSpan;
import textspans.RelativeLetterSpacingSpan;

public final class TextLayoutInfo {
    public final TextPaint paint;
    /**
     * Null is a valid cached answer (text not boring), so metricsComputed separates "not yet
     * computed" from "not boring".
     */
    public BoringLayout.Metrics boringMetrics;
    public CharSequence plainText;
    public final int textDirection;
    public final CharSequence text;
    /**
     * NaN marks the width as not yet measured.
     */
    public float cachedWidth = Float.NaN;
    public float cachedWidthAlt = Float.NaN;
    public boolean metricsComputed;

    public TextLayoutInfo(CharSequence text, TextPaint textPaint, int textDirection) {
        this.text = text;
        this.paint = textPaint;
        this.textDirection = textDirection;
    }

    public final BoringLayout.Metrics getBoringMetrics() {
        boolean isRtl;
        if (!this.metricsComputed) {
            // Maps the stored direction code to the heuristic used for the boring check.
            TextDirectionHeuristic heuristic = ContentHolder2.getTextDirectionHeuristic(this.textDirection);
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33, isBoring takes the direction heuristic itself.
                this.boringMetrics = Api33Helper.isBoring(this.text, this.paint, heuristic);
            } else {
                CharSequence charSequence = this.text;
                // Before API 33, the heuristic is run over the whole text to decide its direction.
                if (heuristic.isRtl(charSequence, 0, charSequence.length())) {
                    isRtl = true;
                } else {
                    isRtl = false;
                }
                // Right-to-left text is never treated as boring
                if (!isRtl) {
                    this.boringMetrics = BoringLayout.isBoring(this.text, this.paint, null);
                } else {
                    this.boringMetrics = null;
                }
            }
            this.metricsComputed = true;
        }
        return this.boringMetrics;
    }

    // Text with all spans removed that do not affect metrics
    public final CharSequence getPlainText() {
        CharSequence charSequence = this.plainText;
        if (charSequence != null) {
            charSequence.getClass();
            return charSequence;
        }
        CharSequence source = this.text;
        if (source instanceof Spanned) {
            Spanned spanned = (Spanned) source;
            // Scans for character styles only when the text holds at least one.
            if (DashboardItemState.hasSpan(spanned, CharacterStyle.class)) {
                CharacterStyle[] characterStyleArr = spanned.getSpans(0, source.length(), CharacterStyle.class);
                if (characterStyleArr != null && characterStyleArr.length != 0) {
                    SpannableString spannableString = null;
                    // The copy is made only when the first non-metric span is found, so this.text
                    // is never altered. Text with a colour span and an absolute size span becomes
                    // a copy that keeps only the size span.
                    for (CharacterStyle characterStyle : characterStyleArr) {
                        if (!(characterStyle instanceof MetricAffectingSpan)) {
                            if (spannableString == null) {
                                spannableString = new SpannableString(source);
                            }
                            spannableString.removeSpan(characterStyle);
                        }
                    }
                    if (spannableString != null) {
                        source = spannableString;
                    }
                }
            }
        }
        // When nothing was removed, the cached plain text is this.text itself.
        this.plainText = source;
        return source;
    }

    public final float getWidth() {
        if (!Float.isNaN(this.cachedWidth)) {
            return this.cachedWidth;
        }
        BoringLayout.Metrics metrics = getBoringMetrics();
        // -1 marks a missing boring width so the measurement below runs.
        float desiredWidth = metrics != null ? metrics.width : -1.0f;
        TextPaint textPaint = this.paint;
        // The negated test also sends NaN down the measuring path.
        if (!(desiredWidth >= 0.0f)) {
            // Rounding up keeps a fractional width from clipping the last glyph; e.g. 41.2 becomes
            // 42.
            desiredWidth = (float) Math.ceil(Layout.getDesiredWidth(getPlainText(), 0, getPlainText().length(), textPaint));
        }
        // A zero width gets no padding even when letter spacing is set.
        if (desiredWidth != 0.0f) {
            CharSequence charSequence = this.text;
            if ((charSequence instanceof Spanned) && (DashboardItemState.hasSpan((Spanned) charSequence, AbsoluteLetterSpacingSpan.class) || DashboardItemState.hasSpan((Spanned) charSequence, RelativeLetterSpacingSpan.class))) {
                // A width of 42 with a letter-spacing span becomes 42.5 and is cached at once.
                float paddedWidth = desiredWidth + 0.5f;
                this.cachedWidth = paddedWidth;
                return paddedWidth;
            }
            // Paint-level letter spacing gets the same half-pixel padding as the spans above.
            if (textPaint.getLetterSpacing() != 0.0f) {
                desiredWidth += 0.5f;
            }
        }
        this.cachedWidth = desiredWidth;
        return desiredWidth;
    }
}
