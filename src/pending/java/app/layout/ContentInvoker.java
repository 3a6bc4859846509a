package app.layout;

import app.values.z_2;

/**
 * Restart callback that re-invokes ClickAction.System with the captured arguments. The second
 * invoke argument is ignored.
 */
public final class ContentInvoker implements uk0.n_2 {
    public final dc.a_2 model;
    public final String description;
    public final w3.o_2 modifier;
    public final uk0.k_2 mapper;
    public final uk0.k_2 listener;
    public final w3.d_2 alignment;
    public final t4.n_2 contentScale;
    public final d4.u_2 colorFilter;
    public final q3.d_2 content;
    public final int changed;
    public final int defaults;

    public ContentInvoker(dc.a_2 model, String description, w3.o_2 modifier, uk0.k_2 mapper, uk0.k_2 listener,
            w3.d_2 alignment, t4.n_2 contentScale, d4.u_2 colorFilter, q3.d_2 content, int changed, int defaults) {
        this.model = model;
        this.description = description;
        this.modifier = modifier;
        this.mapper = mapper;
        this.listener = listener;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.colorFilter = colorFilter;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        // Bit 1 is set before passing through G, so the re-run counts as forced. defaults goes
        // through G without that bit.
        int updatedChanged = g3.r_2.G(this.changed | 1);
        int updatedDefaults = g3.r_2.G(this.defaults);
        ClickAction.System(this.model, this.description, this.modifier, this.mapper, this.listener, this.alignment,
                this.contentScale, this.colorFilter, this.content, composer, updatedChanged, updatedDefaults);
        return z_2.a;
    }
}
