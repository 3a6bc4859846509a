package app.compose.screens;

import app.menu.ui.MenuScreen;
import dn0.r0_2;

/**
 * Indexes 6, 19 and 27 of {@link ProviderLambda}: no site in the program builds them. Index 19
 * names app.menu.ui.MenuScreen, declared nowhere; 6 and 27 call library classes under shrunk
 * names (dn0.r0_2, t3.h_2). Moved here unchanged; this file stays out of the build.
 */
final class ProviderLambdaUnresolved {
    public final int index = 6;
    public final Object target = null;

    public final Object invoke() {
        switch (this.index) {
            case 6:
                return ((r0_2) target).b();
            case 19:
                return (MenuScreen) target;
            // Index 27 runs target only for its side effect and returns ek0.z_2.a.
            case 27:
                ((t3.h_2) target).invoke();
                return kotlin.Unit.INSTANCE;
        }
        return null;
    }
}
