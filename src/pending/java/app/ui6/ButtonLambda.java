package app.ui6;

/**
 * Re-invokes InfoCard with the arguments captured at construction. The second invoke argument is
 * ignored.
 */
public final class ButtonLambda implements uk0.n_2 {
    public final ContentHolder leading;
    public final AnnotatedText colors;
    public final float elevation;
    public final uk0.a_2 onClick;
    public final uk0.a_2 onDismiss;
    public final w3.o_2 modifier;
    public final int changedFlags;
    public final int changedFlags2;

    public ButtonLambda(ContentHolder provider, AnnotatedText style, float f, uk0.a_2 function0, uk0.a_2 function02, w3.o_2 Modifier, int i, int i2) {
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
        g3.l_2 instance = (g3.l_2) composer;
        // Bit 0 is forced on only in the first flag word, e.g. 4 becomes 5. changedFlags2 is
        // passed unchanged.
        int e0 = g3.r_2.G(changedFlags | 1);
        ComponentsKt.InfoCard(leading, colors, elevation, onClick, onDismiss, modifier, instance, e0, changedFlags2);
        return ek0.z_2.a;
    }
}
