/*
 * Restartable Compose body with two modes. Kind 0 calls GeocacheLogsScreen.renderRetryState again
 * with its two booleans and its callback, setting bit 0 in the flags. Kind 1 draws
 * ComponentsKt.checkBox with flag2, a Function1 and flag3, and skips when its flags show no
 * change.
 */
package app.geocache3;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LogSectionContent implements Function2 {
    public final int kind;
    /**
     * Holds the GeocacheLogsScreen in kind 0 and the Function1 in kind 1, which is why it is typed
     * Object.
     */
    public final Object this$0;
    public final boolean flag2;
    public final boolean flag3;
    /**
     * In kind 1, whether this is null, not its value, decides if the checkbox gets a callback.
     */
    public final Function0 lambda4;

    /**
     * The changed argument is not kept; invoke passes the fixed value 1 to updateChangedFlags.
     */
    public LogSectionContent(GeocacheLogsScreen geocacheLogsScreen, boolean flag2, boolean flag3, Function0 lambda4, int changed) {
        this.kind = 0;
        this.this$0 = geocacheLogsScreen;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.lambda4 = lambda4;
    }

    public LogSectionContent(boolean flag2, Function0 lambda4, Function1 lambda7, boolean isExpanded) {
        this.kind = 1;
        this.flag2 = flag2;
        this.lambda4 = lambda4;
        this.this$0 = lambda7;
        this.flag3 = isExpanded;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int which = this.kind;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.this$0;
        switch (which) {
            case 0:
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) receiver;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedFlags = ComposerUtils.updateChangedFlags(1);
                geocacheLogsScreen.renderRetryState(this.flag2, this.flag3, this.lambda4, composer, updatedFlags);
                return unit;
            default:
                Function1 lambda5 = (Function1) receiver;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                int changedFlags = (Integer) changedArg;
                // Only the value 2 in the low two bits lets shouldExecute skip the checkbox.
                boolean parametersChanged = (changedFlags & 3) != 2;
                ComposerImpl impl = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(impl, changedFlags & 1, parametersChanged)) {
                    // When lambda4 is null, null is passed in place of the stored Function1.
                    Function1 callback = this.lambda4 == null ? null : lambda5;
                    ComponentsKt.checkBox(this.flag2, callback, this.flag3, null, impl, 0, 8);
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
        }
    }
}
