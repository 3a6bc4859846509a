package app.settings.ui2;

import com.dradenia.locus.settings.values.PrefNavigationSource;

import weltatra.android.locus.R;

import app.dispatch4.MultiLambda;
import app.dispatch6.ActivityContext;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import g3.i0_2;

/**
 * Kind 0 draws a titled row with a configure icon and a click action. Kind 1 lets the preference
 * draw itself.
 */
public final class NavigationSourceContent implements uk0.n_2 {

    public final int kind;
    public final PrefNavigationSource pref;
    public final ActivityContext host;

    private ek0.z_2 AppInToken(g3.l_2 c) {
        pref.drawPreference(host, c, g3.r_2.G(1));
        return ek0.z_2.a;
    }

    public NavigationSourceContent(PrefNavigationSource prefNavigationSource, ActivityContext activityContext) {
        this.kind = 0;
        this.pref = prefNavigationSource;
        this.host = activityContext;
    }

    /**
     * The int argument is ignored. It only selects this constructor, which sets kind 1.
     */
    public NavigationSourceContent(PrefNavigationSource prefNavigationSource, ActivityContext activityContext, int i) {
        this.kind = 1;
        this.pref = prefNavigationSource;
        this.host = activityContext;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                return this._$2((g3.l_2) p0, (Integer) p1);
            default:
                return this.AppInToken((g3.l_2) p0);
        }
    }

    private ek0.z_2 _$2(g3.l_2 c, int i) {
        i0_2 composer = (i0_2) c;
        if (composer.R(1 & i, (i & 3) != 2)) {
            ResourceImage resourceImage = new ResourceImage(
                    R.drawable.ic_configure,
                    6,
                    null);

            // Plain | is used instead of ||, so both i calls always run. The click action is
            // rebuilt when either call returns true or when O returns the empty marker.
            boolean changed = composer.i(pref) | composer.i(host);

            Object obj3 = composer.O();

            if (changed || obj3 == g3.k_2.a) {
                obj3 = new MultiLambda(19, pref, host);
                composer.m0(obj3);
            }
            uk0.a_2 onClick = (uk0.a_2) obj3;
            ComponentsKt.showTitledContent(resourceImage, null, null, false, null, null, onClick, composer, 0, 62);
        } else {
            composer.U();
        }
        return ek0.z_2.a;
    }
}
