package app.calendar;

/**
 * Callback that re-runs a settings renderer with the captured values. Index 0 picks the primary
 * renderer and any other index the secondary.
 */
public final class LambdaInvoke1 implements uk0.n_2 {

    public final int index;
    public final long size$inlined;
    public final g5.y0_2 singleLine$inlined;
    public final uk0.n_2 modifier$inlined;
    public final int scrollState$inlined;

    public LambdaInvoke1(long size, g5.y0_2 textStyle, uk0.n_2 content, int changed, int index) {
        this.index = index;
        this.size$inlined = size;
        this.singleLine$inlined = textStyle;
        this.modifier$inlined = content;
        this.scrollState$inlined = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.index) {
            case 0:
                g3.l_2 composer = (g3.l_2) first;
                ((Integer) second).intValue();
                // The saved int is passed on with its low bit set.
                SettingsRenderer.renderSettingsPrimary(this.size$inlined, this.singleLine$inlined, this.modifier$inlined, composer, g3.r_2.G(this.scrollState$inlined | 1));
                return ek0.z_2.a;
            default:
                g3.l_2 composer2 = (g3.l_2) first;
                ((Integer) second).getClass();
                SettingsRenderer.renderSettingsSecondary(this.size$inlined, this.singleLine$inlined, this.modifier$inlined, composer2, g3.r_2.G(this.scrollState$inlined | 1));
                return ek0.z_2.a;
        }
    }
}
