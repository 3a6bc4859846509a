/*
 * A two-argument function object that calls ComponentsKt.ProgressIndicator again with the values
 * captured in its constructor. It receives a Composer as its first argument and an Integer as its
 * second. The kind field selects the switch branch in invoke.
 */
package app.ui6;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TextLambda implements Function2 {
    /**
     * Set from the last constructor argument. Only 0 has its own case; every other value goes to
     * the default branch.
     */
    public final int kind;
    public final Integer maxLines;
    public final long color;
    public final long fontSize;
    public final int fontWeight;
    public final float letterSpacing;
    public final float lineHeight;
    public final AnnotatedText modifier;
    public final Modifier textStyle;
    public final int changed;
    public final int defaults;

    /**
     * Parameter names differ from the fields they fill: background goes to fontSize, alpha to
     * fontWeight, rotation to letterSpacing, scale to lineHeight, colorFilter to modifier, enabled
     * to textStyle, i to changed, and n to kind.
     */
    public TextLambda(Integer maxLines, long color, long background, int alpha, float rotation, float scale, AnnotatedText colorFilter, Modifier enabled, int i, int defaults, int n) {
        this.kind = n;
        this.maxLines = maxLines;
        this.color = color;
        this.fontSize = background;
        this.fontWeight = alpha;
        this.letterSpacing = rotation;
        this.lineHeight = scale;
        this.modifier = colorFilter;
        this.textStyle = enabled;
        this.changed = i;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Unit unit2 = Unit.INSTANCE;
        final int changed = this.changed;
        switch (kind) {
            case 0: {
                final Composer composer = (Composer)o;
                ((Integer)o2).getClass();
                // Bit 0 is forced on before updateChangedFlags runs. For example, a captured
                // changed of 6 enters the update as 7.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                ComponentsKt.ProgressIndicator(this.maxLines, this.color, this.fontSize, this.fontWeight, this.letterSpacing, this.lineHeight, this.modifier, this.textStyle, composer, changedFlags, this.defaults);
                return unit2;
            }
            default: {
                final Composer composer2 = (Composer)o;
                ((Integer)o2).getClass();
                final int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                // Same call and the same flag handling as case 0.
                ComponentsKt.ProgressIndicator(this.maxLines, this.color, this.fontSize, this.fontWeight, this.letterSpacing, this.lineHeight, this.modifier, this.textStyle, composer2, changedFlags2, this.defaults);
                return unit2;
            }
        }
    }
}
