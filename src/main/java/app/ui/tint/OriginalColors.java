package app.ui.tint;

import androidx.compose.runtime.Composer;

/**
 * The tint of an image that keeps its own colours, for ResourceImage's tint argument: no colour
 * (Color.Unspecified), so the drawable is drawn as it is, such as the Google Maps logo among the
 * map apps (WaypointPanelLambda case 4). Like the other tint lambdas (ThemeStyleLambda,
 * LorleVikIconComposable) it opens its own replace group and closes it with the colour; one shared
 * INSTANCE serves every caller.
 */
public final class OriginalColors implements kotlin.jvm.functions.Function2 {
    public static final OriginalColors INSTANCE = new OriginalColors();

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        Composer composerImpl = (Composer) composer;
        composerImpl.startReplaceGroup(1150418253);
        return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
    }
}
