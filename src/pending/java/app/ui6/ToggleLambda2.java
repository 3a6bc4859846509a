package app.ui6;

/**
 * Re-invokes InfoBanner with the arguments captured at construction. Only the first invoke
 * argument is used.
 */
public final class ToggleLambda2 implements uk0.n_2 {

    public final MessageSeverity severity;

    public final boolean visible;

    public final uk0.a_2 onDismiss;

    public final uk0.n_2 title;

    public final uk0.n_2 message;

    public final uk0.n_2 action;

    public final boolean dismissible;

    public final uk0.n_2 icon;

    public final float elevation;

    public final uk0.o_2 shape;

    public final w3.o_2 modifier;

    public final int changedFlags;

    public final int changedFlags2;

    public final int defaultFlags;

    /**
     * Stored by position, not by name: quality goes to visible, fontWeight to dismissible,
     * sensitivity to elevation, buy to shape and i to defaultFlags.
     */
    public ToggleLambda2(MessageSeverity messageSeverity, boolean quality, uk0.a_2 function0, uk0.n_2 function2, uk0.n_2 function22, uk0.n_2 function23, boolean fontWeight, uk0.n_2 function24, float sensitivity, uk0.o_2 buy, w3.o_2 modifier, int changedFlags, int changedFlags2, int i) {
        this.severity = messageSeverity;
        this.visible = quality;
        this.onDismiss = function0;
        this.title = function2;
        this.message = function22;
        this.action = function23;
        this.dismissible = fontWeight;
        this.icon = function24;
        this.elevation = sensitivity;
        this.shape = buy;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = i;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        g3.l_2 instance = (g3.l_2) value;
        // Bit 0 is forced on only in the first word, e.g. 8 becomes 9. defaultFlags is passed
        // without G.
        int flags = g3.r_2.G(changedFlags | 1);
        int flags2 = g3.r_2.G(changedFlags2);
        ComponentsKt.InfoBanner(severity, visible, onDismiss, title, message, action, dismissible, icon, elevation, shape, modifier, instance, flags, flags2, defaultFlags);
        return ek0.z_2.a;
    }
}
