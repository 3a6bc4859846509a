/*
 * Composable box-scope body that computes a text result from an AnnotatedText, caches it in the
 * composer's remembered slot, and hands one value from it plus all captured style settings to
 * ComponentsKt.showConditionalWrapper. The result is recomputed only when an input it depends on
 * changes or nothing is cached yet. InlineContent annotations in the text are turned into a list
 * of g5.f_2 entries that go into that computation alongside the text and a derived style.
 */
package app.ui6;

import runtime.ComposerUtils;
import java.util.ArrayList;

public final class InlineContentRenderer implements kotlin.jvm.functions.Function3 {
    public final r5.k_2 density;
    public final kotlin.jvm.functions.Function1 onTextChanged;
    public final AnnotatedText inlineSlots;
    public final long color;
    public final int minLines;
    public final long letterSpacing;
    public final g5.y0_2 textStyle;
    public final int overflow;
    public final k5.o_2 fontStyle;
    public final boolean softWrap;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final k5.j_2 fontWeight;
    public final long lineHeight;
    public final long decoration;
    public final MinSizeConstraint state;
    public final androidx.compose.ui.text.font.FontWeight fontFamily;
    public final int maxLines;
    public final long baselineShift;

    public InlineContentRenderer(MinSizeConstraint minSizeConstraint, AnnotatedText annotatedText, g5.y0_2 style, androidx.compose.ui.text.font.FontWeight family, k5.o_2 fontStyle, k5.j_2 fontWeight, long j, long j2, int i, boolean z, int i2, long j3, boolean z2, androidx.compose.ui.Modifier modifier2, long j4, long j5, r5.k_2 density, int i3, kotlin.jvm.functions.Function1 function1) {
        this.state = minSizeConstraint;
        this.inlineSlots = annotatedText;
        this.textStyle = style;
        this.fontFamily = family;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.lineHeight = j;
        this.letterSpacing = j2;
        this.maxLines = i;
        this.softWrap = z;
        this.overflow = i2;
        this.color = j3;
        this.enabled = z2;
        this.modifier = modifier2;
        this.baselineShift = j4;
        this.decoration = j5;
        this.density = density;
        this.minLines = i3;
        this.onTextChanged = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        d2.u_2 boxScope = (d2.u_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        boxScope.getClass();
        // When the caller has not reported the scope's state, meaning bits 2 and 4 are both clear,
        // the composer is asked whether boxScope changed and records 4 for changed or 2 for same.
        if ((intValue & 6) == 0) {
            intValue |= ((androidx.compose.runtime.ComposerImpl) composer).changed(boxScope) ? 4 : 2;
        }
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // (intValue & 19) != 18 is false only when the scope bits read 2, bit 16 is set and bit 1
        // is clear; e.g. intValue = 18 gives 18 and lets the composer skip, while intValue = 2
        // gives 2 and still runs.
        if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 19) != 18)) {
            g5.w0_2 measurer = g5.t_2.i(composerImpl);
            // Each changed call records its argument in the composer and must run on every pass,
            // which is why results are joined with | rather than the short-circuit ||; an input
            // left out of this chain would let a stale result be reused.
            boolean f = composerImpl.changed(this.inlineSlots) | composerImpl.changed(this.textStyle);
            f = composerImpl.changed(this.state.value) | f;
            f |= composerImpl.changed(this.fontFamily);
            f |= composerImpl.changed(this.fontStyle);
            f |= composerImpl.changed(this.fontWeight);
            f |= composerImpl.changed(this.lineHeight);
            f |= composerImpl.changed(this.letterSpacing);
            f |= composerImpl.changed(this.maxLines);
            f |= composerImpl.changed(this.softWrap);
            f = f | composerImpl.changed(this.overflow) | composerImpl.changed(boxScope.b);
            Object O = composerImpl.rememberedValue();
            // The layout is also computed when nothing has been cached yet, which is when O equals
            // androidx.compose.runtime.Composer.Companion.getEmpty().
            if (f || O == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                g5.w0_2 textMeasurer = measurer;
                g5.h_2 annotatedString = this.inlineSlots.value;
                // The text's length and the "InlineContent" tag are passed to b, yielding the
                // annotation ranges to match against inlineContent.
                Iterable tags = annotatedString.b(annotatedString.b.length(), "InlineContent");
                ArrayList arrayList = new ArrayList<>();
                for (g5.f_2 range : (Iterable<g5.f_2>) tags) {
                    // A range whose a key has an entry in inlineSlots.inlineContent becomes a new
                    // g5.f_2 built from that entry's a and the range's b and c; ranges without an
                    // entry are dropped, so an empty map gives an empty list.
                    m2.n0_2 content = (m2.n0_2) this.inlineSlots.inlineContent.get(range.a);
                    g5.f_2 placeholder = content != null ? new g5.f_2(content.a, range.b, range.c) : null;
                    if (placeholder != null) {
                        arrayList.add(placeholder);
                    }
                }
                // A style derived by g5.y0_2.a from textStyle, state.value, the font fields, line
                // height and letter spacing is passed with the text and list; the result replaces
                // the remembered value, so later passes with unchanged inputs reuse it.
                O = g5.w0_2.b(textMeasurer, this.inlineSlots.value, g5.y0_2.a(this.textStyle, 0L, this.state.value, this.fontFamily, this.fontStyle, this.fontWeight, this.lineHeight, null, null, this.letterSpacing, null, null, 16645969), this.maxLines, this.softWrap, this.overflow, arrayList, boxScope.b, null, null, null, 1920);
                composerImpl.updateRememberedValue(O);
            }
            g5.u0 result = (g5.u0) O;
            long j = this.color;
            long j2 = this.state.value;
            // Color, enabled, modifier and the other wrapper-only fields are not in the changed
            // chain because they do not feed the cached result; they are read fresh on every pass.
            m2.e_2 mode = new m2.e_2(j2, j, on0.f_2.P(0.25d));
            int f2 = result.b.f;
            // Apart from mode and f2, every argument is a captured field passed through unchanged.
            ComponentsKt.showConditionalWrapper(this.enabled, this.inlineSlots, this.modifier, this.baselineShift, this.decoration, this.fontStyle, this.fontFamily, this.fontWeight, this.lineHeight, this.density, this.letterSpacing, this.maxLines, this.softWrap, this.minLines, this.onTextChanged, this.textStyle, mode, f2, composerImpl);
        } else {
            // When skipped, the wrapper is not called and the previous output stays.
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
