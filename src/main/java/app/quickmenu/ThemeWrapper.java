/*
 * Stateless singleton Function2 used as the color argument of the recalculate card's image. It
 * opens a replace group with a fixed key on the composer and returns what
 * ColorGroups.endGroupWithColor yields for that composer with false and an unspecified color.
 */
package app.quickmenu;

import d4.ColorFormat;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ThemeWrapper implements Function2 {
    public static final ThemeWrapper INSTANCE = new ThemeWrapper();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(1488419957);
        return theme.ColorGroups.endGroupWithColor(composerImpl, false, ColorFormat.UNSPECIFIED);
    }
}
