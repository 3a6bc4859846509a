/*
 * Function1 callback bound to a TrackMergeDialogFragment. Kind 0 closes the dialog and returns
 * Boolean.TRUE, while every other kind treats its argument as a FileItem state. Any non-idle state
 * first disables the panel buttons, and then loading, success and error each switch the content's
 * LoadingSwitcher to the matching view; success also schedules the close. A state matching none of
 * these is reported through ErrorReporter and yields null instead of Unit.
 */
package app.dashboard.panel;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;

import app.ui4.ViewUtils;
import app.ui4.ThreadUtils;
import android.content.DialogInterface;

import app.values.Unit2;

import app.layout.compose.ErrorReporter;

import app.storeitems.LoadingSwitcher;

import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.FileItem;
import app.resource.ResourceSuccess;

import kotlin.jvm.functions.Function1;

/**
 * Closes the panel (kind 0) or reflects a resource state on the panel's controls (other kinds).
 */
public final class PanelEventHandler implements Function1 {
    public final int kind;
    public final TrackMergeDialogFragment panelFragment;

    public PanelEventHandler(TrackMergeDialogFragment panelFragment, int i) {
        this.kind = i;
        this.panelFragment = panelFragment;
    }

    @Override
    public final Object invoke(Object p0) {
        int kind = this.kind;
        TrackMergeDialogFragment panelFragment = this.panelFragment;
        switch (kind) {
            case 0:
                panelFragment.closeDialog(false, false);
                return Boolean.TRUE;

            default:
                FileItem state = (FileItem) p0;
                // An idle state changes nothing and still returns Unit.
                if (!(state instanceof IdleState)) {
                    PanelButtons panelButtons = (PanelButtons) panelFragment.getContent().panelButtons;
                    // The buttons and each switcher are fetched on every call and skipped when
                    // null.
                    if (panelButtons != null) {
                        // from its callers: "all" are the panel's three dialog buttons
                        panelButtons.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                        panelButtons.setButtonEnabled(DialogInterface.BUTTON_NEUTRAL, false);
                        panelButtons.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
                    }
                    if (state instanceof ResourceLoading) {
                        LoadingSwitcher switcher = panelFragment.getContent().getLoadingSwitcher();
                        if (switcher != null) {
                            switcher.showLoadingDefault(false);
                        }
                    } else if (state instanceof ResourceSuccess) {
                        LoadingSwitcher switcher = panelFragment.getContent().getLoadingSwitcher();
                        if (switcher != null) {
                            switcher.showSuccess(null);
                        }
                        // After a success, a follow-up panel action runs 2000 ms later, so the
                        // success mark stays visible until then.
                        // from its callers (the merge dialog): the follow-up closes the dialog
                        ThreadUtils.postDelayed(2000L, () -> panelFragment.closeDialog(false, false));
                    } else if (state instanceof ResourceError) {
                        LoadingSwitcher switcher = panelFragment.getContent().getLoadingSwitcher();
                        if (switcher != null) {
                            switcher.showWarning(null);
                        }
                    } else {
                        // Reached only for a FileItem that is none of idle, loading, success or
                        // error; it returns null rather than the Unit result.
                        ErrorReporter.noBranchMatched();
                        return null;
                    }
                }
                return Unit2.INSTANCE;
        }
    }
}
