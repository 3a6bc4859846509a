/*
 * Calls one of two ComponentsKt functions, chosen by which constructor built the instance. The
 * three-argument constructor sets kind 0, which calls showPlaceholder. The four-argument
 * constructor sets kind 1, drops its third argument, and leads to showTitleBar.
 */
package app.ui6;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class SectionContent implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final AnnotatedText content;
    public final int spacing;

    public SectionContent(AnnotatedText content, Modifier modifier, int spacing) {
        this.kind = 0;
        this.content = content;
        this.modifier = modifier;
        this.spacing = spacing;
    }

    public SectionContent(AnnotatedText content, Modifier modifier, int unused, int spacing) {
        this.kind = 1;
        this.content = content;
        this.modifier = modifier;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // In kind 0, spacing serves as the flag word with bit 0 set: spacing 4 becomes 5
                // before updateChangedFlags.
                int changed = ComposerUtils.updateChangedFlags(this.spacing | 1);
                ComponentsKt.showPlaceholder(this.content, this.modifier, composer, changed);
                return unit;
            default:
                ((Integer) o2).getClass();
                // Kind 1 uses the fixed value 9 here instead and passes spacing as the last
                // argument.
                int changed2 = ComposerUtils.updateChangedFlags(9);
                ComponentsKt.showTitleBar(this.content, this.modifier, (Composer) o, changed2, this.spacing);
                return unit;
        }
    }
}
