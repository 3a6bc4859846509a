package app.ui6;

/**
 * Holds every AppBar argument so the call can be repeated with the same values. The composer is
 * the only argument supplied at invoke time.
 */
public final class ContentLayoutLambda implements uk0.n_2 {
    public final boolean dismissible;
    public final MapSource modifier;
    public final uk0.a_2 content;
    public final int defaultChanged;
    public final boolean enabled;
    public final z2.v_2 shape;
    public final MapSource outline;
    public final int extraFlags;
    public final uk0.a_2 trailing;
    public final boolean expanded;
    public final MapSource titleModifier;
    public final uk0.a_2 actions;
    public final z2.v_2 shapeOverride;
    public final AlertOwner insets;
    public final w3.o_2 contentModifier;
    public final int changed;

    public ContentLayoutLambda(MapSource modifier, uk0.a_2 content, boolean z, z2.v_2 shape, MapSource outline, uk0.a_2 trailing, boolean z2, MapSource titleModifier, uk0.a_2 actions, boolean z3, z2.v_2 shapeOverride, AlertOwner alertOwner, w3.o_2 contentModifier, int i, int i2, int i3) {
        this.modifier = modifier;
        this.content = content;
        this.enabled = z;
        this.shape = shape;
        this.outline = outline;
        this.trailing = trailing;
        this.expanded = z2;
        this.titleModifier = titleModifier;
        this.actions = actions;
        this.dismissible = z3;
        this.shapeOverride = shapeOverride;
        this.insets = alertOwner;
        this.contentModifier = contentModifier;
        this.changed = i;
        this.defaultChanged = i2;
        this.extraFlags = i3;
    }

    /**
     * Bit 0 is forced on changed before g3.r_2.G. defaultChanged goes through G as is, and
     * extraFlags is passed untouched.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        ((Integer) obj2).getClass();
        int i = g3.r_2.G(this.changed | 1);
        int i2 = g3.r_2.G(this.defaultChanged);
        ComponentsKt.AppBar(this.modifier, this.content, this.enabled, this.shape, this.outline, this.trailing, this.expanded, this.titleModifier, this.actions, this.dismissible, this.shapeOverride, this.insets, this.contentModifier, composer, i, i2, this.extraFlags);
        return ek0.z_2.a;
    }
}
