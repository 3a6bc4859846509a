/*
 * Singleton Compose body that takes a composer and a changed-flags value. It opens a replace group
 * on the composer and hands the rest to theme.ColorGroups.endGroupWithColor, passing false and
 * d4.ColorFormat.UNSPECIFIED.
 */
package app.geocache3;

import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;

public final class SimpleLogsScaffold implements Function2 {
    public static final SimpleLogsScaffold INSTANCE = new SimpleLogsScaffold();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startReplaceGroup(1368272961);
        // Returns the result of endGroupWithColor instead of Unit.
        return theme.ColorGroups.endGroupWithColor(impl, false, d4.ColorFormat.UNSPECIFIED);
    }
}
