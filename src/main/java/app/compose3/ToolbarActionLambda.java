/*
 * Draws one toolbar piece of a BaseTaskScreen for a FileItem, as a two-argument composable: kind 0
 * draws TopBar and any other kind draws ActionButtons.
 */
package app.compose3;

import app.resource.FileItem;

import kotlin.jvm.functions.Function2;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;

import app.values.Unit2;

public final class ToolbarActionLambda implements Function2 {
    public final int kind;
    /**
     * The screen whose composables are called; the FileItem is passed to them as their first
     * argument.
     */
    public final BaseTaskScreen $this_run;
    public final FileItem $viewModel;

    public ToolbarActionLambda(BaseTaskScreen thisRun, FileItem viewModel, int changed, int kind) {
        this.kind = kind;
        this.$this_run = thisRun;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                return renderTopBar(composer);
            default:
                return renderActionButtons(composer);
        }
    }

    public final Unit2 renderTopBar(Composer composer) {
        // Both variants pass ComposerUtils.updateChangedFlags(1) as the mask, whatever mask the
        // caller sent; the second invoke argument is ignored.
        this.$this_run.TopBar(this.$viewModel, composer, ComposerUtils.updateChangedFlags(1));
        return Unit2.INSTANCE;
    }

    public final Unit2 renderActionButtons(Composer composer) {
        this.$this_run.ActionButtons(this.$viewModel, composer, ComposerUtils.updateChangedFlags(1));
        return Unit2.INSTANCE;
    }
}
