/*
 * Captures the arguments of one ComponentsKt.InfoCard call and replays them when invoked with a
 * Composer, so the card can be composed again with the same inputs. invoke ignores its second
 * argument and takes both flag words from the fields instead.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ButtonLambda implements kotlin.jvm.functions.Function2 {
    public final ContentHolder leading;
    public final AnnotatedText colors;
    public final float elevation;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final androidx.compose.ui.Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    public ButtonLambda(ContentHolder provider, AnnotatedText style, float f, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, androidx.compose.ui.Modifier Modifier, int i, int i2) {
        this.leading = provider;
        this.colors = style;
        this.elevation = f;
        this.onClick = function0;
        this.onDismiss = function02;
        this.modifier = Modifier;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) composer;
        // Only the first flag word gets its low bit set before updateChangedFlags, e.g.
        // changedFlags 6 becomes 7; changedFlags2 is passed to InfoCard untouched.
        int e0 = ComposerUtils.updateChangedFlags(changedFlags | 1);
        ComponentsKt.InfoCard(leading, colors, elevation, onClick, onDismiss, modifier, instance, e0, changedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
