/*
 * Deferred callback that passes the captured message to the view model's confirmDownload and
 * returns Unit, whatever kind it was built with.
 */
package app.mapdownload3;

import kotlin.Unit;

public final class ShowMessageAction implements kotlin.jvm.functions.Function0 {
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
        Unit unit = Unit.INSTANCE;
        String message = this.message;
        MapDownloadViewModel viewModel = this.viewModel;
        // Kind 0 and every other kind make the identical confirmDownload call.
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
