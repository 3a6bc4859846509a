/*
 * Two shared composable functions that each read the onBackground color of the current primary
 * color scheme and return what MessageFormatter.format makes of it with false. They differ only in
 * the replace-group key each opens, which keeps their composition groups apart.
 */
package app.lorlevik.segments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import datastore.MessageFormatter;

import theme.ColorScheme;
import theme.ThemeSelector;

public final class SegmentsThemeProvider implements Function2 {

    /**
     * Both instances hold nothing but their variant, so they can be shared by all callers.
     */
    public static final SegmentsThemeProvider first = new SegmentsThemeProvider(0);
    public static final SegmentsThemeProvider second = new SegmentsThemeProvider(1);

    public final int variant;

    public SegmentsThemeProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1289566139);
                return MessageFormatter.format(composerImpl, false,
                        ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground);
            }
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // This key differs from the one in variant 0, so the two providers never share a
                // group even at the same call site.
                composerImpl.startReplaceGroup(929715310);
                return MessageFormatter.format(composerImpl, false,
                        ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground);
            }
        }
    }
}
