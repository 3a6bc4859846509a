/*
 * Subclass whose r override first runs the superclass r, then calls r on U0 with the same flag.
 */
package app.animation2;

import android.content.Context;

public final class ChainedCallback extends q.c0_2 {
    public final int kind;

    public ChainedCallback(Context context, q.k_2 callback, q.m options, int kind) {
        super(context, callback, options);
        this.kind = kind;
    }

    @Override
    public final void r(boolean z) {
        int k = this.kind;
        q.k_2 u = U0;
        // Both switch branches make the same two calls in the same order, so kind does not change
        // what r does.
        switch (k) {
            case 0:
                super.r(z);
                u.r(z);
                break;
            default:
                super.r(z);
                u.r(z);
                break;
        }
    }
}
