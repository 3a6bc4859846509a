/*
 * Supplies a theme colour to composables as a Function2 over a composer and an int. The two shared
 * instances, STANDARD and ALTERNATE, differ only in the replaceable-group key they open. Both
 * resolve the current colour scheme's onViewAboveMedia colour through MessageFormatter with the
 * flag false.
 */
package app.bravalio;

import app.compose.runtime.UiComposerImpl;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;
import theme.ThemeColorScheme;
import theme.ThemeSelector;

public final class ThemeLambda implements Function2 {
    /**
     * Kind 1; any kind other than 0 takes this branch.
     */
    public static final ThemeLambda ALTERNATE;
    public static final ThemeLambda STANDARD;
    public final int kind;

    static {
        ThemeLambda themeLambda = new ThemeLambda(0);
        STANDARD = themeLambda;
        ThemeLambda themeLambda2 = new ThemeLambda(1);
        ALTERNATE = themeLambda2;
    }

    public ThemeLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The int argument is unboxed but does not affect the colour returned.
                UiComposerImpl composer = (UiComposerImpl) obj;
                ((Number) obj2).intValue();
                composer.startReplaceableGroup(-1816282391);
                return MessageFormatter.resolveThemeColor(composer, false, ((ThemeColorScheme) composer.consume(ThemeSelector.localColorScheme)).onViewAboveMedia);
            default:
                UiComposerImpl composer2 = (UiComposerImpl) obj;
                ((Number) obj2).intValue();
                composer2.startReplaceableGroup(-1613029260);
                return MessageFormatter.resolveThemeColor(composer2, false, ((ThemeColorScheme) composer2.consume(ThemeSelector.localColorScheme)).onViewAboveMedia);
        }
    }
}
