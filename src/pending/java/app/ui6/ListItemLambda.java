package app.ui6;

/**
 * Forwards all captured arguments to showChartSection. The function0 argument is only
 * null-checked.
 */
public final class ListItemLambda implements uk0.o_2 {
    public final uk0.a_2 label;
    public final uk0.n_2 subtitle;
    public final MapSource modifier;
    public final uk0.o_2 content;
    public final uk0.n_2 caption;
    public final uk0.n_2 leading;
    public final c4.c_2 style;
    public final uk0.n_2 trailing;
    public final boolean enabled;
    public final d4.t_2 shape;

    public ListItemLambda(c4.c_2 rect, uk0.a_2 label, uk0.n_2 subtitle, q3.d_2 caption, uk0.n_2 leading, uk0.n_2 trailing, MapSource modifier, uk0.o_2 content, d4.t_2 shape, boolean z) {
        this.style = rect;
        this.label = label;
        this.subtitle = subtitle;
        this.caption = caption;
        this.leading = leading;
        this.trailing = trailing;
        this.modifier = modifier;
        this.content = content;
        this.shape = shape;
        this.enabled = z;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        uk0.a_2 function0 = (uk0.a_2) obj;
        g3.l_2 composer = (g3.l_2) obj2;
        int intValue = (Integer) obj3;
        function0.getClass();
        // Same gate as the other wrappers: intValue 16 leads to U(), 17 runs the call. The call
        // passes the fixed flag 2097152 (bit 21) rather than one derived from intValue.
        boolean z2 = (intValue & 17) != 16;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        if (composerImpl.R(intValue & 1, z2)) {
            RichTextComponents.showChartSection(this.style, this.label, this.subtitle, this.caption, this.leading, this.trailing, this.modifier, this.content, this.shape, this.enabled, composerImpl, 2097152);
        } else {
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
