package app.settings2;

import runtime.ComposerUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.notify.DebugScreen;
import routeplanner.RoutePlannerMenuFragment;
import kotlin.jvm.functions.Function0;

/**
 * Kinds 1 and 4 of {@link ComposableRouter}, the restarts of app.notify.DebugScreen's content and of
 * routeplanner.RoutePlannerMenuFragment's (another version's route-planner menu, which nothing in this version opens): no site in
 * this program builds it (ComposableRouter is built with kind 19 only, by BrideMexFragment), and
 * nothing opens the debug screen, which stays out of the build (README). Moved here unchanged;
 * this file stays out of the build.
 */
final class ComposableRouterUnbuiltCases {
    public final Object invoke(int index, Object target, Object argument, int changed, Object composerRaw, Object flags) {
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 1:
                {
                    DebugScreen debugScreen = (DebugScreen) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    debugScreen.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 4:
                {
                    RoutePlannerMenuFragment routePlanner = (RoutePlannerMenuFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    routePlanner.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            default:
                throw new IllegalStateException("case " + index);
        }
    }
}
