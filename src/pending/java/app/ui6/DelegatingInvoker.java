package app.ui6;

/**
 * flag records which constructor ran and picks the target in invoke: 0 is HighlightedBanner, 1 is
 * showSettingsContent, 2 is z2.w8_2.a. first, second and third hold different types per flag, so
 * the casts in invoke must match the constructor that filled them.
 */
public final class DelegatingInvoker implements uk0.n_2 {
    public final int changedBits;
    public final int flag;
    public final Object first;
    public final boolean flag1;
    public final Object second;
    public final boolean flag2;
    public final Object third;

    public DelegatingInvoker(MapSource source, boolean z, uk0.k_2 function1, boolean z2, w3.o_2 modifier, int i, int i3) {
        this.flag = 0;
        this.first = source;
        this.flag1 = z;
        this.second = function1;
        this.flag2 = z2;
        this.third = modifier;
        this.changedBits = i3;
    }

    public DelegatingInvoker(LocationSettingsFragment locationSettingsFragment, ScrollRequest scrollRequest, boolean z, SourceOption sourceOption, boolean z2, int i) {
        this.flag = 1;
        this.first = locationSettingsFragment;
        this.second = scrollRequest;
        this.flag1 = z;
        this.third = sourceOption;
        this.flag2 = z2;
        this.changedBits = i;
    }

    public DelegatingInvoker(boolean z, uk0.k_2 function1, w3.o_2 modifier, boolean z2, z2.v8_2 sliderState, int i) {
        this.flag = 2;
        this.flag1 = z;
        this.second = function1;
        this.third = modifier;
        this.flag2 = z2;
        this.first = sliderState;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.flag;
        int i3 = this.changedBits;
        ek0.z_2 unit = ek0.z_2.a;
        Object obj3 = this.first;
        Object obj5 = this.third;
        Object obj4 = this.second;
        switch (i) {
            case 0:
                MapSource source = (MapSource) obj3;
                uk0.k_2 function1 = (uk0.k_2) obj4;
                w3.o_2 modifier = (w3.o_2) obj5;
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // This target gets the fixed G(9) as its first flag word and changedBits as the
                // second. The other two targets take G(changedBits | 1) as their only flag word.
                int i5 = g3.r_2.G(9);
                ComponentsKt.HighlightedBanner(source, this.flag1, function1, this.flag2, modifier, composer, i5, i3);
                return unit;
            case 1:
                LocationSettingsFragment locationSettingsFragment = (LocationSettingsFragment) obj3;
                ScrollRequest request = (ScrollRequest) obj4;
                SourceOption provider = (SourceOption) obj5;
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                int i7 = g3.r_2.G(i3 | 1);
                locationSettingsFragment.showSettingsContent(request, this.flag1, provider, this.flag2, composer2, i7);
                return unit;
            default:
                uk0.k_2 updateListener = (uk0.k_2) obj4;
                w3.o_2 modifier2 = (w3.o_2) obj5;
                z2.v8_2 sliderState = (z2.v8_2) obj3;
                g3.l_2 composer3 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                int i9 = g3.r_2.G(i3 | 1);
                z2.w8_2.a(this.flag1, updateListener, modifier2, this.flag2, sliderState, composer3, i9);
                return unit;
        }
    }
}
