package app.coroutines.layout;

import app.values.z_2;

/**
 * Restart callback chosen by kind: 0 recomposes cardContent, and 1 recomposes the z2.e_2.o call.
 */
public final class ComposeAction implements uk0.n_2 {
    public final int kind;
    public final w3.o_2 content;
    public final int flags;

    /**
     * changed is not stored, so a restart always passes G(1) to cardContent instead.
     */
    public ComposeAction(w3.o_2 modifier, int changed, int flags) {
        this.kind = 0;
        this.content = modifier;
        this.flags = flags;
    }

    public ComposeAction(w3.o_2 modifier, int flags) {
        this.kind = 1;
        q3.d_2 composableLambda = z2.h1_2.a;
        this.content = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        int flags = this.flags;
        w3.o_2 modifier = this.content;
        switch (kind) {
            case 0:
                g3.l_2 composer = (g3.l_2) composerArg;
                CardUtils.cardContent(modifier, composer, g3.r_2.G(1), flags);
                return unit;
            default:
                q3.d_2 composableLambda = z2.h1_2.a;
                g3.l_2 composer2 = (g3.l_2) composerArg;
                // ORs 1 into the stored flags before passing them on.
                z2.e_2.o(modifier, composer2, g3.r_2.G(flags | 1));
                return unit;
        }
    }
}
