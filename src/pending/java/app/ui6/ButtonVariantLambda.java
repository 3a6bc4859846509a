package app.ui6;

import app.search3.SearchAction;

/**
 * One class serves three buttons. Index 0 wraps onClick in SearchAction code 11, index 1 in code
 * 10, and any other index in code 12. The rest of each branch is identical.
 */
public final class ButtonVariantLambda implements uk0.n_2 {

    public final ButtonStyle style;

    public final AnnotatedText colors;

    public final boolean enabled;

    public final z2.v_2 shape;

    public final uk0.a_2 onClick;

    public final int index;

    public ButtonVariantLambda(ButtonStyle style, AnnotatedText colors, boolean enabled, z2.v_2 shape, uk0.a_2 onClick, int i2) {
        this.index = i2;
        this.style = style;
        this.colors = colors;
        this.enabled = enabled;
        this.shape = shape;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p, Object changed) {
        g3.d_2 empty = g3.k_2.a;
        uk0.a_2 onClick = this.onClick;
        switch (this.index) {
            case 0: {
                g3.i0_2 instance = (g3.i0_2) p;
                int flags = (Integer) changed;
                // Composes unless the low two bits equal 2. For example, flags 2 or 6 skip to U(),
                // while flags 0, 1 or 3 compose.
                boolean shouldCompose = (flags & 3) != 2;
                if (instance.R(flags & 1, shouldCompose)) {
                    boolean clickChanged = instance.g(onClick);
                    Object action = instance.O();
                    // The wrapper is rebuilt and stored with m0 only when onClick changed or the
                    // slot still holds the empty marker. Otherwise the stored SearchAction is
                    // reused between calls.
                    if (clickChanged || action == empty) {
                        action = new SearchAction(11, onClick);
                        instance.m0(action);
                    }
                    uk0.a_2 longPressHandler = (uk0.a_2) action;
                    // Besides the wrapped onClick, only style, colors, enabled and shape come from
                    // captured fields; every other argument is a fixed value.
                    ComponentsKt.styledButton(style, null, colors, null, false, enabled, shape, 0.0F, 0, null, longPressHandler, instance, 512, 0, 922);
                } else {
                    instance.U();
                }
                return ek0.z_2.a;
            }
            case 1: {
                g3.i0_2 instance2 = (g3.i0_2) p;
                int flags = (Integer) changed;
                boolean shouldCompose = (flags & 3) != 2;
                if (instance2.R(flags & 1, shouldCompose)) {
                    boolean clickChanged = instance2.g(onClick);
                    Object action = instance2.O();
                    if (clickChanged || action == empty) {
                        action = new SearchAction(10, onClick);
                        instance2.m0(action);
                    }
                    uk0.a_2 longPressHandler = (uk0.a_2) action;
                    ComponentsKt.styledButton(style, null, colors, null, false, enabled, shape, 0.0F, 0, null, longPressHandler, instance2, 512, 0, 922);
                } else {
                    instance2.U();
                }
                return ek0.z_2.a;
            }
            default: {
                g3.i0_2 instance3 = (g3.i0_2) p;
                int flags = (Integer) changed;
                boolean shouldCompose = (flags & 3) != 2;
                if (instance3.R(flags & 1, shouldCompose)) {
                    boolean clickChanged = instance3.g(onClick);
                    Object action = instance3.O();
                    if (clickChanged || action == empty) {
                        action = new SearchAction(12, onClick);
                        instance3.m0(action);
                    }
                    uk0.a_2 longPressHandler = (uk0.a_2) action;
                    ComponentsKt.styledButton(style, null, colors, null, false, enabled, shape, 0.0F, 0, null, longPressHandler, instance3, 512, 0, 922);
                } else {
                    instance3.U();
                }
                return ek0.z_2.a;
            }
        }
    }
}
