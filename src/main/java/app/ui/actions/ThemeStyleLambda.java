/*
 * Three shared instances act as composable callbacks. Each starts a replaceable group under its
 * own key and returns MessageFormatter.formatText called with false and ColorFormat.DEFAULT. The
 * group key is the only difference between ids, so every instance returns the same kind of value.
 */
package app.ui.actions;

import datastore.MessageFormatter;
import app.graphics.ColorFormat;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ThemeStyleLambda implements Function2 {
    /**
     * STYLE_PRIMARY, STYLE_ALT and STYLE_DARK hold ids 0, 1 and 2; id 2 and any other id reach the
     * default branch.
     */
    public static final ThemeStyleLambda STYLE_PRIMARY = new ThemeStyleLambda(0);
    public static final ThemeStyleLambda STYLE_ALT = new ThemeStyleLambda(1);
    public static final ThemeStyleLambda STYLE_DARK = new ThemeStyleLambda(2);
    public final int id;

    public ThemeStyleLambda(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceableGroup(-1644526112);
                return MessageFormatter.formatText(composer, false, ColorFormat.DEFAULT);
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceableGroup(65558323);
                return MessageFormatter.formatText(composer2, false, ColorFormat.DEFAULT);
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                composerImpl3.startReplaceableGroup(1359120655);
                return MessageFormatter.formatText(composer3, false, ColorFormat.DEFAULT);
        }
    }
}
