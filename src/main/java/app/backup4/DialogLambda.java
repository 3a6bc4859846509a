package app.backup4;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import app.form.UiStateHolder;

public final class DialogLambda implements Function3 {
    public final int kind;
    public final BackupManagerViewModel viewModel;

    public DialogLambda(BackupManagerViewModel backupManagerViewModel, int kind) {
        this.kind = kind;
        this.viewModel = backupManagerViewModel;
    }

    /**
     * Reports restore progress in percent the way the backup and restore runs report it: the
     * progress with the "working" text and no file name.
     */
    public final void onProgress(int progress) {
        invoke(progress, app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.working), null);
    }

    // Kind 0 opens the error dialog, other kinds the warning dialog.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        BackupManagerViewModel backupManagerViewModel = this.viewModel;
        // obj must be a non-null Integer, because unboxing null throws NullPointerException. Title
        // and message are only cast, so they may be null.
        int code = (Integer) obj;
        String title = (String) obj2;
        String message = (String) obj3;
        switch (this.kind) {
            case 0:
                UiStateHolder.showLoading$default(backupManagerViewModel.errorDialog, code, title, message, null, 8);
                return unit;
            case 1:
                // Kind 1 and the default branch behave the same. Only kind 0 targets errorDialog.
                UiStateHolder.showLoading$default(backupManagerViewModel.warningDialog, code, title, message, null, 8);
                return unit;
            default:
                UiStateHolder.showLoading$default(backupManagerViewModel.warningDialog, code, title, message, null, 8);
                return unit;
        }
    }
}
