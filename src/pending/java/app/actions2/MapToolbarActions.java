package app.actions2;

/**
 * Dispatches on kind. 0 lays out a row holding the tab strip, 1 to 8 draw the first to eighth tab,
 * and every other value, negatives included, draws the ninth.
 */
public final class MapToolbarActions implements uk0.o_2 {
    public final int kind;
    public final MapContentFragment viewModel;

    public MapToolbarActions(MapContentFragment mapContentFragment, int i11) {
        this.kind = i11;
        this.viewModel = mapContentFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        ek0.z_2 unit = ek0.z_2.a;
        MapContentFragment mapContentFragment = this.viewModel;
        // These casts run before the switch, so every kind needs an f2.c_2, or null, as its first
        // argument, even the kinds that never use it.
        f2.c_2 scope = (f2.c_2) obj;
        g3.i0_2 composer = (g3.i0_2) obj2;
        int intValue = (Integer) obj3;
        switch (this.kind) {
            case 0:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    // emits the row layout node inline
                    d2.w_2 rowPolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composer, 0);
                    int hashCode = Long.hashCode(composer.T);
                    q3.i_2 locals = composer.m();
                    w3.o_2 modifier = w3.a_2.c(composer, w3.l_2.b);
                    // f0 is paired with q(true) after TabRowContent. S picks l or p0, and the E
                    // calls run between f0 and q(true).
                    composer.f0();
                    if (composer.S) {
                        composer.l(v4.e0_2.o1);
                    } else {
                        composer.p0();
                    }
                    g3.r_2.E(composer, rowPolicy, v4.e_2.e);
                    g3.r_2.E(composer, locals, v4.e_2.d);
                    g3.r_2.E(composer, hashCode, v4.e_2.f);
                    g3.r_2.z(composer);
                    g3.r_2.E(composer, modifier, v4.e_2.c);
                    // TabRowContent is called only after the E calls, so it runs inside the row
                    // opened above.
                    mapContentFragment.TabRowContent(composer, 6);
                    composer.q(true);
                } else {
                    composer.U();
                }
                return unit;
            case 1:
                // The tab kinds use the same bit check as kind 0: intValue 16 skips to U, while 17
                // or 0 draws the tab.
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FirstTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 2:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SecondTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 3:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.ThirdTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 4:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FourthTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 5:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FifthTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 6:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SixthTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 7:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SeventhTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            case 8:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.EighthTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            default:
                if (composer.R(intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.NinthTabContent(composer, 0);
                } else {
                    composer.U();
                }
                return unit;
        }
    }
}
