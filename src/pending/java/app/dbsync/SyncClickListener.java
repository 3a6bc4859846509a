/*
 * Click handler for two sync-screen buttons, selected by actionId. 0 opens the activity's download
 * confirmation. Any other value shows a question dialog with the all-data confirmation text, whose
 * Start button runs DbSyncCancelListener with argument 2 and whose Back button uses
 * AppDialog.CLOSE.
 */
package app.dbsync;

import android.view.View;

import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity;

import app.dialog.AppDialog;
import app.layout.compose.ErrorReporter;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import weltatra.android.locus.R;

public final class SyncClickListener implements View.OnClickListener {
    public final int actionId;
    public final DbSyncActivity activity;

    public SyncClickListener(DbSyncActivity dbSyncActivity, int i) {
        this.actionId = i;
        this.activity = dbSyncActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        DbSyncActivity dbSyncActivity = this.activity;
        switch (i) {
            case 0:
                dbSyncActivity.showDownloadConfirmDialog();
                return;
            default:
                // The dialog gets its message, both button labels and both listeners before it is
                // passed to postPositiveAction.
                DialogBuilder dialogBuilder = new DialogBuilder(dbSyncActivity, DialogType.QUESTION, null);
                dialogBuilder.setMessage(R.string.db_sync_all_data_confirm);
                DbSyncCancelListener dbSyncCancelListener = new DbSyncCancelListener(dbSyncActivity, 2);
                dialogBuilder.positiveTextRes = R.string.start;
                dialogBuilder.positiveListener = dbSyncCancelListener;
                // The variable name aside, this holds AppDialog.CLOSE, which the Back button uses.
                app.dialog.OnDialogButtonClick errorReporter = AppDialog.CLOSE;
                dialogBuilder.negativeTextRes = R.string.back;
                dialogBuilder.negativeListener = errorReporter;
                DialogBuilder.postPositiveAction(dialogBuilder);
                return;
        }
    }
}
