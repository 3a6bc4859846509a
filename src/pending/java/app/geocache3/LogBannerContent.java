package app.geocache3;

import g3.i0_2;

/**
 * Wraps the screen's bannerContent with a fixed boolean. Variant 0 checks the changed flags before
 * drawing, and variant 1 always draws.
 */
public final class LogBannerContent implements uk0.n_2 {
    public final int index;
    public final GeocacheLogsScreen screen;
    public final boolean value;

    public LogBannerContent(GeocacheLogsScreen screen, boolean value) {
        this.index = 0;
        this.screen = screen;
        this.value = value;
    }

    /**
     * The int argument only picks variant 1 and is not stored.
     */
    public LogBannerContent(GeocacheLogsScreen screen, boolean value, int i) {
        this.index = 1;
        this.screen = screen;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        ek0.z_2 unit = ek0.z_2.a;
        boolean value = this.value;
        GeocacheLogsScreen screen = this.screen;
        g3.l_2 composer = (g3.l_2) obj;
        Integer changedValue = (Integer) obj2;
        switch (index) {
            case 0:
                {
                    int changed = changedValue;
                    // This uses a two-bit mask, unlike the 0x11 mask elsewhere. Only a value of 2
                    // skips. Example: 3 or 0 render.
                    boolean shouldRender = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldRender)) {
                        screen.bannerContent(value, composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    // Draws unconditionally and passes g3.r_2.G(1) instead of the incoming flags.
                    screen.bannerContent(value, composer, g3.r_2.G(1));
                    return unit;
                }
        }
    }
}
