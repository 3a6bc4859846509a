/*
 * Captures the nineteen arguments of a ComponentsKt.drawTabRow call and replays it on the Composer
 * passed to invoke. The arguments come in three groups of style, colors, click callback and
 * boolean, with a z2.v_2 value after the first group and another before an Orientation, a Modifier
 * and three flag words; nothing is derived beyond the first two flag words.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ChipLambda implements kotlin.jvm.functions.Function2 {
    public final ButtonStyle style;
    public final AnnotatedText colors;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final z2.v_2 shape;
    public final ButtonStyle borderStyle;
    public final AnnotatedText borderColors;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final boolean selected;
    public final ButtonStyle contentStyle;
    public final AnnotatedText contentColors;
    public final kotlin.jvm.functions.Function0 onSecondary;
    public final boolean checked;
    public final z2.v_2 border;
    public final Orientation interaction;
    public final androidx.compose.ui.Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    /**
     * Stored by position: o goes to checked, rect to border, Modifier to modifier, and p, i2 and m
     * to the three flag words.
     */
    public ChipLambda(ButtonStyle style, AnnotatedText colors, kotlin.jvm.functions.Function0 onClick, boolean enabled, z2.v_2 shape, ButtonStyle borderStyle, AnnotatedText borderColors, kotlin.jvm.functions.Function0 onLongClick, boolean selected, ButtonStyle contentStyle, AnnotatedText contentColors, kotlin.jvm.functions.Function0 onSecondary, boolean o, z2.v_2 rect, Orientation interaction, androidx.compose.ui.Modifier Modifier, int p, int i2, int m) {
        this.style = style;
        this.colors = colors;
        this.onClick = onClick;
        this.enabled = enabled;
        this.shape = shape;
        this.borderStyle = borderStyle;
        this.borderColors = borderColors;
        this.onLongClick = onLongClick;
        this.selected = selected;
        this.contentStyle = contentStyle;
        this.contentColors = contentColors;
        this.onSecondary = onSecondary;
        this.checked = o;
        this.border = rect;
        this.interaction = interaction;
        this.modifier = Modifier;
        this.changedFlags = p;
        this.changedFlags2 = i2;
        this.defaultFlags = m;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) composer;
        // Only the first word gets its low bit forced, e.g. 8 becomes 9; both words then pass
        // through updateChangedFlags, while defaultFlags is passed raw.
        int e0 = ComposerUtils.updateChangedFlags(changedFlags | 1);
        int e1 = ComposerUtils.updateChangedFlags(changedFlags2);
        // Argument order matches the field order, with the Composer between modifier and the
        // flags; the second invoke argument is never read.
        ComponentsKt.drawTabRow(style, colors, onClick, enabled, shape, borderStyle, borderColors, onLongClick, selected, contentStyle, contentColors, onSecondary, checked, border, interaction, modifier, instance, e0, e1, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
