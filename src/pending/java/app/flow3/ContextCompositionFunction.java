/*
 * Supplies, as a singleton two-argument composable function, the value of
 * theme.ColorGroups.endGroupWithColor built from the current color scheme's field a; the
 * changed-flags argument is only unboxed.
 */
package app.flow3;

public final class ContextCompositionFunction implements kotlin.jvm.functions.Function2 {
    public static final ContextCompositionFunction INSTANCE = new ContextCompositionFunction();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // Opens a replace group that this method does not close itself.
        composerImpl.startReplaceGroup(642605873);
        return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((androidx.compose.material3.ColorScheme) composerImpl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).a);
    }
}
