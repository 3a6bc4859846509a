package app.ar.compass;

import app.locus.core.AppHelpers;

import com.dradenia.android.library.arView.domain.model.ArHeadingTrust;

/**
 * Both variants call showHeadingTrust with identical arguments, so the variant makes no
 * difference. flags is not stored.
 */
public final class HeadingTrustIndicator implements uk0.n_2 {
    public final int variant;
    public final ArHeadingTrust trust;
    public final uk0.a_2 callback;
    public final w3.o_2 modifier;

    public HeadingTrustIndicator(ArHeadingTrust trust, uk0.a_2 callback, w3.o_2 modifier, int flags, int variant) {
        this.variant = variant;
        this.trust = trust;
        this.callback = callback;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ek0.z_2 unit = ek0.z_2.a;
        int i = this.variant;
        w3.o_2 modifier = this.modifier;
        uk0.a_2 callback = this.callback;
        ArHeadingTrust trust = this.trust;
        g3.l_2 composer = (g3.l_2) first;
        ((Integer) second).getClass();
        switch (i) {
            case 0:
                AppHelpers.showHeadingTrust(trust, callback, modifier, composer, g3.r_2.G(1));
                return unit;
            default:
                AppHelpers.showHeadingTrust(trust, callback, modifier, composer, g3.r_2.G(1));
                return unit;
        }
    }
}
