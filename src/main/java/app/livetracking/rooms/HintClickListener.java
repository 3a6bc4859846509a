/*
 * Click listener for the room edit form. The type chosen at construction decides the action: 0
 * opens an info dialog with the chat-mode hint, and any other value opens the form's password
 * dialog.
 */
package app.livetracking.rooms;

import android.view.View;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import weltatra.android.locus.R;

public final class HintClickListener implements View.OnClickListener {

    public final int type;

    public final RoomEditForm form;

    /**
     * The form supplies the context through its fragment, so the fragment must still be attached
     * when the click arrives; otherwise requireContext throws.
     */
    public HintClickListener(RoomEditForm roomEditForm, int i) {
        type = i;
        form = roomEditForm;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogBuilder dialogBuilder = new DialogBuilder(this.form.getFragment().requireContext(), DialogType.INFO, null);
                dialogBuilder.setMessage(R.string.lt_chat_mode_hint);
                DialogBuilder.show(dialogBuilder);
                return;
            default:
                // Throws NullPointerException for a null view before the password dialog is
                // opened.
                view.getClass();
                this.form.showPasswordDialog(true);
                return;
        }
    }
}
