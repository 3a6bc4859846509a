package ntrip.ui;

import datastore.MessageFormatter;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Returns a color from the current ColorScheme's primary. The second argument is read as a Number,
 * so a non-number throws ClassCastException even though its value is unused.
 */
public final class ThemeComposable implements uk0.n_2 {

    public final int caseIndex;

    public static final ThemeComposable primary = new ThemeComposable(0);

    public static final ThemeComposable secondary = new ThemeComposable(1);

    public ThemeComposable(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                g3.l_2 composer = (g3.l_2) obj;
                ((Number) obj2).intValue();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // The two instances pass different keys to b0, so they must not share a caseIndex.
                composerImpl.b0(1876675022);
                return MessageFormatter.withColor(composerImpl, false, ((ColorScheme) composerImpl.k(ThemeSelector.primaryStyle)).primary);
            }

            default: {
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                g3.i0_2 composerImpl2 = (g3.i0_2) composer2;
                composerImpl2.b0(1833904225);
                return MessageFormatter.withColor(composerImpl2, false, ((ColorScheme) composerImpl2.k(ThemeSelector.primaryStyle)).primary);
            }
        }
    }
}
