/*
 * Forwards the dialog's show event to the hosting fragment's onDialogShown.
 */
package app.bottomsheet;

import android.content.DialogInterface;

public final class SheetShowListener implements DialogInterface.OnShowListener {

    public final BaseBottomSheetFragment host;

    public SheetShowListener(BaseBottomSheetFragment nullCallback) {
        host = nullCallback;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        host.onDialogShown();
    }
}
