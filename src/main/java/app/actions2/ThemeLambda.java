/*
 * Three shared composable lambda variants that differ only in the replace-group key they open
 * before returning the result of MessageFormatter.format with false and ColorFormat.DEFAULT. Each
 * casts its first argument to ComposerImpl, so it needs that runtime composer implementation.
 */
package app.actions2;

import org.jetbrains.annotations.NotNull;

import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;

public final class ThemeLambda implements Function2 {

    public static final ThemeLambda VARIANT_0 = new ThemeLambda(0);
    public static final ThemeLambda VARIANT_1 = new ThemeLambda(1);
    public static final ThemeLambda VARIANT_2 = new ThemeLambda(2);

    public final int i;

    public ThemeLambda(int variant) {
        i = variant;
    }

    @Override
    public final Object invoke(@NotNull Object obj, Object obj2) {
        switch (i) {
            case 0:
                Composer $composer = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composer = (ComposerImpl) $composer;
                // Distinct keys keep the three variants' groups apart in the composition.
                composer.startReplaceGroup(1798273776);
                return MessageFormatter.format(composer, false, ColorFormat.DEFAULT);
            case 1:
                Composer $composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composer2 = (ComposerImpl) $composer2;
                composer2.startReplaceGroup(-1937677678);
                return MessageFormatter.format(composer2, false, ColorFormat.DEFAULT);
            default:
                Composer $composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composer3 = (ComposerImpl) $composer3;
                composer3.startReplaceGroup(1066809797);
                return MessageFormatter.format(composer3, false, ColorFormat.DEFAULT);
        }
    }
}
