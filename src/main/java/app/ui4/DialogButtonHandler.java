/*
 * Click handler that DialogBuilder.showNow attaches to the negative button (kind 0) and the
 * neutral button (other kinds). It reads the builder's listener only when clicked, so a listener
 * swapped after the dialog is built still takes effect.
 */
package app.ui4;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

public final class DialogButtonHandler implements OnDialogButtonClick {
    // 0 forwards to the negative listener, anything else to the neutral listener
    public final int kind;
    public final DialogBuilder builder;

    public DialogButtonHandler(DialogBuilder dialogBuilder, int i) {
        this.kind = i;
        this.builder = dialogBuilder;
    }

    @Override // app.dialog.ButtonListener
    public final boolean onClick(AppDialog appDialog, int i) {
        switch (this.kind) {
            case 0:
                OnDialogButtonClick negativeListener = this.builder.negativeListener;
                // getClass() throws NullPointerException here if the listener has been cleared.
                negativeListener.getClass();
                return negativeListener.onClick(appDialog, i);
            default:
                OnDialogButtonClick neutralListener = this.builder.neutralListener;
                neutralListener.getClass();
                return neutralListener.onClick(appDialog, i);
        }
    }
}
