package app.dispatch13;

import app.dialog2.ElevationDownloadTask;
import app.error.ErrorInfo;
import app.server.ResultCallback;
import app.toast.Toaster;

/**
 * Outcome of one HGT file download (ServerRequests.downloadHgt). Kind 8 reports to an
 * {@link ElevationDownloadTask}: a failure is shown to the user and clears the task's success flag,
 * so its remaining downloads are skipped and no altitudes are computed.
 */
public final class HgtDownloadCallback implements ResultCallback {

    public final ElevationDownloadTask task;

    public final int kind;

    public HgtDownloadCallback(ElevationDownloadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onError(ErrorInfo error) {
        switch (kind) {
            case 8:
                Toaster.showError(error);
                task.success = false;
                return;
            default:
                throw new IllegalArgumentException("no HGT download callback of kind " + kind);
        }
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 8:
                // the file is stored; the task goes on with the next one
                task.success = true;
                return;
            default:
                throw new IllegalArgumentException("no HGT download callback of kind " + kind);
        }
    }
}
