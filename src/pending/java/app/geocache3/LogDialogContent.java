package app.geocache3;

import app.layout.compose.v1_2;

import d4.v0_2;

import java.util.List;

import app.ui8.u4_2;

/**
 * One class covers three composable calls. The constructor sets the index and fills the shared
 * Object slots, and invoke casts each slot back by that index.
 */
public final class LogDialogContent implements uk0.n_2 {
    public final int index;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final v1_2 padding;
    public final Object thirdArg;
    public final boolean flag;
    public final Object fourthArg;
    public final uk0.a_2 action;
    /**
     * Passed on with bit 0 set (changed | 1) on every path.
     */
    public final int changed;

    /**
     * Index 0 re-runs the screen's logList. Here thirdArg holds the content padding and padding
     * holds the outer padding.
     */
    public LogDialogContent(GeocacheLogsScreen screen, List list, f2.y_2 listState, v1_2 padding,
            v1_2 contentPadding, boolean flag, uk0.k_2 onLogAction, uk0.a_2 action, int changed) {
        this.index = 0;
        this.target = screen;
        this.firstArg = list;
        this.secondArg = listState;
        this.padding = padding;
        this.thirdArg = contentPadding;
        this.flag = flag;
        this.fourthArg = onLogAction;
        this.action = action;
        this.changed = changed;
    }

    /**
     * Index 2 is the dialog variant. target holds the content lambda, and the modifier, title,
     * text and properties fill the slots in that order.
     */
    public LogDialogContent(q3.d_2 content, uk0.a_2 action, w3.o_2 modifier, uk0.n_2 title, uk0.n_2 text,
            boolean flag, u4_2 properties, v1_2 padding, int changed) {
        this.index = 2;
        this.target = content;
        this.action = action;
        this.firstArg = modifier;
        this.secondArg = title;
        this.thirdArg = text;
        this.flag = flag;
        this.fourthArg = properties;
        this.padding = padding;
        this.changed = changed;
    }

    /**
     * Index 1 is the button-style variant. target holds the modifier, and the shape, colors,
     * border and content fill the slots.
     */
    public LogDialogContent(uk0.a_2 action, w3.o_2 modifier, boolean flag, v0_2 shape, z2.v_2 colors,
            x1.s_2 border, v1_2 padding, q3.d_2 content, int changed) {
        this.index = 1;
        this.action = action;
        this.target = modifier;
        this.flag = flag;
        this.firstArg = shape;
        this.secondArg = colors;
        this.thirdArg = border;
        this.padding = padding;
        this.fourthArg = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        ek0.z_2 unit = ek0.z_2.a;
        int changed = this.changed;
        Object fourthArg = this.fourthArg;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        // Each case's casts must match what its constructor stored. A mismatch throws
        // ClassCastException at invoke, not at construction.
        switch (index) {
            case 0:
                {
                    GeocacheLogsScreen screen = (GeocacheLogsScreen) target;
                    List list = (List) firstArg;
                    f2.y_2 listState = (f2.y_2) secondArg;
                    v1_2 contentPadding = (v1_2) thirdArg;
                    uk0.k_2 onLogAction = (uk0.k_2) fourthArg;
                    g3.l_2 composer = (g3.l_2) obj;
                    int flags = g3.r_2.G(changed | 1);
                    screen.logList(list, listState, padding, contentPadding, this.flag, onLogAction, action, composer, flags);
                    return unit;
                }
            case 1:
                {
                    w3.o_2 modifier = (w3.o_2) target;
                    v0_2 shape = (v0_2) firstArg;
                    z2.v_2 colors = (z2.v_2) secondArg;
                    x1.s_2 border = (x1.s_2) thirdArg;
                    q3.d_2 content = (q3.d_2) fourthArg;
                    g3.l_2 composer = (g3.l_2) obj;
                    int flags = g3.r_2.G(changed | 1);
                    z2.e_2.w(action, modifier, this.flag, shape, colors, border, padding, content, composer, flags);
                    return unit;
                }
            default:
                {
                    q3.d_2 content = (q3.d_2) target;
                    w3.o_2 modifier = (w3.o_2) firstArg;
                    uk0.n_2 title = (uk0.n_2) secondArg;
                    uk0.n_2 text = (uk0.n_2) thirdArg;
                    u4_2 properties = (u4_2) fourthArg;
                    g3.l_2 composer = (g3.l_2) obj;
                    int flags = g3.r_2.G(changed | 1);
                    z2.e_2.j(content, action, modifier, title, text, this.flag, properties, padding, composer, flags);
                    return unit;
                }
        }
    }
}
