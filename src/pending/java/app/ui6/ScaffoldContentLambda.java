package app.ui6;

import java.util.WeakHashMap;

import app.coroutines.layout.ComposeSettingsLambda;

public final class ScaffoldContentLambda implements uk0.o_2 {
    public final uk0.n_2 secondary;
    public final q3.d_2 body;
    public final int flags;
    public final z1.e3_2 colors;
    public final uk0.o_2 content;

    public ScaffoldContentLambda(uk0.o_2 content, uk0.n_2 secondary, z1.e3_2 colors, int i, q3.d_2 body) {
        this.content = content;
        this.secondary = secondary;
        this.colors = colors;
        this.flags = i;
        this.body = body;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        d2.x_2 columnScope = (d2.x_2) obj;
        g3.l_2 composer = (g3.l_2) obj2;
        int intValue = (Integer) obj3;
        columnScope.getClass();
        // Bits 4 and 0 gate the work. For example, intValue 16 gives 16 & 17 == 16, so z3 is
        // false, while 17 gives true. When R(...) returns false, U() runs instead of the body.
        boolean z3 = (intValue & 17) != 16;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        if (composerImpl.R(intValue & 1, z3)) {
            uk0.o_2 function3 = this.content;
            q3.d_2 bodyContent = null;
            q3.d_2 bodyContent2;
            // A null content or secondary slot reaches ScaffoldBody as null. Each branch still
            // pairs its b0 with one q(false).
            if (function3 != null) {
                composerImpl.b0(632775616);
                bodyContent2 = q3.e_2.e(-205984429, new BoxSlotContent(function3, 1), composerImpl);
                composerImpl.q(false);
            } else {
                composerImpl.b0(632971969);
                composerImpl.q(false);
                bodyContent2 = null;
            }
            uk0.n_2 function2 = this.secondary;
            if (function2 != null) {
                composerImpl.b0(633053779);
                bodyContent = q3.e_2.e(1508529518, new SlotContent(1, function2), composerImpl);
                composerImpl.q(false);
            } else {
                composerImpl.b0(633231873);
                composerImpl.q(false);
            }
            d2.i0_2 fillModifier = d2.h2_2.c;
            WeakHashMap map = d2.u2_2.w;
            d2.l2_2 insets = d2.d_2.p(composerImpl).l;
            w3.o_2 modifier = d2.d_2.n(fillModifier, new d2.m1_2(insets, d2.v2_2.d));
            q3.d_2 rememberComposableLambda = q3.e_2.e(-954032679, new ComposeSettingsLambda(this.body, this.flags, 1), composerImpl);
            // Only bit 24 of flags is kept, moved to bit 12 and joined with 1597440. With bit 24
            // set the value is 1601536; without it, 1597440.
            ComponentsKt.ScaffoldBody(bodyContent2, bodyContent, null, this.colors, false, modifier, rememberComposableLambda, composerImpl, (((this.flags >> 21) & 8) << 9) | 1597440, 4);
        } else {
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
