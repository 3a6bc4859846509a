/*
 * Calls PointMapContent.showPointSheet again with its captured action, view model, expanded flag,
 * composable and change flags. It takes the composer as its first argument and ignores the second.
 * Kind 0 and every other kind make the identical call.
 */
package app.ui.actions;

import runtime.ComposerUtils;

public final class ParamsInvoker implements kotlin.jvm.functions.Function2 {
    public final int type;
    public final PointMapContent mapContent;
    public final kotlin.jvm.functions.Function0 action;
    public final PointDetailViewModel viewModel;
    public final boolean expanded;
    public final androidx.compose.runtime.internal.ComposableLambda composable;
    /**
     * Flags captured from the original call and reused unchanged on every invocation.
     */
    public final int changed;

    public ParamsInvoker(PointMapContent mapContent, kotlin.jvm.functions.Function0 action, PointDetailViewModel pointDetailViewModel, boolean expanded, androidx.compose.runtime.internal.ComposableLambda composable, int changed, int type) {
        this.type = type;
        this.mapContent = mapContent;
        this.action = action;
        this.viewModel = pointDetailViewModel;
        this.expanded = expanded;
        this.composable = composable;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (this.type) {
            case 0:
                // The captured flags get their lowest bit set and then pass through
                // ComposerUtils.updateChangedFlags; for example, changed 0x10 becomes 0x11 before
                // that update.
                this.mapContent.showPointSheet(this.action, this.viewModel, this.expanded, this.composable, composer, ComposerUtils.updateChangedFlags(this.changed | 1));
                break;
            default:
                this.mapContent.showPointSheet(this.action, this.viewModel, this.expanded, this.composable, composer, ComposerUtils.updateChangedFlags(this.changed | 1));
                break;
        }
        return unit;
    }
}
