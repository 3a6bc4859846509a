package app.map.state;

import runtime.LocalKey;
import theme.ThemeDefaults;
import theme.ThemeLocals;

/**
 * Kind 6 of ResourceValueProvider (a theme default for a composition local), whose only site is
 * app.holder2.SharedHolder, which nothing in the program reads (its ActionHandler stands nowhere
 * either). runtime.LocalKey, theme.ThemeDefaults and theme.ThemeLocals are declared nowhere. The
 * lines stand here unchanged and stay out of the build.
 */
final class ResourceValueProviderUnbuiltCases {
    private ResourceValueProviderUnbuiltCases() {
    }

    static Object invoke(int kind) {
        switch (kind) {
            case 6: {
                LocalKey local = ThemeLocals.LOCAL;
                return ThemeDefaults.DEFAULT;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
