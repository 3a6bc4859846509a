/*
 * Runs a coroutine body in one of two modes fixed at construction. Mode 0 shows an info dialog
 * about the external storage app with an Open button, and any other mode sends a support report
 * with the logs directory attached. create copies the host and mode into a fresh instance bound to
 * the new continuation, and invoke runs that instance's invokeSuspend at once. Neither body
 * suspends, so invoke always returns Unit directly.
 */
package app.picker;

import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.dialog.DialogType;
import app.context.IntentHelper;
import app.crashreport2.ReportUtils;

import weltatra.android.locus.R;

public final class ExternalStorageDialogSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int dialogMode;
    public final BaseDrawerActivity host;

    public ExternalStorageDialogSuspend(BaseDrawerActivity baseDrawerActivity, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.dialogMode = i;
        this.host = baseDrawerActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Mode 0 is kept as it is, and any other mode becomes 1, which invokeSuspend treats the
        // same as every non-zero mode.
        switch (this.dialogMode) {
            case 0:
                return new ExternalStorageDialogSuspend(this.host, continuation, 0);
            default:
                return new ExternalStorageDialogSuspend(this.host, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object first, Object second) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int dialogMode = this.dialogMode;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) first;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) second;
        // The scope is only forwarded to create, which ignores its first argument.
        switch (dialogMode) {
            case 0:
                ((ExternalStorageDialogSuspend) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ExternalStorageDialogSuspend) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.dialogMode) {
            case 0:
                // If the coroutine was resumed with a failure, this rethrows it before any dialog
                // is built.
                kotlin.ResultKt.throwOnFailure(obj);
                DialogBuilder dialogBuilder = new DialogBuilder(this.host, DialogType.INFO);
                dialogBuilder.setMessage(R.string.problem_external_storage_app);
                // DialogButtonAction kind 0 makes the Open button launch the all-files access
                // settings screen.
                dialogBuilder.setPositiveButton(R.string.open, new DialogButtonAction(this.host, 0));
                dialogBuilder.setNegativeButton(R.string.cancel, AppDialog.CLOSE);
                DialogBuilder.showDefault(dialogBuilder);
                return kotlin.Unit.INSTANCE;
            default:
                // Failure results are rethrown here too, before the report is sent.
                kotlin.ResultKt.throwOnFailure(obj);
                // Opens the e-mail app with the support report and the log files attached.
                IntentHelper.sendSupportReport(this.host, 0, null, null, ReportUtils.logsDirectory());
                return kotlin.Unit.INSTANCE;
        }
    }
}
