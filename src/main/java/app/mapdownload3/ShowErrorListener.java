/*
 * Dialog button listener that, whatever the button and the kind, calls prepareDownload on the view
 * model with the message captured at construction and null. It then returns true from onClick.
 */
package app.mapdownload3;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

public final class ShowErrorListener implements OnDialogButtonClick {
    public final int kind;
    public final MapDownloadViewModel viewModel;
    public final String message;

    public ShowErrorListener(MapDownloadViewModel viewModel, String message, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int which) {
        // Both branches make the same call, so kind does not change the outcome.
        switch (kind) {
            case 0:
                {
                    String message = this.message;
                    viewModel.prepareDownload(message, null);
                    break;
                }
            default:
                {
                    String message = this.message;
                    viewModel.prepareDownload(message, null);
                    break;
                }
        }
        return true;
    }
}
