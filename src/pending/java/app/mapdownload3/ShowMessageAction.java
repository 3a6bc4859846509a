package app.mapdownload3;

import app.values.z_2;

/**
 * Deferred call that confirms the download with the captured message.
 */
public final class ShowMessageAction implements uk0.a_2 {
    public final int kind;
    public final MapDownloadViewModel viewModel;
    public final String message;

    public ShowMessageAction(MapDownloadViewModel viewModel, String message, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        z_2 unit = z_2.a;
        String message = this.message;
        MapDownloadViewModel viewModel = this.viewModel;
        // Both kinds call confirmDownload with the same message, so kind does not change the
        // result.
        switch (kind) {
            case 0:
                viewModel.confirmDownload(message);
                return unit;
            default:
                viewModel.confirmDownload(message);
                return unit;
        }
    }
}
