package app.about2;

import app.layout.compose.v1_2;

import app.values.z_2;

import g3.r_2;

/**
 * Kind 0 draws AboutContent and any other kind draws AboutControls, both with the same state.
 */
public final class DelegatingInvoker
    implements uk0.n_2 {

    public final int kind;
    public final v1_2 state;

    public final int changedBits;


    public DelegatingInvoker(v1_2 state, int changedBits, int kind) {
        this.kind = kind;

        this.state = state;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        z_2 result;
        int kind_ = kind;
        z_2 unit = z_2.a;
        int changed = changedBits;
        v1_2 currentState = state;
        // The getClass call below throws on a null obj2. Its value is not otherwise read.
        g3.l_2 composer = (g3.l_2) obj;
        ((Integer) obj2).getClass();

        switch (kind_) {
            case 0:
            {
                // The lowest bit is set before r_2.G, whatever changedBits held.
                AboutScreenKt.AboutContent(currentState, composer, r_2.G(changed | 1));
                result = unit;
                break;
            }
            default:
            {
                AboutScreenKt.AboutControls(currentState, composer, r_2.G(changed | 1));
                result = unit;
                break;
            }
        }
        return result;
    }
}
