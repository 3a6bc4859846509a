/*
 * Holds four boolean state flows, each saying whether one of the screen's dialogs or its delete
 * hint is shown. Each flow starts false, and FlagSetter writes them.
 */
package app.cache.dialog;

import app.dialog.EventViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class DialogStateHolder extends EventViewModel {
    public final MutableStateFlow showConfirmDialog;
    public final MutableStateFlow showClearDialog;
    public final MutableStateFlow showDeleteHint;
    public final MutableStateFlow showExportDialog;

    public DialogStateHolder() {
        // A single FALSE value seeds all four flows, so every dialog and the hint start hidden.
        Boolean bool = Boolean.FALSE;
        this.showDeleteHint = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(bool);
        this.showClearDialog = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(bool);
        this.showExportDialog = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(bool);
        this.showConfirmDialog = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(bool);
    }
}
