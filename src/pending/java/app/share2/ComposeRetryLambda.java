package app.share2;

import app.values.z_2;

import g3.l_2;
import g3.r_2;

import lambda.function.a_2;
import lambda.function.n_2;

/**
 * Re-invokes a host composable with the same onAction. Kind 0 selects showShareDialog; any other
 * value selects setupContent.
 */
public final class ComposeRetryLambda implements n_2 {
    public final int kind;
    public final ShareTextMessageFragment host;
    public final a_2 onAction;
    public final int flags;

    public ComposeRetryLambda(ShareTextMessageFragment host, a_2 onAction, int flags, int kind) {
        this.kind = kind;
        this.host = host;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        int flags = this.flags;
        a_2 onAction = this.onAction;
        ShareTextMessageFragment host = this.host;
        l_2 composer = (l_2) o;
        ((Integer) o1).getClass();
        switch (kind) {
            case 0:
                // flags | 1 always sets bit 0. For example, 4 becomes 5 and 1 stays 1.
                host.showShareDialog(onAction, composer, r_2.G(flags | 1));
                return unit;
            default:
                host.setupContent(onAction, composer, r_2.G(flags | 1));
                return unit;
        }
    }
}
