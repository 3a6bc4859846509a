package app.geocaching;

import app.values.z_2;

public final class SensorScreenAction implements uk0.n_2 {
    public final int mode;
    public final SensorsManagerFragment screen;
    public final uk0.a_2 content;
    public final int flags;

    public SensorScreenAction(SensorsManagerFragment screen, uk0.a_2 content, int flags, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        int idx = this.flags;
        uk0.a_2 point = this.content;
        SensorsManagerFragment screen = this.screen;
        g3.l_2 composer = (g3.l_2) composerArg;
        // Both modes call setupContent identically.
        switch (mode) {
            case 0: {
                // The lowest bit of the captured flags is forced on before being passed to
                // g3.r_2.G.
                screen.setupContent(point, composer, g3.r_2.G(idx | 1));
                return unit;
            }

            default: {
                screen.setupContent(point, composer, g3.r_2.G(idx | 1));
                return unit;
            }
        }
    }
}
