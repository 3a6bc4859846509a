/*
 * Restart lambda for SensorsManagerFragment.setupContent: whatever the mode, it calls setupContent
 * again on the captured fragment with the captured content and the originally received changed
 * flags, so the scope can recompose on its own.
 */
package app.geocaching;

import runtime.ComposerUtils;
import kotlin.Unit;

public final class SensorScreenAction implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final SensorsManagerFragment screen;
    public final kotlin.jvm.functions.Function0 content;
    /**
     * Changed flags from the original setupContent call, reused on each restart instead of
     * changedArg.
     */
    public final int flags;

    /**
     * mode only selects a switch branch in invoke; both branches make the same call.
     */
    public SensorScreenAction(SensorsManagerFragment screen, kotlin.jvm.functions.Function0 content, int flags, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        int idx = this.flags;
        kotlin.jvm.functions.Function0 point = this.content;
        SensorsManagerFragment screen = this.screen;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (mode) {
            case 0: {
                // The lowest bit of the captured flags is forced on before being passed to
                // updateChangedFlags.
                screen.setupContent(point, composer, ComposerUtils.updateChangedFlags(idx | 1));
                return unit;
            }

            default: {
                screen.setupContent(point, composer, ComposerUtils.updateChangedFlags(idx | 1));
                return unit;
            }
        }
    }
}
