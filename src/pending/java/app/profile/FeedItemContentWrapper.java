package app.profile;

import app.values.z_2;

import g3.a1_2;

import app.rating.y0_2;

import app.ui8.r1_2;
import app.ui8.r2_2;

/**
 * One class serves two restart lambdas, chosen by kind: 0 re-invokes showItemPanel and 1
 * re-invokes r2_2.a. The fields are shared, hence the Object types and casts.
 */
public final class FeedItemContentWrapper implements uk0.n_2 {
    public final int kind;
    public final float size;
    public final Object stateOrModifier;
    public final Object subtitleOrSlot;
    public final Object linkOrSlot;
    public final Object titleOrSlot;
    public final q3.d_2 content;
    public final Object footerOrValue;
    public final Object onClickOrValue;
    public final int flags;

    /**
     * The changed argument i is not stored; only i2 is kept as flags.
     */
    public FeedItemContentWrapper(float f, a1_2 state, String str, String str2, String str3, q3.d_2 composableLambda,
            q3.d_2 composableLambda2, uk0.a_2 function0, int i, int i2) {
        this.kind = 0;
        this.size = f;
        this.stateOrModifier = state;
        this.subtitleOrSlot = str;
        this.linkOrSlot = str2;
        this.titleOrSlot = str3;
        this.content = composableLambda;
        this.footerOrValue = composableLambda2;
        this.onClickOrValue = function0;
        this.flags = i2;
    }

    public FeedItemContentWrapper(w3.o_2 modifier, uk0.n_2 function2, uk0.n_2 function22, uk0.n_2 function23,
            r1_2 value, y0_2 value2, float f, q3.d_2 composableLambda, int i) {
        this.kind = 1;
        this.stateOrModifier = modifier;
        this.subtitleOrSlot = function2;
        this.linkOrSlot = function22;
        this.titleOrSlot = function23;
        this.footerOrValue = value;
        this.onClickOrValue = value2;
        this.size = f;
        this.content = composableLambda;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        Object onClickOrValue = this.onClickOrValue;
        Object footerOrValue = this.footerOrValue;
        Object titleOrSlot = this.titleOrSlot;
        Object linkOrSlot = this.linkOrSlot;
        Object subtitleOrSlot = this.subtitleOrSlot;
        Object stateOrModifier = this.stateOrModifier;
        switch (kind) {
            case 0:
                {
                    a1_2 state = (a1_2) stateOrModifier;
                    String subtitle = (String) subtitleOrSlot;
                    String link = (String) linkOrSlot;
                    String title = (String) titleOrSlot;
                    q3.d_2 footerContent = (q3.d_2) footerOrValue;
                    uk0.a_2 onClick = (uk0.a_2) onClickOrValue;
                    g3.l_2 composer = (g3.l_2) obj;
                    ((Integer) obj2).getClass();
                    // changed is rebuilt from the fixed 1769521, not from the caller's original
                    // value.
                    int changed = g3.r_2.G(1769521);
                    FeedItemPanel.showItemPanel(size, state, subtitle, link, title, this.content, footerContent,
                            onClick, composer, changed, flags);
                    return unit;
                }
            default:
                {
                    w3.o_2 modifier = (w3.o_2) stateOrModifier;
                    uk0.n_2 firstSlot = (uk0.n_2) subtitleOrSlot;
                    uk0.n_2 secondSlot = (uk0.n_2) linkOrSlot;
                    uk0.n_2 thirdSlot = (uk0.n_2) titleOrSlot;
                    r1_2 value = (r1_2) footerOrValue;
                    y0_2 value2 = (y0_2) onClickOrValue;
                    g3.l_2 composer = (g3.l_2) obj;
                    ((Integer) obj2).getClass();
                    // OR-ing 1 sets the forced bit, so the restarted call always runs its body.
                    int changed = g3.r_2.G(flags | 1);
                    r2_2.a(modifier, firstSlot, secondSlot, thirdSlot, value, value2, size, this.content, composer,
                            changed);
                    return unit;
                }
        }
    }
}
