/*
 * Dialog button listener for the map download view model whose action depends on the kind given at
 * construction; both branches return true. Kind 0 deletes the output file and starts the download
 * service again with null. Other kinds clear the pending transaction id and open the purchase
 * screen.
 */
package app.mapdownload3;

import bradanix.CoordinateGridItem;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.files2.FileUtils;

import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity;

public final class PurchaseDialogListener implements OnDialogButtonClick {
    public final int kind;
    public final MapDownloadViewModel viewModel;

    public PurchaseDialogListener(MapDownloadViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int which) {
        int kind = this.kind;
        MapDownloadViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0:
                {
                    FileUtils fileUtils = FileUtils.INSTANCE;
                    // The output file is removed before startDownloadService is called, so the
                    // restart does not begin beside the earlier file.
                    FileUtils.delete(viewModel.outputFile, true);
                    viewModel.startDownloadService(null);
                    return true;
                }
            default:
                {
                    // The stored transaction id is dropped before openPurchase is called with 6
                    // and null.
                    viewModel.pendingTransactionId = null;
                    int defaultMode = PurchaseActivity.DEFAULT_MODE;
                    CoordinateGridItem.openPurchase(6, null);
                    return true;
                }
        }
    }
}
