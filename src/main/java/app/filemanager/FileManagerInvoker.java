/*
 * Groups five file manager callbacks in one function type, chosen by mode. Modes 0 and 1 fill a
 * confirmation dialog builder with a warning message, a positive button whose
 * FileManagerBackHandler logs "BC" and finishes the activity, and a back button that only closes
 * the dialog. Mode 0 warns about overwritten data and mode 1 about cancelling the task. Mode 2
 * copies the activity's intent extras into the given bundle. Mode 3 and any other mode close the
 * activity through MainCloseDialog with type 4 or 2.
 */
package app.filemanager;

import android.os.Bundle;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.AppDialog;
import app.dialog2.MainCloseDialog;
import app.layout.compose.ErrorReporter;
import app.ui4.DialogBuilder;

import com.dradenia.locus.features.fileManager.FileManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final /* synthetic */ class FileManagerInvoker implements Function1 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ FileManagerActivity activity;

    public FileManagerInvoker(FileManagerActivity fileManagerActivity, int i) {
        this.mode = i;
        this.activity = fileManagerActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        FileManagerActivity fileManagerActivity = this.activity;
        switch (this.mode) {
            case 0:
                DialogBuilder dialogBuilder = (DialogBuilder) obj;
                dialogBuilder.getClass();
                String stringRes = ResourceUtils.getStringRes(R.string.file_manager_cancel_task_data_overwrite);
                stringRes.getClass();
                dialogBuilder.message = stringRes;
                FileManagerBackHandler fileManagerBackHandler = new FileManagerBackHandler(fileManagerActivity, 0);
                dialogBuilder.positiveTextRes = R.string.file_manager_task_exit_anyway;
                dialogBuilder.positiveListener = fileManagerBackHandler;
                app.dialog.OnDialogButtonClick errorReporter = AppDialog.CLOSE;
                dialogBuilder.negativeTextRes = R.string.back;
                dialogBuilder.negativeListener = errorReporter;
                return unit;
            case 1:
                DialogBuilder dialogBuilder2 = (DialogBuilder) obj;
                dialogBuilder2.getClass();
                String stringRes2 = ResourceUtils.getStringRes(R.string.file_manager_cancel_task);
                stringRes2.getClass();
                dialogBuilder2.message = stringRes2;
                FileManagerBackHandler fileManagerBackHandler2 = new FileManagerBackHandler(fileManagerActivity, 1);
                dialogBuilder2.positiveTextRes = R.string.cancel;
                dialogBuilder2.positiveListener = fileManagerBackHandler2;
                app.dialog.OnDialogButtonClick errorReporter2 = AppDialog.CLOSE;
                dialogBuilder2.negativeTextRes = R.string.back;
                dialogBuilder2.negativeListener = errorReporter2;
                return unit;
            case 2:
                Bundle bundle = (Bundle) obj;
                bundle.getClass();
                // getExtras is null when the intent carries no extras, and the bundle is then left
                // as it is.
                Bundle extras = fileManagerActivity.getIntent().getExtras();
                if (extras != null) {
                    bundle.putAll(extras);
                }
                return unit;
            case 3:
                ((Integer) obj).getClass();
                // Throws if the app has no diagnostics object; the object itself is not used
                // further.
                AppContextHolder.getApp().getDiagnostics().getClass();
                MainCloseDialog.closeWithType(fileManagerActivity, 4);
                // break falls through to return TRUE, unlike the Unit returned by the dialog and
                // bundle modes.
                break;
            default:
                ((Integer) obj).getClass();
                AppContextHolder.getApp().getDiagnostics().getClass();
                MainCloseDialog.closeWithType(fileManagerActivity, 2);
                break;
        }
        return Boolean.TRUE;
    }
}
