/*
 * Two shared composable lambdas, primary and secondary. Each opens a replace group under its own
 * key and returns MessageFormatter.withColor applied to the primary colour of the ColorScheme read
 * from ThemeSelector.primaryStyle. The two cases differ only in that group key.
 */
package ntrip.ui;

import datastore.MessageFormatter;
import theme.ColorScheme;
import theme.ThemeSelector;

public final class ThemeComposable implements kotlin.jvm.functions.Function2 {

    public final int caseIndex;

    /**
     * Has caseIndex 0; any other index, as in secondary, takes the default branch.
     */
    public static final ThemeComposable primary = new ThemeComposable(0);

    public static final ThemeComposable secondary = new ThemeComposable(1);

    public ThemeComposable(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // The two instances pass different keys to startReplaceGroup, so they must not share a caseIndex.
                composerImpl.startReplaceGroup(1876675022);
                // The colour is read from the composition local, so the result follows whichever
                // ColorScheme is provided above this call.
                return MessageFormatter.withColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primary);
            }

            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(1833904225);
                return MessageFormatter.withColor(composerImpl2, false, ((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).primary);
            }
        }
    }
}
