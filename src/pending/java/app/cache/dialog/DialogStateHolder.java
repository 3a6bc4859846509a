package app.cache.dialog;

import app.dialog.EventViewModel;

import xn0.s_2;
import xn0.v1_2;

public final class DialogStateHolder extends EventViewModel {
    public final v1_2 showConfirmDialog;
    public final v1_2 showClearDialog;
    public final v1_2 showDeleteHint;
    public final v1_2 showExportDialog;

    /**
     * Every flag starts false and stays so until a FlagSetter writes true.
     */
    public DialogStateHolder() {
        Boolean bool = Boolean.FALSE;
        this.showDeleteHint = s_2.c(bool);
        this.showClearDialog = s_2.c(bool);
        this.showExportDialog = s_2.c(bool);
        this.showConfirmDialog = s_2.c(bool);
    }
}
