package app.ui6;

/**
 * Re-invokes drawTabRow with the arguments captured at construction. Fields come in three groups
 * of style, colors, click handler and flag, followed by border, interaction and modifier.
 */
public final class ChipLambda implements uk0.n_2 {
    public final ButtonStyle style;
    public final AnnotatedText colors;
    public final uk0.a_2 onClick;
    public final boolean enabled;
    public final z2.v_2 shape;
    public final ButtonStyle borderStyle;
    public final AnnotatedText borderColors;
    public final uk0.a_2 onLongClick;
    public final boolean selected;
    public final ButtonStyle contentStyle;
    public final AnnotatedText contentColors;
    public final uk0.a_2 onSecondary;
    public final boolean checked;
    public final z2.v_2 border;
    public final Orientation interaction;
    public final w3.o_2 modifier;
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    /**
     * Stored by position, not by name: o goes to checked, rect to border, p to changedFlags, i2 to
     * changedFlags2 and m to defaultFlags.
     */
    public ChipLambda(ButtonStyle style, AnnotatedText colors, uk0.a_2 onClick, boolean enabled, z2.v_2 shape, ButtonStyle borderStyle, AnnotatedText borderColors, uk0.a_2 onLongClick, boolean selected, ButtonStyle contentStyle, AnnotatedText contentColors, uk0.a_2 onSecondary, boolean o, z2.v_2 rect, Orientation interaction, w3.o_2 Modifier, int p, int i2, int m) {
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
        g3.l_2 instance = (g3.l_2) composer;
        // Bit 0 is forced on only in the first word, e.g. 2 becomes 3. defaultFlags is passed raw.
        int e0 = g3.r_2.G(changedFlags | 1);
        int e1 = g3.r_2.G(changedFlags2);
        ComponentsKt.drawTabRow(style, colors, onClick, enabled, shape, borderStyle, borderColors, onLongClick, selected, contentStyle, contentColors, onSecondary, checked, border, interaction, modifier, instance, e0, e1, defaultFlags);
        return ek0.z_2.a;
    }
}
