package app.ui6;

import g3.l_2;
import g3.r_2;

/**
 * Captures every StyledLabel argument so the call can be replayed with identical values.
 */
public final class TextLayoutLambda implements uk0.n_2 {
    public final AnnotatedText label;
    public final long background;
    public final long textColor;
    public final MinSizeConstraint style;
    public final k5.o_2 fontStyle;
    public final k5.s_2 fontFamily;
    public final k5.j_2 fontWeight;
    public final long fontSize;
    public final r5.k_2 density;
    public final long letterSpacing;
    public final int maxLines;
    public final boolean softWrap;
    public final int overflow;
    public final int minLines;
    public final uk0.k_2 onTextLayout;
    public final g5.y0_2 textStyle;
    public final boolean enabled;
    public final w3.o_2 modifier;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultFlags;

    /**
     * Constructor order differs from field order: j is textColor, j2 is background, j3 is fontSize
     * and j4 is letterSpacing.
     */
    public TextLayoutLambda(AnnotatedText annotatedText, long j, MinSizeConstraint minSizeConstraint, long j2, k5.o_2 fontStyle, k5.s_2 family, k5.j_2 fontWeight, long j3, r5.k_2 density, long j4, int i, boolean z, int i2, int i3, uk0.k_2 function1, g5.y0_2 textStyle, boolean z2, w3.o_2 modifier2, int i4, int i5, int i6) {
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
        l_2 composer = (l_2) obj;
        ((Integer) obj2).getClass();
        // Only the first flag word gets bit 0 set. changedBits2 goes through G unchanged, and
        // defaultFlags are passed raw. The argument order must match StyledLabel, with the
        // MinSizeConstraint third.
        ComponentsKt.StyledLabel(this.label, this.textColor, this.style, this.background, this.fontStyle, this.fontFamily, this.fontWeight, this.fontSize, this.density, this.letterSpacing, this.maxLines, this.softWrap, this.overflow, this.minLines, this.onTextLayout, this.textStyle, this.enabled, this.modifier, composer, r_2.G(this.changedBits | 1), r_2.G(this.changedBits2), this.defaultFlags);
        return ek0.z_2.a;
    }
}
