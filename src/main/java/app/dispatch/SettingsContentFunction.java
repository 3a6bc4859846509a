package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.foundation.ScrollState;
import kotlin.jvm.functions.Function2;
import app.hilt.ReportPhotoFragment;
import bridemex.BrideMexFragment;
import androidx.compose.foundation.lazy.LazyListState;

/**
 * Composable content function that dispatches on {@code kind} to the matching content method
 * of the receiver, passing the stored arguments and the updated changed flags.
 */
public final class SettingsContentFunction implements Function2 {
    public final Object receiver;
    /**
     * Only the case selected by kind reads these fields. For kinds 2, 13 and 18, arg2 holds the
     * ComposeSettingsScope and is passed before arg1.
     */
    public final Object arg1, arg2;
    public final int flags;
    /**
     * The program builds kinds 8 and 20; every other kind throws (its case stands in
     * SettingsContentFunctionUnbuiltCases.java, out of the build).
     */
    public final int kind;

    /**
     * The caller must pair kind with the matching receiver and argument types. A mismatch throws
     * ClassCastException only when invoke runs, not here.
     */
    public SettingsContentFunction(Object receiver, Object arg1, Object arg2, int flags, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flags = flags;
    }

    /**
     * p1 is always cast to Composer. p2 is read only by kind 4, as an Integer changed mask. Every
     * branch returns Unit2.INSTANCE.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 8: {
                ReportPhotoFragment receiver1 = (ReportPhotoFragment)this.receiver;
                receiver1.DetailsContent((ScrollState)this.arg1, (PaddingValues)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            case 13:
                // The options dialog of RoutePlannerMenuFragment
                // (another version's route-planner menu, which stays out: nothing in this version opens it)
                // stands in SettingsContentFunctionUnbuiltCases.java, out of the build.
                throw new IllegalStateException("no case " + this.kind);
            case 20: {
                BrideMexFragment receiver1 = (BrideMexFragment)this.receiver;
                receiver1.renderPlacesSection((LazyListState)this.arg1, (PaddingValues)this.arg2, (Composer)p1, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit2.INSTANCE;
            }
            default:
                // No site builds the other kinds (0 to 7, 9 to 12, 14 to 19 and 21 to 28, nor the default
                // NtripEditParamsFragment content): they stand in SettingsContentFunctionUnbuiltCases.java,
                // out of the build.
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
