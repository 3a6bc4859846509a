package app.ui6;

import app.ui8.b6_2;

// Recomposition entry shared by three composables, chosen by variant
public final class ContentLambda implements uk0.n_2 {
    public final int variant;
    public final Object primaryArg;
    public final w3.o_2 modifier;
    public final Object secondaryArg;
    public final long containerColor;
    public final long contentColor;
    public final Object tertiaryArg;
    public final q3.d_2 content;
    public final int changed;
    public final int defaults;

    /**
     * The variant comes from the caller, and secondaryArg holds shape. Variant 0 would cast that
     * shape to uk0.o_2, so top bars use the other constructor.
     */
    public ContentLambda(Object primaryArg, w3.o_2 modifier, d4.v0_2 shape, long containerColor, long contentColor, Object tertiaryArg, q3.d_2 content, int changed, int defaults, int variant) {
        this.variant = variant;
        this.primaryArg = primaryArg;
        this.modifier = modifier;
        secondaryArg = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.tertiaryArg = tertiaryArg;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Always variant 0: secondaryArg holds navigationIcon and tertiaryArg actions, matching the
     * casts in case 0.
     */
    public ContentLambda(TopBarStyle style, q3.d_2 content, uk0.o_2 navigationIcon, uk0.o_2 actions, long containerColor, long contentColor, w3.o_2 modifier, int changed, int defaults) {
        variant = 0;
        primaryArg = style;
        this.content = content;
        secondaryArg = navigationIcon;
        tertiaryArg = actions;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int variant = this.variant;
        ek0.z_2 unit = ek0.z_2.a;
        int changed = this.changed;
        Object third = tertiaryArg;
        Object second = secondaryArg;
        Object first = primaryArg;
        switch (variant) {
            case 0:
                {
                    TopBarStyle style = (TopBarStyle) first;
                    uk0.o_2 navigationIcon = (uk0.o_2) second;
                    uk0.o_2 actions = (uk0.o_2) third;
                    g3.l_2 composer = (g3.l_2) o1;
                    // Each branch forces bit 0 of changed on (2 becomes 3) and forwards defaults
                    // as stored.
                    int updated = g3.r_2.G(changed | 1);
                    TopBarComponents.topBar(style, content, navigationIcon, actions, this.containerColor, contentColor, modifier, composer, updated, defaults);
                    return unit;
                }
            case 1:
                {
                    // Variant 1 expects primaryArg to be a uk0.a_2 and tertiaryArg a z2.z3_2.
                    uk0.a_2 onClick = (uk0.a_2) first;
                    d4.v0_2 shape = (d4.v0_2) second;
                    z2.z3_2 elevation = (z2.z3_2) third;
                    g3.l_2 composer = (g3.l_2) o1;
                    int updated = g3.r_2.G(changed | 1);
                    z2.e_2.p(onClick, modifier, shape, this.containerColor, contentColor, elevation, content, composer, updated, defaults);
                    return unit;
                }
            // Any variant other than 0 or 1 lands here, expecting z2.p3_2 and d2.t2_2 in the first
            // and third fields.
            default:
                {
                    z2.p3_2 receiver = (z2.p3_2) first;
                    d4.v0_2 shape = (d4.v0_2) second;
                    d2.t2_2 insets = (d2.t2_2) third;
                    g3.l_2 composer = (g3.l_2) o1;
                    int updated = g3.r_2.G(changed | 1);
                    b6_2.c(receiver, modifier, shape, this.containerColor, contentColor, insets, content, composer, updated, defaults);
                    return unit;
                }
        }
    }
}
