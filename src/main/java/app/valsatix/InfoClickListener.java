/*
 * Opens an INFO dialog over the CopyTrackDialog's activity when a view is clicked. Mode 0 explains
 * the reverse-order option and any other mode explains command generation. Each branch builds a
 * DialogBuilder with no third argument, sets one message resource and passes the builder to
 * postPositiveAction.
 */
package app.valsatix;

import android.view.View;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import weltatra.android.locus.R;

public final class InfoClickListener implements View.OnClickListener {
    public final int mode;
    public final CopyTrackDialog owner;

    public InfoClickListener(CopyTrackDialog copyTrackDialog, int mode) {
        this.mode = mode;
        this.owner = copyTrackDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        DialogType dialogType = DialogType.INFO;
        CopyTrackDialog copyTrackDialog = this.owner;
        DialogBuilder dialogBuilder;
        switch (this.mode) {
            case 0:
                // The activity is looked up through requireActivity at click time, so the listener
                // itself holds only the dialog, never the activity.
                dialogBuilder = new DialogBuilder(copyTrackDialog.requireActivity(), dialogType, null);
                dialogBuilder.setMessage(R.string.reverse_order_hint);
                DialogBuilder.postPositiveAction(dialogBuilder);
                return;
            default:
                dialogBuilder = new DialogBuilder(copyTrackDialog.requireActivity(), dialogType, null);
                dialogBuilder.setMessage(R.string.generate_commands_info);
                DialogBuilder.postPositiveAction(dialogBuilder);
                return;
        }
    }
}
