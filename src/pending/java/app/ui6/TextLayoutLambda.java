/*
 * Captures every argument of ComponentsKt.StyledLabel, including two changed masks and a default
 * mask, and replays the call when Compose invokes this function with a Composer, so the label can
 * be composed again with identical inputs.
 */
package app.ui6;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

public final class TextLayoutLambda implements kotlin.jvm.functions.Function2 {
    public final AnnotatedText label;
    public final long background;
    public final long textColor;
    public final MinSizeConstraint style;
    public final k5.o_2 fontStyle;
    public final androidx.compose.ui.text.font.FontWeight fontFamily;
    public final k5.j_2 fontWeight;
    public final long fontSize;
    public final r5.k_2 density;
    public final long letterSpacing;
    public final int maxLines;
    public final boolean softWrap;
    public final int overflow;
    public final int minLines;
    public final kotlin.jvm.functions.Function1 onTextLayout;
    public final g5.y0_2 textStyle;
    public final boolean enabled;
    public final androidx.compose.ui.Modifier modifier;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultFlags;

    /**
     * Constructor order differs from field order: the first long is textColor and the one after
     * the MinSizeConstraint is background; invoke passes them back to StyledLabel in textColor,
     * style, background order, so reordering parameters here would swap the two colours.
     */
    public TextLayoutLambda(AnnotatedText annotatedText, long j, MinSizeConstraint minSizeConstraint, long j2, k5.o_2 fontStyle, androidx.compose.ui.text.font.FontWeight family, k5.j_2 fontWeight, long j3, r5.k_2 density, long j4, int i, boolean z, int i2, int i3, kotlin.jvm.functions.Function1 function1, g5.y0_2 textStyle, boolean z2, androidx.compose.ui.Modifier modifier2, int i4, int i5, int i6) {
        this.label = annotatedText;
        this.textColor = j;
        this.style = minSizeConstraint;
        this.background = j2;
        this.fontStyle = fontStyle;
        this.fontFamily = family;
        this.fontWeight = fontWeight;
        this.fontSize = j3;
        this.density = density;
        this.letterSpacing = j4;
        this.maxLines = i;
        this.softWrap = z;
        this.overflow = i2;
        this.minLines = i3;
        this.onTextLayout = function1;
        this.textStyle = textStyle;
        this.enabled = z2;
        this.modifier = modifier2;
        this.changedBits = i4;
        this.changedBits2 = i5;
        this.defaultFlags = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first mask gets its lowest bit set before updateChangedFlags; the second goes
        // through updateChangedFlags as captured and defaultFlags is passed raw. The Integer
        // argument is type-checked but otherwise ignored.
        ComponentsKt.StyledLabel(this.label, this.textColor, this.style, this.background, this.fontStyle, this.fontFamily, this.fontWeight, this.fontSize, this.density, this.letterSpacing, this.maxLines, this.softWrap, this.overflow, this.minLines, this.onTextLayout, this.textStyle, this.enabled, this.modifier, composer, ComposerUtils.updateChangedFlags(this.changedBits | 1), ComposerUtils.updateChangedFlags(this.changedBits2), this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
