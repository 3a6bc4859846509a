package app.dialog;

import app.layout.compose.h2_2;

import g3.i0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.Theme;

import app.dispatch17.e0_2;

/**
 * Compose content of a dialog. Mode 0 wraps the content in the app theme, any other mode
 * lays the content out in a full-width row.
 */
public final class DialogContentLambda implements Function2 {
    public final int mode;
    public final uk0.p_2 content;
    public final CoreDialog dialog;

    public DialogContentLambda(uk0.p_2 content, CoreDialog dialog, int mode) {
        this.mode = mode;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoreDialog dialog = this.dialog;
        uk0.p_2 content = this.content;
        g3.l_2 composer = (g3.l_2) o1;
        int changed = (Integer) o2;
        switch (mode) {
            case 0:
                {
                    // Both branches read the low two bits of changed. shouldRun is false only when
                    // they equal 2, so 6 (binary 110) gives false and 7 (binary 111) gives true.
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(force, shouldRun)) {
                        // Mode 0 passes the same content and dialog to a mode 1 instance, so the
                        // app theme encloses the row built below.
                        Theme.AppTheme(false, q3.e_2.e(-1360618398, new DialogContentLambda(content, dialog, 1), composerImpl), composerImpl, 48, 1);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(force, shouldRun)) {
                        // The row spans the full width; 1.0F is the fraction passed.
                        w3.o_2 modifier = h2_2.c(w3.l_2.b, 1.0F);
                        d2.w_2 measurePolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.T);
                        q3.i_2 locals = composerImpl.m();
                        w3.o_2 materialized = w3.a_2.c(composerImpl, modifier);
                        composerImpl.f0();
                        if (composerImpl.S) {
                            composerImpl.l(e0_2.o1);
                        } else {
                            composerImpl.p0();
                        }
                        g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                        g3.r_2.E(composerImpl, locals, v4.e_2.d);
                        g3.r_2.E(composerImpl, hashCode, v4.e_2.f);
                        g3.r_2.z(composerImpl);
                        g3.r_2.E(composerImpl, materialized, v4.e_2.c);
                        Integer integer = 6;
                        // The content gets the dialog as its second argument, so header code can
                        // act on the dialog that holds it.
                        content.c(d2.x_2.a, dialog, composerImpl, integer);
                        composerImpl.q(true);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
