package app.dashboard.panel;

import com.dradenia.android.library.androidCore.ui.views.PanelButtons;

import app.ui4.ViewUtils;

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
    public final PanelFragment panelFragment;

    public PanelEventHandler(PanelFragment panelFragment, int i) {
        this.kind = i;
        this.panelFragment = panelFragment;
    }

    @Override
    public final Object invoke(Object p0) {
        int kind = this.kind;
        PanelFragment panelFragment = this.panelFragment;
        switch (kind) {
            case 0:
                panelFragment.dismissInternal(false, false);
                return Boolean.TRUE;

            default:
                FileItem state = (FileItem) p0;
                // An idle state leaves the controls untouched and still returns Unit.
                if (!(state instanceof IdleState)) {
                    // Every non-idle state disables all panel buttons before the switcher shows
                    // the outcome. Both views may be null, so each one is checked.
                    PanelButtons panelButtons = (PanelButtons) panelFragment.getViews().panelButtons;
                    if (panelButtons != null) {
                        panelButtons.disableAll();
                    }
                    if (state instanceof ResourceLoading) {
                        LoadingSwitcher switcher = (LoadingSwitcher) panelFragment.getViews().loadingSwitcher;
                        if (switcher != null) {
                            switcher.showLoadingDefault(false);
                        }
                    } else if (state instanceof ResourceSuccess) {
                        LoadingSwitcher switcher = (LoadingSwitcher) panelFragment.getViews().loadingSwitcher;
                        if (switcher != null) {
                            switcher.showSuccess(null);
                        }
                        // After a success, a follow-up panel action runs 2000 ms later, so the
                        // success mark stays visible until then.
                        ViewUtils.postDelayed(2000L, new PanelAction(panelFragment, 1));
                    } else if (state instanceof ResourceError) {
                        LoadingSwitcher switcher = (LoadingSwitcher) panelFragment.getViews().loadingSwitcher;
                        if (switcher != null) {
                            switcher.showWarning(null);
                        }
                    } else {
                        // A state type not listed here is reported and returns null instead of
                        // Unit.
                        ErrorReporter.noBranchMatched();
                        return null;
                    }
                }
                return Unit2.INSTANCE;
        }
    }
}
