package app.animation2;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.guide.GuidanceTickListener;

/**
 * The "cancel" button of GuidanceManager's question whether a running guide is to be replaced by
 * a new one: the dialog closes and the running guide stays. The new guide's listener is not
 * ticked, because {@link GuidanceTickListener#onTick()} is called only after a guide has
 * started, and none does here.
 */
public final class CancelListener implements OnDialogButtonClick {
    public final GuidanceTickListener listener;

    public CancelListener(GuidanceTickListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onClick(AppDialog dialog, int which) {
        // true closes the dialog, as AppDialog.CLOSE does
        return true;
    }
}
