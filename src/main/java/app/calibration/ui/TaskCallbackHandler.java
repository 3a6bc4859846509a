/*
 * Handles a dialog button click, with the behaviour picked by the kind value given at
 * construction. Kind 0 throws IllegalStateException. Every other kind reads owner and data as two
 * password input fields and extra as a RoomEditForm, then validates the first field's text against
 * the second field. Valid text is either stored on the form or sent to the fragment's view model
 * as a room edit; invalid text puts an error on the second field.
 */
package app.calibration.ui;

import android.view.KeyEvent;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;


import app.context.ResourceUtils;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;



import app.livetracking.rooms.RoomEditForm;

import app.locus.util2.LocusUtils;






import weltatra.android.locus.R;

public final class TaskCallbackHandler implements OnDialogButtonClick {
    public final int kind;
    public final Object data;
    public final boolean flag;
    public final Object owner;
    public final Object extra;

    public TaskCallbackHandler(KeyEvent.Callback callback, Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.owner = callback;
        this.data = obj;
        this.extra = obj2;
        this.flag = z;
    }

    @Override
    public boolean onClick(AppDialog dialog, int i) {
        switch (this.kind) {
            // case 0 (map calibration), the WorkerJob constructor and onComplete: no built site builds them;
            // they stand, lines unchanged, in TaskCallbackHandlerUnbuiltCases.
            case 0:
                throw new IllegalStateException("TaskCallbackHandler kind 0 is not built");
            default:
                // These casts throw ClassCastException if the constructor got other types in these
                // slots.
                InputTextLayout inputTextLayout = (InputTextLayout) this.owner;
                InputTextLayout inputTextLayout2 = (InputTextLayout) this.data;
                RoomEditForm roomEditForm = (RoomEditForm) this.extra;
                String password = inputTextLayout.getText(true);
                // A null password returns false and shows no error.
                if (password != null) {
                    if (LocusUtils.getValidatedText(inputTextLayout2.getEditText(), password) != null) {
                        // If the form marks the password as changed, the value is only kept on the
                        // form and checked; no room edit is made at this point.
                        if (roomEditForm.passwordChanged) {
                            roomEditForm.password = password;
                            roomEditForm.setPasswordChecked(true);
                            return true;
                        }
                        roomEditForm.getFragment().getViewModel().editRoom(roomEditForm.roomId, password, this.flag); // editRoom runs the password change
                        return true;
                    }
                    // Validation gave null, so the second field gets the mismatch message with
                    // level 2 and the click returns false.
                    LocusUtils.setFieldErrorMessage(inputTextLayout2.getEditText(), 2, ResourceUtils.getStringRes(R.string.auth_passwords_does_not_match));
                }
                return false;
        }
    }
}
