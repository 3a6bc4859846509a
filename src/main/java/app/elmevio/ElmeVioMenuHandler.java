/*
 * Dialog button callback for the track editor whose behaviour is fixed by the type given at
 * construction. The dialog and button index passed to onClick are ignored.
 */
package app.elmevio;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Track editor action handler. Action 0 closes the editor, any other action resets the finish
 * flag and finishes the activity.
 */
public final class ElmeVioMenuHandler implements OnDialogButtonClick {

    public final ElmeVioActivity activity;
    public final int type;

    public ElmeVioMenuHandler(ElmeVioActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        // One class serves several buttons, so type decides the branch: 0 delegates to
        // handleClose, and every other value takes the default branch.
        switch (type) {
            case 0:
                activity.handleClose();
                break;

            default:
                MutableStateFlow finishFlag = activity.getViewModel().finishFlag;
                finishFlag.setValue(Boolean.FALSE);
                activity.finish();
                break;
        }
        return true;
    }
}
